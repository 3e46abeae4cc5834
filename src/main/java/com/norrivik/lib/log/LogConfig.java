package com.norrivik.lib.log;

import android.content.Context;

/**
 * Logger settings, set once per screen by initLogger. Nothing is logged until debug is switched
 * on. The file targets write to files/FOLDER_NAME_TO_DUMP_LOG_FILE/QUALIFIED_FILE_NAME_TO_SAVE_LOGS
 * in the app's private storage, and only in a build that is not a production build.
 */
public final class LogConfig {

    /**
     * Application context used by AsyncTaskDumpToFile to reach the files directory.
     */
    public static Context CONTEXT = null;

    public static String FOLDER_NAME_TO_DUMP_LOG_FILE = "logs";

    public static String QUALIFIED_FILE_NAME_TO_SAVE_LOGS = "log.txt";

    static boolean IS_DEBUG = false;

    static boolean IS_PROD_BUILD = true;

    /**
     * @param context any context of the app; its application context is kept
     * @param debug true to log at all
     * @param appName names the log file, e.g. "Cricket Quiz" gives "Cricket_Quiz.log"
     * @param prodBuild true keeps logs off the file system
     */
    public static void initLogger(final Context context, final Boolean debug, final String appName,
            final Boolean prodBuild) {
        CONTEXT = context.getApplicationContext();
        IS_DEBUG = Boolean.TRUE.equals(debug);
        IS_PROD_BUILD = !Boolean.FALSE.equals(prodBuild);
        QUALIFIED_FILE_NAME_TO_SAVE_LOGS = appName.trim().replaceAll("\\W+", "_") + ".log";
    }
}
