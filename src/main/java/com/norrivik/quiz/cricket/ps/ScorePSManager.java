package com.norrivik.quiz.cricket.ps;

import android.content.Context;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.StringUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig;

import java.util.Vector;

/**
 * Manager for everything related to score card!
 *
 */
public final class ScorePSManager {   
    
    private static final String TAG = ScorePSManager.class.getSimpleName();  
    
    /**
     * Initialize this DAPref
     * 
     * @param context
     */
    public static void initDAPref(Context context) {
        Logger.processLog(TAG,"initDAPref(), Initizializing DAPref for the app!");
        ScorePSPref.init(context);
    }
    
    /**
     * Checks for user exists
     * 
     * @return true, if found exists otherwise false
     */
    public static boolean isUserExists(Context context,String userName) {
        boolean isUserExists = false;
        Logger.processLog(TAG,"isUserExists("+userName+")");
        if (StringUtils.isNullOrEmpty(userName)) {
            Logger.processLog(TAG,"isUserExists() with null/empty user name!So returning false");
        } else {
            // The list is stored as names each followed by a comma, e.g. "ann,bob,". Prefixing one
            // more comma makes every entry read ",name,", so "bo" does not match "bob".
            String userList = ScorePSPref.retrieveString(context, 
                    ScorePSKey.KEY_GAME_USER_LIST, ""); 
            //Match whole comma separated entries only
            if (("," + userList).contains("," + userName + ",")) {
                Logger.processLog(TAG,"isUserExists() Found user name exists!So returning true");
                isUserExists = true;
            }
        }
        return isUserExists;
    }
    
    /**
     * Remove user from saved list
     */
    public static void removeUser(Context context,String userName) {
        Logger.processLog(TAG,"removeUser("+userName+")");
        if (StringUtils.isNullOrEmpty(userName)) {
            Logger.processLog(TAG,"removeUser() with null/empty user name!So returning..");
        } else {
            String userList = ScorePSPref.retrieveString(context, 
                    ScorePSKey.KEY_GAME_USER_LIST, ""); 
            // For "ann,bob,", removing "ann" goes ",ann,bob," to ",bob," to "bob,". An unknown
            // name leaves the list unchanged, and an empty list stays empty.
            userList = ("," + userList).replace("," + userName + ",", ",").substring(1);
            Logger.processLog(TAG,"removeUser() After removing user,Saving usersList:"+userList);
            ScorePSPref.saveString(context,ScorePSKey.KEY_GAME_USER_LIST,userList);
        }
    }
    
    /**
     * Adds the specified user to the list.
     * <br>
     * <b>Note</b> : User name SHOULD not contain any type of white spaces, tabs or new lines
     * <br><br>
     * @param context
     * @param userName
     * 
     * @return true, if the user added successfully otherwise fase
     */
    public static boolean addUser(Context context,String userName) {
        Logger.processLog(TAG,"addUser("+userName+")");
        boolean isSuccessful = false;
        // Besides null or empty names, only names containing a newline, a tab or a comma, the
        // list's separator, are rejected; spaces are accepted.
        if (StringUtils.isNullOrEmpty(userName)) {
            Logger.processLog(TAG,"addUser() with invalid user name!So not adding user");
        } else if (userName.contains("\n") || userName.contains("\t") || userName.contains(",")) {
            Logger.processLog(TAG,"addUser() with invalid user name[Contains white spaces/new line/tab etc]" +
                    "!So not adding user");
        } else {
            //check for duplicates. Do not add duplicates
            if (isUserExists(context,userName)) {
                Logger.processLog(TAG,"addUser() Found duplicate user!So not proceeding..");     
            } else {
                // Appending name plus comma keeps the trailing-comma format that isUserExists and
                // removeUser rely on. The duplicate check above keeps each name listed once.
                String userList = ScorePSPref.retrieveString(context, 
                        ScorePSKey.KEY_GAME_USER_LIST, ""); 
                userList += userName + ",";
                Logger.processLog(TAG,"addUser() Saving usersList:"+userList);
                ScorePSPref.saveString(context,ScorePSKey.KEY_GAME_USER_LIST,userList);
                isSuccessful = true;
            }
        }
        return isSuccessful;
    }
    
    /**
     * Checks for current user
     * 
     * @return true, if the given user is the current user otherwise false
     */
    public static final boolean isCurrentUser(String userName) {        
        // The match is case-insensitive, so "game_joker" also counts as the current user. A null
        // name returns false.
        return ScorePSConstants.CURRENT_TEMP_USER_NAME.equalsIgnoreCase(userName);
    }
    
    /**
     * Returns all users in the score card excluding current user
     * 
     * @return
     */
    public static final Vector<String> getAllUsers(Context context) {
        Logger.processLog(TAG,"getAllUsers()");
        Vector<String> userList = new Vector<String>();
        String userList_flat = ScorePSPref.retrieveString(context, 
                ScorePSKey.KEY_GAME_USER_LIST, "");
        // split drops trailing empty strings, so "ann,bob," yields exactly two names. An empty
        // list yields none, where split would give one empty name.
        String[] userListArr = userList_flat.isEmpty() ? new String[0] : userList_flat.split(",");
        if (userListArr != null && userListArr.length > 0) {
            for (String tempUserName : userListArr) {
                // The current user is stored in the same list, since updateScoreForCurrentUser
                // adds it, so it is filtered out here.
                if (ScorePSManager.isCurrentUser(tempUserName)) {
                    Logger.processLog(TAG,"getAllUsers(),Skipping current user name!\n" +
                            "[As current user info can be accessed via dedicated methods]");
                    continue;
                } else {
                    userList.add(tempUserName);
                }
            }
        }
        Logger.processLog(TAG,"getAllUsers(),Returning all users["+userList.size()+"]");
        return userList;
    }
    
