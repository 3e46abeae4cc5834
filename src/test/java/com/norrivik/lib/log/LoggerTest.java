/*
 * Each test calls LogConfig.initLogger first, then logs through Logger and reads Robolectric's
 * ShadowLog for console lines and the app's files directory for the log file. File lines are
 * appended by background tasks, so the file tests wait until the file has content before reading
 * it.
 */
package com.norrivik.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.norrivik.quiz.cricket.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Logging to the console and to the log file. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest extends AppTest {

    private File logFile() {
        // initLogger turns the app name "Cricket Quiz" into Cricket_Quiz.log by replacing each run
        // of non-word characters with an underscore.
        return new File(app.getFilesDir(), LogConfig.FOLDER_NAME_TO_DUMP_LOG_FILE + "/Cricket_Quiz.log");
    }

    private String readLogFileOnceWritten() throws Exception {
        idleUntil(() -> logFile().exists() && logFile().length() > 0);
        // The file existing with some content only proves the first append; the short sleep gives
        // the later appends time to land.
        Thread.sleep(200);
        return new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void consoleLinesFollowTheLogType() {
        LogConfig.initLogger(app, true, "Cricket Quiz", false);

        Logger.processLog("Quiz", "plain line");
        Logger.processLog(LOG_TYPE.WARNING, "Quiz", "careful");
        Logger.processLog(DUMP_TO.ALL, LOG_TYPE.INFO, "Quiz", "to both");
        Logger.processException("Quiz", new IllegalStateException("boom"));

        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Quiz");
        // Four calls give four lines: the two-argument form logs DEBUG, ALL also reaches the
        // console, and processException logs the stack trace as ERROR.
        assertEquals(4, lines.size());
        assertEquals(Log.DEBUG, lines.get(0).type);
        assertEquals("plain line", lines.get(0).msg);
        assertEquals(Log.WARN, lines.get(1).type);
        assertEquals(Log.INFO, lines.get(2).type);
        assertEquals(Log.ERROR, lines.get(3).type);
        assertTrue(lines.get(3).msg.contains("IllegalStateException: boom"));
    }

    @Test
    public void fileTargetsAppendInOrderAndNoneWritesNothing() throws Exception {
        LogConfig.initLogger(app, true, "Cricket Quiz", false);

        Logger.processLog(DUMP_TO.FILE, LOG_TYPE.INFO, "Quiz", "first");
        Logger.processLog(DUMP_TO.NONE, LOG_TYPE.ERROR, "Quiz", "never");
        Logger.processLog(DUMP_TO.CONSOLE_AND_FILE, LOG_TYPE.ERROR, "Quiz", "second");
        Logger.processException(DUMP_TO.FILE, "Quiz", new RuntimeException("third"));

        String written = readLogFileOnceWritten();
        // File lines read time, a space, then TYPE/tag: message and a newline; comparing the
        // indexes proves the order of the calls.
        int first = written.indexOf("INFO/Quiz: first\n");
        int second = written.indexOf("ERROR/Quiz: second\n");
        assertTrue(written, first >= 0 && second > first);
        assertTrue(written.indexOf("RuntimeException: third") > second);
        assertFalse(written.contains("never"));

        // Of these, only CONSOLE_AND_FILE reaches the console.
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Quiz");
        assertEquals(1, lines.size());
        assertEquals("second", lines.get(0).msg);
    }

    @Test
    public void debugOffOrAProductionBuildKeepLogsAway() throws Exception {
        // With debug off even the ALL target writes nothing, not even to the console.
        LogConfig.initLogger(app, false, "Cricket Quiz", false);
        Logger.processLog(DUMP_TO.ALL, LOG_TYPE.ERROR, "Quiz", "hidden");
        assertTrue(ShadowLog.getLogsForTag("Quiz").isEmpty());

        // Debug on in a production build: ALL still reaches the console once but never writes the
        // file.
        LogConfig.initLogger(app, true, "Cricket Quiz", true);
        Logger.processLog(DUMP_TO.ALL, LOG_TYPE.ERROR, "Quiz", "console only");
        assertEquals(1, ShadowLog.getLogsForTag("Quiz").size());

        Thread.sleep(300);
        assertFalse(logFile().exists());
    }
}
