/*
 * Declares an empty, package-private final class.
 */
package com.norrivik.quiz.cricket.music;

final class MusicPref
{
}
