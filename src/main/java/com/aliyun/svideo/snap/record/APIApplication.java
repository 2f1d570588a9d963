/*
 * Serves as the host framework's application delegate. When the app is created, it logs,
 * initializes the shared HTTP client and registers the SDK core with the context. The resume,
 * pause and finish callbacks are empty, so no per-activity state is kept, and supportMulti returns
 * true.
 */
package com.aliyun.svideo.snap.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.sys.AlivcSdkCore;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class APIApplication extends ApplicationDelegate {

    @Override
    public void onApplicationCreate(Context ctx, AppInfo info) {
        Log.d("apicloud", "app onApplicationCreate");
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        AlivcSdkCore.register(ctx);
    }

    @Override
    public void onActivityResume(Activity act, AppInfo info) {

    }

    @Override
    public void onActivityPause(Activity act, AppInfo info) {

    }

    @Override
    public void onActivityFinish(Activity act, AppInfo info) {

    }

    @Override
    public boolean supportMulti() {
        return true;
    }
}
