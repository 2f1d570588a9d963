/*
 * Checks that Logger's instance calls find the per-trace AlivcLog by id. Each written line holds a
 * level letter, the caller's tag and the calling file and line, and the same message is echoed to
 * Android's log. Debug and info lines are written only after the SDK debug level is raised to
 * AlivcDLAll. AlivcDLClose stops log creation and file output, but the Android echo remains.
 * tearDown puts the level back to AlivcDLNormal because the level is global and shared between
 * tests.
 */
package com.aliyun.log.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.alivc.conan.log.AlivcLog;
import com.aliyun.sys.AlivcSdkCore;
import com.aliyun.sys.AlivcSdkCore.AlivcDebugLoggerLevel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AlivcSdkCore.setDebugLoggerLevel(AlivcDebugLoggerLevel.AlivcDLNormal);
    }

    /**
     * A missing file reads as empty text, so a check against it fails an assertTrue or passes an
     * assertFalse instead of throwing.
     */
    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    /**
     * Index 0 of the stack trace is line() itself and index 1 is its caller, so this returns the
     * source line where line() was called.
     */
    private static int line() {
        return new Throwable().getStackTrace()[1].getLineNumber();
    }

    @Test
    public void instanceCallsReachTheTraceLogWithTheCallerTag() throws Exception {
        RecorderLog recorder = new RecorderLog(context, "abc");
        File dir = new File(context.getCacheDir(), "recorder/abc");
        assertEquals(dir.getPath(), recorder.filePath);
        long id = recorder.log.getId();

        // line() and the log call sit on the same source line, so the expected location matches
        // the one the logger records.
        int warnLine = line(); Logger.warnInstance(id, "Rec", "low space");
        int errorLine = line(); Logger.errorInstance(id, "Rec", "failed");
        // At the default Normal level these debug and info calls must leave nothing in the file,
        // as the "quiet" check below confirms.
        Logger.debugInstance(id, "Rec", "quiet");
        Logger.infoInstance(id, "Rec", "quiet");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        String text = read(files[0]);
        assertTrue(text.contains("W Rec [LoggerTest.java " + warnLine + "]low space"));
        assertTrue(text.contains("E Rec [LoggerTest.java " + errorLine + "]failed"));
        assertFalse(text.contains("quiet"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Rec").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("[LoggerTest.java " + warnLine + "]low space", item.msg);

        AlivcSdkCore.setDebugLoggerLevel(AlivcDebugLoggerLevel.AlivcDLAll);
        Logger.debugInstance(id, "Rec", "detail");
        Logger.infoInstance(id, "Rec", "note");
        text = read(files[0]);
        assertTrue(text.contains("D Rec [LoggerTest.java "));
        assertTrue(text.contains("I Rec [LoggerTest.java "));

        // An id with no log instance behind it is ignored, so nothing reaches the trace file.
        Logger.warnInstance(id + 1000, "Rec", "nobody");
        assertFalse(read(files[0]).contains("nobody"));
    }

    @Test
    public void closedLevelMakesNoLogAndWritesNothing() throws Exception {
        RecorderLog recorder = new RecorderLog(context, "closed");
        AlivcSdkCore.setDebugLoggerLevel(AlivcDebugLoggerLevel.AlivcDLClose);
        assertNull(LogFactory.createLog(context));
        assertNull(new CropLog(context, "none").log);
        // The level is closed only after the log was made, so the existing instance takes the
        // error but creates no file. The Android echo still appears, and its bracketed location is
        // stripped before comparing.
        Logger.errorInstance(recorder.log.getId(), "Rec", "dropped");
        assertFalse(new File(recorder.filePath).exists());
        assertEquals("dropped", ShadowLog.getLogsForTag("Rec").get(0).msg.replaceAll("\\[.*\\]", ""));
    }

    @Test
    public void cropLogWritesUnderCropAndAnErrorDestroysIt() throws Exception {
        CropLog crop = new CropLog(context, "t1");
        assertEquals(new File(context.getCacheDir(), "crop/t1").getPath(), crop.filePath);
        Logger.warnInstance(crop.log.getId(), "Crop", "ok");
        assertTrue(read(new File(crop.filePath).listFiles()[0]).contains("W Crop [LoggerTest.java "));

        // A plain file is placed at the path where the t2 log folder must go, so the log cannot
        // write there. Its first warn then removes the instance from the id lookup.
        new File(context.getCacheDir(), "crop").mkdirs();
        assertTrue(new File(context.getCacheDir(), "crop/t2").createNewFile());
        CropLog broken = new CropLog(context, "t2");
        long id = broken.log.getId();
        Logger.warnInstance(id, "Crop", "cannot write");
        assertNull(AlivcLog.getLogInstanceById(id));
    }
}
