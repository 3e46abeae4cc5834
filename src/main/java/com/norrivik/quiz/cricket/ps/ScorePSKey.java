package com.norrivik.quiz.cricket.ps;

/**
 * Keys for handling score history.
 * Maintains a user and score database
 *
 */
final class ScorePSKey {
    
    /**
     * Master to maintain list of users in game!
     */
    public static final String KEY_GAME_USER_LIST = "KEY_GAME_USER_LIST";
    
    /**
     * For user "ann", stage 2, level 3 the key is "KEY_SCORE_FOR_ann_2_3".
     */
    public static final String getKeyToStoreScoreFor(String userName, int stage, int level) {
        return "KEY_SCORE_FOR_" + userName + "_" + stage + "_" + level;
    }
    
}
