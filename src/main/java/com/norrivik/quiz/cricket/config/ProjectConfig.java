package com.norrivik.quiz.cricket.config;

import android.Manifest;

import com.norrivik.lib.mst.MSTConstants;
import com.norrivik.quiz.cricket.controller.AnalyticsController;

/*
 *  All Project Configurations comes here!
 */
public final class ProjectConfig {
    /**
     * General Configuration
     */
    public static final class GeneralConfig {
        // Set this flag to "FALSE" for development build as per the "BUILD_TYPE",
        // this flag should be TRUE whenever production ready build is generated
        public static final Boolean FLAG_PROD_BUILD = true;

        // Debug flag for logging activities
        public static final Boolean FLAG_DEBUG = !FLAG_PROD_BUILD;

        // To set App full screen!
        public static final Boolean FLAG_SHOULD_BE_FULL_SCREEN = true;

        // force to restart application on resume
        public static final Boolean FLAG_RESTART_APP_ON_RESUME = false;

        /**
         * Aplication Mode!
         */
        public static final MSTConstants.APP_ORIENTATION APP_MODE = MSTConstants.APP_ORIENTATION.FREEZE_TO_PORTRAIT;

        /**
         * Each entry must also be declared in the manifest. Of these, only READ_EXTERNAL_STORAGE
         * is a dangerous permission that needs a runtime grant from API 23 on.
         */
        public static final String[] REQUIRED_PERMISSIONS = new String[]{
                // for internet access!
                Manifest.permission.INTERNET,
                // To Read External Storage
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE};
    }

    /**
     * Analytics Configuration
     */
    public static final class AnalyticsConfig {

        /*
         * App Keys for different Analytics Controller.
         *
         * Pls fill App key for the target controller whose flag is enabled!
         */
        public static final String FLURRY_APP_KEY = "";
        /**
         * Passed as the tracking id to GoogleAnalytics.newTracker on every Google session start
         * and every logged event. It is read only while FLAG_ENABLE_GOOGLE is true.
         */
        public static final String GOOGLE_APP_KEY = "";

        /*
         * Global flag Configuration
         */
        // Feature switch
        public static final Boolean FLAG_IS_ANALYTICS_ENABLED = false;
        // Targets
        public static final AnalyticsController.ANALYTICS_TARGET TARGET = AnalyticsController.ANALYTICS_TARGET.ALL;

        /*
         * Target wise configurations
         */
        // Google.
        public static final Boolean FLAG_ENABLE_GOOGLE = FLAG_IS_ANALYTICS_ENABLED/* True or False */;
        // Flurry
        public static final Boolean FLAG_ENABLE_FLURRY = FLAG_IS_ANALYTICS_ENABLED/* True or False */;

    }

    /**
     * Social Share Module Configurations, it is developed separately as reusable lib.
     */
    public static final class SSMConfig {

        // Flags for Apps/ Options!
        public static final boolean FLAG_IS_FACEBOOK_FEATURE_ENABLED = false;
        /**
         * These flags are primitive compile-time constants, so the compiler inlines them into
         * classes that read them. After a change, those classes must be recompiled. Each flag is
         * independent, and none of them implies another.
         */
        public static final boolean FLAG_IS_TWITTER_FEATURE_ENABLED = false;
        public static final boolean FLAG_IS_MAIL_FEATURE_ENABLED = false;
        public static final boolean FLAG_IS_GOOGLE_PLUS_FEATURE_ENABLED = false;
        public static final boolean FLAG_IS_MORE_SHARE_OPTIONS_FEATURE_ENABLED = true;

        /**
         * Facebook Configurations!
         */
        public static final String FACEBOOK_API_KEY = "";

        /**
         * Twitter Application Configurations!
         */
        public static final String TWITTER_CONSUMER_KEY = "";
        public static final String TWITTER_CONSUMER_SECRET = "";

    }

