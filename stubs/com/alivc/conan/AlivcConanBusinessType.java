/*
 * Stand-in for the SDK's log library: the business a log belongs to.
 */
package com.alivc.conan;

public enum AlivcConanBusinessType {
    AlivcConanBusinessSvideo
}
