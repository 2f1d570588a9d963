/*
 * Stand-in for the SDK's log library: a log's own level.
 */
package com.alivc.conan.log;

public enum AlivcLogLevel {
    AlivcLogLevelDebug
}
