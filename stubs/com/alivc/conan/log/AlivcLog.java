/*
 * Stand-in for the SDK's log library: a log registered under an id of its own that appends its
 * lines to a file in the folder given by setFilePath. The log server it would upload to is not
 * rebuilt: nothing is uploaded.
 */
package com.alivc.conan.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AlivcLog {

    /**
     * Reported to the listener when a line could not be written.
     */
    public static final int ERROR_WRITE_FAILED = 1;

    private static final String LOG_FILE_NAME = "log.txt";
    private static final AtomicLong sNextId = new AtomicLong(1);
    private static final Map<Long, AlivcLog> sLogs = new ConcurrentHashMap<Long, AlivcLog>();

    private final long id;
    private final AlivcLogConfig config;
    private String traceId;
    private String filePath;
    private String subModuleName;
    private String sdkVersion;
    private AlivcLogLevel logLevel;
    private AlivcLogMode logMode;
    private boolean removeLogFileAfterUpload;
    private AlivcLogListener listener;
    private File logFile;

    public AlivcLog(AlivcLogConfig config) {
        this.config = config;
        id = sNextId.getAndIncrement();
        sLogs.put(id, this);
    }

    public static AlivcLog getLogInstanceById(long id) {
        return sLogs.get(id);
    }

    public long getId() {
        return id;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSubModuleName(String subModuleName) {
        this.subModuleName = subModuleName;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setLogLevel(AlivcLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogMode(AlivcLogMode logMode) {
        this.logMode = logMode;
    }

    public void removeLogFileAfterUpload(boolean remove) {
        removeLogFileAfterUpload = remove;
    }

    public void setAlivcLogListener(AlivcLogListener listener) {
        this.listener = listener;
    }

    public void debug(String tag, String msg) {
        write("D", tag, msg);
    }

    public void info(String tag, String msg) {
        write("I", tag, msg);
    }

    public void warn(String tag, String msg) {
        write("W", tag, msg);
    }

    public void error(String tag, String msg) {
        write("E", tag, msg);
    }

    public void destory() {
        sLogs.remove(id);
    }

    private void write(String level, String tag, String msg) {
        String createdPath = null;
        synchronized (this) {
            if (sLogs.get(id) != this) {
                return;
            }
            File file = logFile != null ? logFile : new File(filePath, LOG_FILE_NAME);
            file.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(level + " " + tag + " " + msg + "\n");
            } catch (IOException e) {
                if (listener != null) {
                    listener.onLogErrorOccur(this, ERROR_WRITE_FAILED);
                }
                return;
            }
            if (logFile == null) {
                logFile = file;
                createdPath = file.getAbsolutePath();
            }
        }
        if (createdPath != null && listener != null) {
            listener.onAlivcLogCreateLogFileSuccess(this, createdPath);
        }
    }
}
