package com.norrivik.quiz.cricket.ps;

/**
 * Constants for handling score history
 *
 */
final class ScorePSConstants {
    
    /**
     * Invalid score, to say about scores for which no value is saved
     */
    public static final int INVALID_SCORE = -999999999;
    
    /**
     * Current user
     */
    public static final String CURRENT_TEMP_USER_NAME = "Game_Joker";
}
