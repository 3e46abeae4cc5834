/*
 * Appends a log text to a file under the app's internal files directory on a background thread.
 * The context, the folder name and the file name all come from static LogConfig fields. It creates
 * the folder and the file when they are missing. Only the first argument is written, and a null
 * log or an unset context returns without writing. Any I/O failure is passed to Logger for console
 * output instead of being thrown.
 */
package com.norrivik.lib.log;

import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

final class AsyncTaskDumpToFile extends AsyncTask<StringBuilder, Void, Void> {

    @Override
    protected Void doInBackground(final StringBuilder... logs) {
        StringBuilder log = logs[0];
        if ((log == null) || (LogConfig.CONTEXT == null)) {
            /*
             * silently return when there is no log or no context to write with
             */
            return null;
        }
        try {

            File folderToDumpLogFile = new File(
                    LogConfig.CONTEXT.getFilesDir() + File.separator
                            + LogConfig.FOLDER_NAME_TO_DUMP_LOG_FILE);
            if (!folderToDumpLogFile.exists()) {
                folderToDumpLogFile.mkdirs();
            }
            File logFile = new File(LogConfig.CONTEXT.getFilesDir()
                    + File.separator
                    + LogConfig.FOLDER_NAME_TO_DUMP_LOG_FILE
                    + File.separator
                    + LogConfig.QUALIFIED_FILE_NAME_TO_SAVE_LOGS);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            /* BEGIN: Append Mode */
            Logger.processLog(DUMP_TO.NONE, LOG_TYPE.WARNING, "MyLogConfig",
                    "Appending to file:" + log.toString());
            // The true flag opens the file in append mode; without it each dump would truncate
            // earlier logs.
            FileWriter fileWriter = new FileWriter(logFile, true);
            BufferedWriter bufferWriter = new BufferedWriter(fileWriter);
            // Both writers are closed whether or not the write succeeds.
            try {
                bufferWriter.write(log.toString());
            } finally {
                bufferWriter.close();
                fileWriter.close();
            }

        } catch (FileNotFoundException exception) {
            // This catch must precede the IOException one because FileNotFoundException is its
            // subclass.
            Logger.processException(DUMP_TO.CONSOLE, "MyLogConfig", exception);
        } catch (IOException exception) {
            Logger.processException(DUMP_TO.CONSOLE, "MyLogConfig", exception);
        }
        return null;
    }
}
