/*
 * Stand-in for the APICloud engine (the host program that loads this module), not the engine
 * itself: the lifecycle calls the engine makes on an application delegate.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public abstract class ApplicationDelegate {

    public void onApplicationCreate(Context ctx, AppInfo info) {
    }

    public void onActivityResume(Activity act, AppInfo info) {
    }

    public void onActivityPause(Activity act, AppInfo info) {
    }

    public void onActivityFinish(Activity act, AppInfo info) {
    }

    public boolean supportMulti() {
        return false;
    }
}
