/*
 * Runs the upload module once under Robolectric and prints each result it reports. One listener
 * prints every result and records the latest event type and completion flag in a shared reference.
 * waitFor polls that reference and idles the main looper between checks so that queued results get
 * delivered. The calls go in a fixed order: upload, then start only after onAddFile has been seen,
 * then a wait for a result whose isCompleted is completed.
 */
package com.aliyun.vod.upload;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.aliyun.svideo.snap.record.APIApplication;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The start: does the APICloud engine's part (creates the application and the module, makes the
 * script's calls) and prints every result the module hands back, one JSON line each.
 * Run with: mvn -q test -Dtest=UploadDemo -Dvideo=/path/to/file [-Dtitle=... -Dtags=a,b -DpartSize=...]
 */
@RunWith(RobolectricTestRunner.class)
public class UploadDemo {

    /**
     * This is the limit for each wait. On timeout waitFor prints a note and returns, and run
     * asserts nothing, so a slow upload ends the demo without a test failure.
     */
    private static final long WAIT_MILLIS = 60000;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new APIApplication().onApplicationCreate(context, new AppInfo());
        APIMain module = new APIMain(new UZWebView(context));

        // The reference starts empty so that no mark matches before a first result. After that it
        // holds eventType and isCompleted joined by a space, for example "onUploadSuccessed
        // completed".
        final AtomicReference<String> last = new AtomicReference<String>("");
        UZModuleContext.Listener printer = new UZModuleContext.Listener() {
            @Override
            public void onResult(JSONObject ret, boolean delete) {
                System.out.println(ret);
                last.set(ret.optString("eventType") + " " + ret.optString("isCompleted"));
            }
        };

        String video = System.getProperty("video");
        if (video == null) {
            throw new IllegalArgumentException("give the file to upload with -Dvideo=<path>");
        }
        // partSize, title and tags fall back to empty strings. APIMainTest shows that an empty
        // partSize gives 1 MiB parts and an empty title becomes the file name.
        JSONObject args = new JSONObject()
                .put("stsConfig", new JSONObject()
                        .put("accessKeyId", "demo-id")
                        .put("accessKeySecret", "demo-secret")
                        .put("secretToken", "demo-token")
                        .put("expireTime", ""))
                .put("fileConfig", new JSONObject().put("partSize", System.getProperty("partSize", "")))
                .put("vodInfo", new JSONObject()
                        .put("videoPath", video)
                        .put("title", System.getProperty("title", ""))
                        .put("desc", "")
                        .put("cateId", "")
                        .put("isProcess", true)
                        .put("coverUrl", "")
                        .put("tags", System.getProperty("tags", ""))
                        .put("userData", ""));

        module.jsmethod_upload(new UZModuleContext(args, printer));
        waitFor(last, "onAddFile");
        module.jsmethod_start(new UZModuleContext(new JSONObject(), printer));
        // The leading space makes the mark match only the isCompleted value. Progress results
        // therefore do not end the wait, while success and failure results both carry "completed"
        // and do.
        waitFor(last, " completed");
    }

    private static void waitFor(AtomicReference<String> last, String mark) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!last.get().contains(mark)) {
            if (System.currentTimeMillis() > end) {
                System.out.println("no " + mark.trim() + " within " + WAIT_MILLIS / 1000 + " s");
                return;
            }
            // Results are posted to the main looper, which Robolectric runs only when idled.
            // Without this call no listener result would arrive.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
