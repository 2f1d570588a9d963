/*
 * Stand-in for the SDK's log library: the settings a log is made with.
 */
package com.alivc.conan.log;

import com.alivc.conan.AlivcConanBusinessType;

public class AlivcLogConfig {

    private AlivcConanBusinessType businessType;
    private AlivcLogUploadStrategy strategy;

    public void setBusinessType(AlivcConanBusinessType businessType) {
        this.businessType = businessType;
    }

    public void setStrategy(AlivcLogUploadStrategy strategy) {
        this.strategy = strategy;
    }
}