    /**
     * Update score for the specified user for the specified level in the specified stage
     * 
     * @param context
     * @param userName
     * @param stage
     * @param level
     * @param score
     * 
     * @return true if the save operation is successful otherwise false
     */
    public static boolean updateScoreForUser(Context context,String userName,
            int stage,int level,int score) {
        Logger.processLog(TAG,"updateScoreForUser("+userName+","+stage+","+level+","+score+")");
        boolean isSuccessful = false;
        if (StringUtils.isNullOrEmpty(userName) || 
                !ProjectConfig.StagesAndLevelsConfig.isValidLevel(stage, level)) {
            Logger.processLog(TAG,"updateScoreForUser() with invalid user name/stage/level!" +
            "So unable to update score");
        } else {
            //When trying to add score for a user, make sure the new user is added to the
            //user list, if not already there
            if (!ScorePSManager.isUserExists(context, userName)) {
                // The user must be in the list before any score is saved under its name. If adding
                // fails, e.g. the name contains a tab, no score is written.
                Logger.processLog(TAG,"updateScoreForUser() New user..Trying to add user..");
                if (!ScorePSManager.addUser(context, userName)) {
                    Logger.processLog(TAG,"updateScoreForUser() Invalid new user..So returning false..");
                    return isSuccessful;
                }
            }
            // This overwrites any previous score for that level; there is no comparison with the
            // old value.
            String key = ScorePSKey.getKeyToStoreScoreFor(userName, stage, level);
            ScorePSPref.saveInt(context, key, score);
            isSuccessful = true;
        }        
        return isSuccessful;
    }
    
    /**
     * Update score for current user for the specified level in the specified stage
     * 
     * @param context
     * @param stage
     * @param level
     * @param score
     */
    public static void updateScoreForCurrentUser(Context context,int stage,int level,int score) {
        Logger.processLog(TAG,"updateScoreForCurrentUser()");
        // The current user's scores are stored under the fixed name in ScorePSConstants, and that
        // name also ends up in the user list.
        ScorePSManager.updateScoreForUser(context, 
                ScorePSConstants.CURRENT_TEMP_USER_NAME, stage, level, score);
    }
    
    /**
     * Get score for the specified user for the specified level in the specified stage
     * <br><br>
     * @param context
     * 
     * @param userName
     * @param stage
     * @param level
     * 
     * @return score for the specified level, if set. Otherwise "INVALID_SCORE"
     */
    public static int getScoreForUser(Context context,String userName, int stage,int level) {
        Logger.processLog(TAG,"getScoreForUser("+userName+","+stage+","+level+")");
        // INVALID_SCORE is returned both for bad input and for a level never scored. A stored
        // score equal to it cannot be told apart from a missing one.
        int score = ScorePSConstants.INVALID_SCORE;
        if (StringUtils.isNullOrEmpty(userName) || 
                !ProjectConfig.StagesAndLevelsConfig.isValidLevel(stage, level)) {
            Logger.processLog(TAG,"getScoreForUser() with invalid user name/stage/level!" +
            "So unable to get score");
        } else {
            String key = ScorePSKey.getKeyToStoreScoreFor(userName, stage, level);
            score = ScorePSPref.retrieveInt(context, key, ScorePSConstants.INVALID_SCORE);
        }
        Logger.processLog(TAG,"getScoreForUser("+userName+","+stage+","+level+"),Score:"+score);
        return score;        
    }
    
    /**
     * Get score for the current user for the specified level in the specified stage
     * 
     * @param context
     * 
     * @param stage
     * @param level
     * 
     * @return score for the specified level, if set. Otherwise "INVALID_SCORE"
     */
    public static int getScoreForCurrentUser(Context context,int stage,int level) {
        Logger.processLog(TAG,"getScoreForCurrentUser()");
        int score = ScorePSManager.getScoreForUser(context, 
                ScorePSConstants.CURRENT_TEMP_USER_NAME, stage, level);
        return score; 
    }
    
    /**
     * Check whether the specified score is set for the current user for some level 
     * in some stage or not.
     * @param score
     * @return true, if not set. Otherwise false
     */
    public static boolean isInvalidScore(int score) {
        // Only an exact match with INVALID_SCORE counts; 0 and other negative scores are real
        // values.
        return score == ScorePSConstants.INVALID_SCORE;
    }
    
    /**
     * Remove scores for specified user from all stages and levels!
     * 
     * @param context
     * @param userName
     */
    public static void removeUserAndScoreHistory(Context context,String userName) {
        Logger.processLog(TAG,"removeScoreInfoForUser("+userName+")");
        if (StringUtils.isNullOrEmpty(userName)) {
            Logger.processLog(TAG,"removeScoreOfUser() with invalid user name!So not proceeding");
        } else {
            // This walks every configured stage and level from 1 upward, deleting each score key
            // with its own commit.
            int maxStages = ProjectConfig.StagesAndLevelsConfig.getMaxStagesOfTheGame();
            for (int curStage=1;curStage<=maxStages;curStage++) {
                int maxLevels = ProjectConfig.StagesAndLevelsConfig.getMaxLevelsOfGameStage(curStage);
                for (int curLevel=1;curLevel<=maxLevels;curLevel++) {
                    String key = ScorePSKey.getKeyToStoreScoreFor(userName, curStage, curLevel);
                    // The user entry is removed only after all its scores, and only for this exact
                    // name.
                    ScorePSPref.deleteEntry(context,key);
                }
            }
            //Remove user
            ScorePSManager.removeUser(context,userName); 
        }
    }
}
