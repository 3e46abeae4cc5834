package com.norrivik.quiz.cricket.ps;

/**
 * Keys for maintaining game state related prefs 
 *
 */
final class GamePSKey {
    
    /**
     * Flag to say whether the game can be resumed.
     */
    public static final String KEY_IS_GAME_CAN_RESUME = "is_game_can_resume";
    
    /**
     * State variable flags for stages and levels
     */
    
    /**
     * Current selected stage by user
     */
    public static final String KEY_CURRENT_STAGE = "current_stage";
    
    /**
     * Current selected level by user
     */
    public static final String KEY_CURRENT_LEVEL = "current_level";
    
    /**
     * The key is built per stage; stage 2 gives "flag_stage_2_unlocked".
     */
    public static final String getKeyForFlagStageUnlocked(int stage) {
        return "flag_stage_" + stage + "_unlocked";
    }
    
    /**
     * Stage 2, level 3 gives "flag_stage_2_level_3_unlocked". Changing either format leaves flags
     * already saved under the old keys unread.
     */
    public static final String getKeyForFlagLevelUnlocked(int stage, int level) {
        return "flag_stage_" + stage + "_level_" + level + "_unlocked";
    }
}
