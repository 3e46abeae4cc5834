/*
 * Holds the raw resource ids for the background music and the click sound.
 */
package com.norrivik.quiz.cricket.music;

import com.norrivik.quiz.cricket.R;

final class MusicConstants
{
    public static final int RES_ID_OF_MUSIC_BG = R.raw.music_bg;
    public static final int RES_ID_OF_MUSIC_CLICK = R.raw.music_click;
}
