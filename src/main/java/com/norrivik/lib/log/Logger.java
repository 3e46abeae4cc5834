package com.norrivik.lib.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to the console (android.util.Log, at the level of LOG_TYPE) and/or appends
 * them to the log file of LogConfig, as DUMP_TO says. Nothing is written while debug is off.
 */
public final class Logger {

    /**
     * A DEBUG line to the console.
     */
    public static void processLog(final String tag, final String msg) {
        processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, tag, msg);
    }

    /**
     * A line of the given type to the console.
     */
    public static void processLog(final LOG_TYPE type, final String tag, final String msg) {
        processLog(DUMP_TO.CONSOLE, type, tag, msg);
    }

    public static void processLog(final DUMP_TO dumpTo, final LOG_TYPE type, final String tag,
            final String msg) {
        if (!LogConfig.IS_DEBUG || dumpTo == null || dumpTo == DUMP_TO.NONE) {
            return;
        }

        if (dumpTo != DUMP_TO.FILE) {
            switch (type) {
                case INFO:
                    Log.i(tag, msg);
                    break;
                case WARNING:
                    Log.w(tag, msg);
                    break;
                case ERROR:
                    Log.e(tag, msg);
                    break;
                default:
                    Log.d(tag, msg);
                    break;
            }
        }

        // FILE, CONSOLE_AND_FILE and ALL append the line to the log file, in the order logged.
        if (dumpTo != DUMP_TO.CONSOLE && !LogConfig.IS_PROD_BUILD) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            new AsyncTaskDumpToFile().execute(
                    new StringBuilder(time).append(' ').append(type).append('/').append(tag)
                            .append(": ").append(msg).append('\n'));
        }
    }

    /**
     * The exception and its stack trace, as an ERROR line to the console.
     */
    public static void processException(final String tag, final Throwable throwable) {
        processException(DUMP_TO.CONSOLE, tag, throwable);
    }

    public static void processException(final DUMP_TO dumpTo, final String tag, final Throwable throwable) {
        processLog(dumpTo, LOG_TYPE.ERROR, tag, Log.getStackTraceString(throwable));
    }
}
