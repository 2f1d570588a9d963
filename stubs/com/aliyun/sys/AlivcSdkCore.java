/*
 * Stand-in for the SDK core: keeps the application context and the SDK's debug logger level.
 */
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {

    public enum AlivcDebugLoggerLevel {
        AlivcDLClose(0),
        AlivcDLNormal(1),
        AlivcDLAll(2);

        private final int value;

        AlivcDebugLoggerLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static Context sContext;
    private static volatile AlivcDebugLoggerLevel sLevel = AlivcDebugLoggerLevel.AlivcDLNormal;

    public static void register(Context context) {
        sContext = context.getApplicationContext();
    }

    public static AlivcDebugLoggerLevel getDebugLoggerLevel() {
        return sLevel;
    }

    public static void setDebugLoggerLevel(AlivcDebugLoggerLevel level) {
        sLevel = level;
    }
}
