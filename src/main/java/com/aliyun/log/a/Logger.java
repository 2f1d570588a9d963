/*
 * Writes messages to Android logcat, prefixed with the source file and line of the code that
 * called the public method. The Instance variants also forward that prefixed text to the AlivcLog
 * registered under a numeric handle. The caller is found at a fixed depth in a fresh stack trace,
 * so the call chain from each public method down to getCallerElement must keep its length.
 */
package com.aliyun.log.a;

import android.util.Log;

import com.alivc.conan.log.AlivcLog;
import com.aliyun.sys.AlivcSdkCore;

public class Logger {
    /**
     * Stack index of the original caller: 0 getCallerElement, 1 getFileName or getLineNumber, 2
     * buildCallerTag, 3 printLocal, 4 the public method, 5 whoever called it.
     */
    private static final int METHOD_OFFSET = 5;

    private static StackTraceElement getCallerElement() {
        final StackTraceElement[] ste = new Throwable().getStackTrace();
        if (ste.length < METHOD_OFFSET) {
            return null;
        }
        // We need to know who called the public logging method.
        return ste[METHOD_OFFSET];
    }


    private static String getFileName() {
        StackTraceElement caller = getCallerElement();
        return (caller != null) ? String.valueOf(caller.getFileName()) : "";
    }

    private static String getLineNumber() {
        StackTraceElement caller = getCallerElement();
        return (caller != null) ? String.valueOf(caller.getLineNumber()) : "";
    }

    /**
     * Yields text such as [Foo.java 42], which printLocal puts directly before the message with no
     * space between them.
     */
    private static String buildCallerTag() {
        StringBuilder builder = new StringBuilder();

        builder.append('[');

        builder.append(getFileName()).append(' ');

        builder.append(getLineNumber());

        builder.append(']');

        return builder.toString();
    }

    /**
     * Returns the prefixed text so that the Instance methods send the same string, caller tag
     * included, to the remote log.
     */
    private static String printLocal(int priority, String tag, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(buildCallerTag());
        builder.append(message);
        String logMessage = builder.toString();
        Log.println(priority, tag, logMessage);

        return logMessage;
    }

    /**
     * Drops the message if no log is registered under the handle or debug logging is closed.
     * Debug, info and verbose messages also need the level to reach AlivcDLAll, while warn and
     * error pass at any other level.
     */
    private static void logToInstance(long logHandler, int level, String tag, String msg) {
        AlivcLog log = AlivcLog.getLogInstanceById(logHandler);
        if (null == log) {
            return;
        }
        if (AlivcSdkCore.getDebugLoggerLevel() == AlivcSdkCore.AlivcDebugLoggerLevel.AlivcDLClose) {
            return;
        }
        if (level == Log.DEBUG || level == Log.INFO || level == Log.VERBOSE) {
            // only output debug log when debug level high enough.
            if (AlivcSdkCore.getDebugLoggerLevel().getValue() < AlivcSdkCore.AlivcDebugLoggerLevel.AlivcDLAll.getValue()) {
                return;
            }
        }
        // Verbose and any unknown level are written as debug.
        switch (level) {
            case Log.DEBUG:
                log.debug(tag, msg);
                break;
            case Log.INFO:
                log.info(tag, msg);
                break;
            case Log.ERROR:
                log.error(tag, msg);
                break;
            case Log.WARN:
                log.warn(tag, msg);
                break;
            case Log.VERBOSE:
                log.debug(tag, msg);
                break;
            default:
                log.debug(tag, msg);
                break;
        }
    }

    public static void debugInstance(long logHandler, String tag, String msg) {
        String logMessage = printLocal(Log.DEBUG, tag, msg);
        logToInstance(logHandler, Log.DEBUG, tag, logMessage);
    }

    public static void debug(String tag, String msg) {
        printLocal(Log.DEBUG, tag, msg);
    }

    public static void infoInstance(long logHandler, String tag, String msg) {
        String logMessage = printLocal(Log.INFO, tag, msg);
        logToInstance(logHandler, Log.INFO, tag, logMessage);
    }

    public static void info(String tag, String msg) {
        printLocal(Log.INFO, tag, msg);
    }

    public static void warnInstance(long logHandler, String tag, String msg) {
        String logMessage = printLocal(Log.WARN, tag, msg);
        logToInstance(logHandler, Log.WARN, tag, logMessage);
    }

    public static void error(String tag, String msg) {
        printLocal(Log.ERROR, tag, msg);
    }

    public static void errorInstance(long logHandler, String tag, String msg) {
        String logMessage = printLocal(Log.ERROR, tag, msg);
        logToInstance(logHandler, Log.ERROR, tag, logMessage);
    }
}
