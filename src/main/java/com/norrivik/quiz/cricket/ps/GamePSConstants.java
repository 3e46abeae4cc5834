package com.norrivik.quiz.cricket.ps;

/**
 * Constants for maintaining game state related prefs 
 *
 */
final class GamePSConstants {
}
