/*
 * Keeps the player's progress (selected stage and level, per-stage and per-level unlocked flags,
 * and a resume flag) in the preferences file behind GamePSPref, under keys built by GamePSKey.
 * Stage and level limits come from ProjectConfig.StagesAndLevelsConfig. Out-of-range selections
 * are dropped without error. A level is checked against the stored stage, so the stage must be set
 * before the level.
 */
package com.norrivik.quiz.cricket.ps;

import android.content.Context;

import com.norrivik.lib.log.Logger;
import com.norrivik.quiz.cricket.config.ProjectConfig;

/**
 * Manager for maintaining game state related persistent preferences-->
 * 1.Selected Stage & Level 
 * 2.Is Stage unlocked flag
 * 3.Is Level unlocked flag
 * 4.Is game can resume flag
 *
 */
public final class GamePSManager {   
    
    private static final String TAG = GamePSManager.class.getSimpleName();  
    
    /**
     * Initialize this DAPref
     * 
     * @param context
     */
    public static void initDAPref(Context context) {
        Logger.processLog(TAG,"initDAPref(), Initizializing DAPref for the app!");
        GamePSPref.init(context);
    }
    
    /*
     * Game stages related meta data
     */
    public static int getMaxStagesOfTheGame() {
        return ProjectConfig.StagesAndLevelsConfig.getMaxStagesOfTheGame();
    }
    
    public static int getMaxLevelsOfTheStage(int stage) {
        return ProjectConfig.StagesAndLevelsConfig.getMaxLevelsOfGameStage(stage);
    }
    
    /*
     * Game stages related runtime info
     */
    public static int getCurrentSelectedStage(Context context) {
        // -1 is returned when no stage was saved; the setter never stores a value below 1, so -1
        // means only "unset".
        return GamePSPref.retrieveInt(context, GamePSKey.KEY_CURRENT_STAGE, -1); //-1 indicates invalid stage
    }
    
    public static void setCurrentSelectedStage(Context context, int stage) {
        // Accepts 1 through the maximum; with a maximum of 4, both 0 and 5 are ignored and the
        // previously stored stage stays.
        if (1 <= stage && stage <= GamePSManager.getMaxStagesOfTheGame()) {            
                GamePSPref.saveInt(context, GamePSKey.KEY_CURRENT_STAGE,stage);
            }
    }
    
    public static int getCurrentSelectedLevel(Context context) {
        return GamePSPref.retrieveInt(context, GamePSKey.KEY_CURRENT_LEVEL, -1); //-1 indicates invalid level
    }
    
    public static void setCurrentSelectedLevel(Context context, int level) {
        int selectedStage = GamePSManager.getCurrentSelectedStage(context);
        // Rejects the -1 default, so no level is stored until a stage has been selected.
        if (selectedStage > 0) {
            // The bound depends on the stored stage; changing the stage later does not recheck the
            // level already saved.
            if (1 <= level && level <= GamePSManager.getMaxLevelsOfTheStage(selectedStage)) {            
                GamePSPref.saveInt(context, GamePSKey.KEY_CURRENT_LEVEL,level);
            }
        }        
    }
    
    /*
     * Game stages unlocked flags
     */
    public static boolean getIsStageUnlocked(Context context, int stage) {
        // Flags never saved read as locked, and unlike the selection setters there is no range
        // check on the stage here.
        boolean isStageUnlocked = GamePSPref.retrieveBoolean(context, 
                GamePSKey.getKeyForFlagStageUnlocked(stage), false);
        return isStageUnlocked;
    }
    
    public static void setStageUnlocked(Context context,int stage,boolean isStageUnlocked) {        
        GamePSPref.saveBoolean(context,GamePSKey.getKeyForFlagStageUnlocked(stage), Boolean.valueOf(isStageUnlocked));
    }
    
    /*
     * Game levels in stages unlocked flags
     */
    public static boolean getIsLevelUnlocked(Context context, int stage,int level) {
        // For stage 2, level 3 the flag is stored under "flag_stage_2_level_3_unlocked", separate
        // from the stage's own flag.
        boolean isLevelUnlocked = GamePSPref.retrieveBoolean(context, 
                GamePSKey.getKeyForFlagLevelUnlocked(stage, level), false);
        return isLevelUnlocked;
    }
    
    public static void setLevelUnlocked(Context context,int stage,int level,
            boolean isLevelUnlocked) {        
        GamePSPref.saveBoolean(context,GamePSKey.getKeyForFlagLevelUnlocked(stage,level),
                Boolean.valueOf(isLevelUnlocked));
    }
    
    /*
     * Does the game can be resumed
     */
    public static boolean getIsGameCanResume(Context context) {
        // Reads false until set, so a fresh install never offers resume.
        boolean isGameCanResume = GamePSPref.retrieveBoolean(context,
                GamePSKey.KEY_IS_GAME_CAN_RESUME, false);
        return isGameCanResume;
    }
    
    public static void setGameCanResume(Context context,boolean isGameCanResume) {        
        GamePSPref.saveBoolean(context,GamePSKey.KEY_IS_GAME_CAN_RESUME, 
                Boolean.valueOf(isGameCanResume));
    }
}
