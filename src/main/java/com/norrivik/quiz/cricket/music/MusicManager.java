/*
 * Static entry points for muting, unmuting, querying the mute state, and playing or pausing music,
 * each taking a Context. Mute and unmute both go through setSoundShouldBeMuted, which only writes
 * a debug log line, and the mute query always reports FALSE. Both play methods call loadResources
 * whenever isAllIsWell reports FALSE, and it always does. loadResources, pauseMusicBackground and
 * releaseMusicResources have empty bodies.
 */
package com.norrivik.quiz.cricket.music;

import android.content.Context;

import com.norrivik.lib.log.DUMP_TO;
import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.Logger;

public final class MusicManager
{
    private static final String TAG = MusicManager.class.getSimpleName();

    private static void setSoundShouldBeMuted(final Context context, final Boolean shouldBeMuted)
    {
        Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "configMusicStateToMuteOrUnMute(), shouldBeMuted:" + shouldBeMuted);
    }

    private static Boolean getShouldSoundBeMuted(final Context context)
    {
        Boolean shouldBeMuted = Boolean.FALSE;
        Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "getShouldSoundBeMuted(), shouldBeMuted:" + shouldBeMuted);
        return shouldBeMuted;
    }

    private static Boolean isAllIsWell(final Context context)
    {
        Boolean isAllIsWell = Boolean.FALSE;
        return isAllIsWell;
    }

    public static void loadResources(final Context context)
    {
    }

    public static void muteSounds(final Context context)
    {
        setSoundShouldBeMuted(context, Boolean.TRUE);
    }

    public static void unmuteSounds(final Context context)
    {
        setSoundShouldBeMuted(context, Boolean.FALSE);
    }

    public static Boolean shouldSoundBeMuted(final Context context)
    {
        return getShouldSoundBeMuted(context);
    }

    public static void playMusicBackground(final Context context)
    {
        // The == comparison with Boolean.FALSE holds because isAllIsWell returns that same cached
        // constant.
        if(isAllIsWell (context) == Boolean.FALSE)
            loadResources(context);
    }

    public static void playMusicOnButtonClick (final Context context)
    {
        if(isAllIsWell (context) == Boolean.FALSE)
            loadResources(context);
    }

    public static void pauseMusicBackground(final Context context)
    {
    }

    public static void releaseMusicResources()
    {
    }
}
