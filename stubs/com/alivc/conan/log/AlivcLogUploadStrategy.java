/*
 * Stand-in for the SDK's log library: which log files would be uploaded (nothing is uploaded here).
 */
package com.alivc.conan.log;

public enum AlivcLogUploadStrategy {
    AlivcLogUploadStrategyAll
}
