/*
 * Builds an AlivcLog for the short-video business type that logs at debug level to a local file,
 * uploads all files and deletes them after upload. The crop and recorder logs then add their own
 * trace id, path and listener.
 */
package com.aliyun.log.a;

import android.content.Context;

import com.alivc.conan.AlivcConan;
import com.alivc.conan.AlivcConanBusinessType;
import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogConfig;
import com.alivc.conan.log.AlivcLogLevel;
import com.alivc.conan.log.AlivcLogMode;
import com.alivc.conan.log.AlivcLogUploadStrategy;
import com.aliyun.sys.AlivcSdkCore;

public class LogFactory {

    private static boolean sInitialized = false;

    public static AlivcLog createLog(Context context) {
        AlivcLog log = null;

        // Null is returned if the flag is set, the context is null or the SDK debug logger level
        // is AlivcDLClose.
        if (!sInitialized && null != context && AlivcSdkCore.getDebugLoggerLevel() != AlivcSdkCore.AlivcDebugLoggerLevel.AlivcDLClose) {
            AlivcConan.initSDKContext(context);

            AlivcLogConfig logConfig = new AlivcLogConfig();
            logConfig.setBusinessType(AlivcConanBusinessType.AlivcConanBusinessSvideo);
            logConfig.setStrategy(AlivcLogUploadStrategy.AlivcLogUploadStrategyAll);
            log = new AlivcLog(logConfig);
            log.setLogLevel(AlivcLogLevel.AlivcLogLevelDebug);
            log.removeLogFileAfterUpload(true);
            log.setLogMode(AlivcLogMode.AlivcLogModeLocalFile);
        }
        return log;
    }
}
