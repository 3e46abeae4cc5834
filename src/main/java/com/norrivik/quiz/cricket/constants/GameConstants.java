package com.norrivik.quiz.cricket.constants;

/**
 * Defines Game Constants!
 */
public final class GameConstants {

    // Display duration of the welcome screen
    public static final int SHOW_TIME_FOR_WELCOME_SCREEN = 2000;
}
