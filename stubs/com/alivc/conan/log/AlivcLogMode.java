/*
 * Stand-in for the SDK's log library: where a log writes.
 */
package com.alivc.conan.log;

public enum AlivcLogMode {
    AlivcLogModeLocalFile
}
