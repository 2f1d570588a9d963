/*
 * Stand-in for the APICloud engine (the host program that loads this module), not the engine
 * itself: the base class of a script-facing module.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context context() {
        return webView.getContext();
    }

    /**
     * Called by the engine when the page that holds the module goes away.
     */
    protected void onClean() {
    }
}
