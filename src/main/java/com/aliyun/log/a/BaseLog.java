package com.aliyun.log.a;

import com.alivc.conan.log.AlivcLog;

/**
 * A log per trace: the log instance, or null when logging is closed, and the folder it writes to.
 */
public class BaseLog {

    protected AlivcLog log;
    /**
     * For example, RecorderLog with trace "abc" writes under <cacheDir>/recorder/abc.
     */
    protected String filePath;
}