    /**
     * AdMob Configurations
     */
    public static final class AdsConfig {
        /*
        AdMob Configs
         */
        // To show ads or not?
        public static final Boolean FLAG_ENABLE_ADS = true;
        // Use test ad units for non-production builds
        public static final Boolean FLAG_TEST_ADS = !GeneralConfig.FLAG_PROD_BUILD;
        // Publisher Id for Project
        public static final String PUBLISHER_ID_ADMOB = "YOUR_ADMOB_APP_ID";
        // AdView Flag
        public static final Boolean FLAG_ADMOB_ENABLED = FLAG_ENABLE_ADS;
        // Dynamically assigned
        public static final String ADMOB_ADUNIT_ID_BANNER = FLAG_TEST_ADS ?
                // Test Adunit
                "ca-app-pub-3940256099942544/6300978111" :
                // Prod Adunit Id
                "YOUR_ADMOB_BANNER_AD_UNIT_ID";
        // Interstitial!
        public static final String ADMOB_ADUNIT_ID_INTERSTITIAL = FLAG_TEST_ADS ?
                // Test Adunit
                "ca-app-pub-3940256099942544/1033173712" :
                // Prod Adunit Id
                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * MST Configuration
     */
    public static final class MSTConfig {
        /**
         * Initialized Base Application parameters
         */
        public static final int BASE_DEVICE_WIDTH = 320;
        /**
         * Together with the width, 320 x 480 px at density 1.0 (160 PPI) is the reference screen.
         * A density 2.0 screen of the same dp size is 640 x 960 px.
         */
        public static final int BASE_DEVICE_HEIGHT = 480;
        /*
         *  Base Density = [BASE_DEVICE_PPI(PPI =(density * 160))] / 160!
		 */
        public static final float BASE_DEVICE_DENSITY = 1.0f;

        /**
         * Variance permitted for MST
         */
        public static final int VARIENCE_PERMITTED_FOR_MST = 50;
    }

    /**
     * Stages & Level configuration for Quiz!
     */
    public static final class StagesAndLevelsConfig {
        /**
         * To Show timer in Quiz!
         */
        public static final boolean FLAG_IS_QUIZ_TIMER_ENABLED = true;

        /**
         * Flag wheter To set stage button text dynamically
         */
        public static final boolean FLAG_SET_STAGE_BUTTON_TEXT = true;

        /**
         * Flag whether to set Level text dynamically!
         */
        public static final boolean FLAG_SET_LEVEL_BUTTON_TEXT = true;

        /**
         * Stages and Level Configuration for Quiz!
         * <p/>
         * Ex: 2 stages each having 3 Levels and each level having 2 questions.
         * Time to complete each level is 5 and 3 respectively for 1 Level and so on.
         * <p/>
         * new int[][][]{
         * new int[][]{// All Levels for Stage 1
         * new int[]{5, 2}, // Level1, time to complete & questions to ask for Level 1
         * // for Stage 1.
         * new int[]{3, 2} // Level 2, time to complete & questions to ask for Level 2.
         * //...
         * },
         * new int[][]{// All Levels for Stage 2
         * new int[]{5, 2}, // Level1, time to complete & questions to ask for Level 1
         * // for Stage 1.
         * new int[]{3, 2} // Level 2, time to complete & questions to ask for Level 2.
         * //...
         * }
         * };
         */
        private static final int[][][] QUIZ_STAGES_AND_LEVEL_STRUCTURE = new int[][][]{
                new int[][]{// Stage 1
                        new int[]{50, 10}// Level 1: time to complete & questions to ask
                }
        };

        /**
         * Get Stages of the current Game
         */
        public static final int getMaxStagesOfTheGame() {
            // Returns -1 when the table is null or empty. isValidStage then rejects every stage,
            // because no number is both at least 1 and at most -1.
            return (QUIZ_STAGES_AND_LEVEL_STRUCTURE != null &&
                    QUIZ_STAGES_AND_LEVEL_STRUCTURE.length > 0) ?
                    // Game has + ve stages
                    QUIZ_STAGES_AND_LEVEL_STRUCTURE.length : -1; // Invalid!
        }

        /**
         * Get All Levels within a Stage!
         *
         * @param stageNo <p>Stage for which Levels are to be derived</p>
         * @return int, -1 if Not valid, otherwise number of Levels within that stage of game!
         */
        public static final int getMaxLevelsOfGameStage(final int stageNo) {
            // Stages are numbered from 1, and stage n sits at index n - 1. With the current
            // one-stage table, stage 1 gives 1 level, while stage 0 or stage 2 gives -1.
            if (stageNo > 0 && stageNo <= QUIZ_STAGES_AND_LEVEL_STRUCTURE.length) {
                // Valid Stage reuested!
                return QUIZ_STAGES_AND_LEVEL_STRUCTURE[stageNo - 1].length;
            } else {
                // Invalid!
                return -1;
            }
        }

