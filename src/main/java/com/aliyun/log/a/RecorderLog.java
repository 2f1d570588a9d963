/*
 * Sets up a per-session AlivcLog for the recorder module, tagging it with the trace id and writing
 * its local file under a recorder subdirectory of the app cache. The listener destroys the log
 * once all uploads finish or an error is reported; the other callbacks are left empty.
 */
package com.aliyun.log.a;

import android.content.Context;

import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogListener;

import java.io.File;

public class RecorderLog extends BaseLog {
    public RecorderLog(Context context, String traceId) {
        log = LogFactory.createLog(context);
        // A null log from LogFactory, when logging is disabled or the context is null, leaves this
        // object without a path or listener.
        if (null != log) {
            log.setTraceId(traceId);
            // Trace id abc gives cacheDir/recorder/abc, keeping each session's files apart.
            filePath = context.getCacheDir() + File.separator + "recorder" + File.separator + traceId;
            log.setFilePath(filePath);
            log.setSubModuleName("recorder");
            log.setSDKVersion("3.16.0");

            log.setAlivcLogListener(new AlivcLogListener() {
                @Override
                public void onAlivcLogInitComplete(AlivcLog alivcLog) {

                }

                @Override
                public void onAlivcLogCreateLogFileSuccess(AlivcLog alivcLog, String localPath) {

                }

                @Override
                public void onAlivcLogUploadLogFileSuccess(AlivcLog alivcLog, String localPath, String uploadPath) {

                }

                @Override
                public void onAlivcLogUploadLogFilesFinish(AlivcLog alivcLog) {
                    alivcLog.destory();
                }

                @Override
                public void onLogErrorOccur(AlivcLog alivcLog, int errorCode) {
                    // On any reported error the log is destroyed, whatever the error code.
                    alivcLog.destory();
                }

                @Override
                public void onStsExpired(AlivcLog alivcLog) {

                }

                @Override
                public void onStsWillExpireSoon(AlivcLog alivcLog, long afterTime) {

                }
            });

        }
    }
}
