/*
 * Stand-in for the APICloud engine (the host program that loads this module), not the engine
 * itself: the web view a module is created on, reduced to the context it carries.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZWebView {

    private final Context context;

    public UZWebView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