        /**
         * Get Max Time To Complete current Quiz!
         */
        public static final int getMaxTimeToCompleteFor(final int stageNo, final int levelNo) {
            // Index
            if (stageNo > 0 && stageNo <= QUIZ_STAGES_AND_LEVEL_STRUCTURE.length &&
                    levelNo > 0 && levelNo <= getMaxLevelsOfGameStage(stageNo)) {
                // Valid Case!
                return QUIZ_STAGES_AND_LEVEL_STRUCTURE[stageNo - 1][levelNo - 1][0];
            } else {
                // In-Valid Stage or Level!
                return -1;
            }
        }

        /**
         * Helper function to check valid Stage
         */
        public static final boolean isValidStage(final int stageNo) {
            // With an empty table the upper bound is -1, so no stage number passes.
            return stageNo >= 1 &&// At least 1 stage has to be there in the Game
                    stageNo <= getMaxStagesOfTheGame();
        }

        /**
         * Helper function to check valid Level within a stage
         */
        public static final boolean isValidLevel(final int stageNo, final int LevelNo) {
            // A level counts only within its stage and is also numbered from 1. With the current
            // table, only stage 1, level 1 passes.
            return isValidStage(stageNo) && LevelNo >= 1 && LevelNo <= getMaxLevelsOfGameStage(stageNo);
        }

        /**
         * Get Max NO Of Questions to Ask for current Quiz!
         */
        public static final int getMaxQuestionsToAskFor(final int stageNo, final int levelNo) {
            // Index
            if (stageNo > 0 && stageNo <= QUIZ_STAGES_AND_LEVEL_STRUCTURE.length &&
                    levelNo > 0 && levelNo <= getMaxLevelsOfGameStage(stageNo)) {
                // Valid Case!
                return QUIZ_STAGES_AND_LEVEL_STRUCTURE[stageNo - 1][levelNo - 1][1];
            } else {
                // In-Valid Stage or Level!
                return -1;
            }
        }
    }

    /**
     * Home Screen Configuration.
     */
    public static final class HomeScreenConfig {

        /**
         * Defines whether Music should be enabled/ featured or not?
         */
        public static final boolean FLAG_MUSIC_FEATURED = false;

        /**
         * Defines whether to show "share", I still don't know or both button on Home Screen!
         */
        public static final boolean FLAG_SH_FEATURED = true;

        /**
         * Share App featured Flag
         */
        public static final boolean FLAG_SHARE_FEATURED = true;

        /**
         * Game Ratings featured Flag
         */
        public static final boolean FLAG_SCORE_FEATURED = true;

        /**
         * Flag to Show about us from home screen.
         */
        public static final boolean FLAG_ABOUT_US_FEATURED = true;

        /**
         * Game Resume featured
         */
        public static final boolean FLAG_GAME_RESUME_FEATURED = true;
    }

    /**
     * Quiz Config Holder!
     */
    public static final class QuizConfig {

        /**
         * Max Users to support for the Ranking in the results
         */
        public static final int MAX_RANK_SUPPORTED = 50;

        /*
        Folder for the Quiz for current level!
         */
        public static final String getFolderNameForCurrenQuiz(final int currentStageNo, final int currentLevelNo) {
            // Stage 2, level 3 gives "Chapter_2_Level_3". The numbers are not zero-padded, so the
            // text must match the folder names exactly.
            return "Chapter_" + currentStageNo + "_Level_" + currentLevelNo;
        }

        /*
        File name of the Quiz for current level!
         */
        public static final String getFileNameOfQuizFor(final int currentStageNo, final int currentLevelNo) {
            // Stage 2, level 3 gives "Quiz_2_3.xml". The underscore between the numbers keeps
            // stage 1, level 12 ("Quiz_1_12.xml") apart from stage 11, level 2 ("Quiz_11_2.xml").
            return "Quiz_" + currentStageNo + "_" + currentLevelNo + ".xml";
        }
    }

}
