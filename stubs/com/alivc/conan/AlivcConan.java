/*
 * Stand-in for the SDK's log library: keeps the context the logs are made for.
 */
package com.alivc.conan;

import android.content.Context;

public class AlivcConan {

    private static Context sContext;

    public static void initSDKContext(Context context) {
        sContext = context.getApplicationContext();
    }
}
