/*
 * Calls APIMain's script methods and collects every result the module posts into one list through
 * a shared listener. Results arrive on the main looper, so waitFor and settle idle it while
 * polling. The upload runs on its own thread, so each test waits for an event type before the next
 * call. Each upload call is followed by a wait for onAddFile, whose info shows the VodInfo the
 * module built from the script arguments.
 */
package com.aliyun.vod.upload;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class APIMainTest {

    /**
     * waitFor scans this list from the start and returns the first match, so an event from an
     * earlier call of the same test can satisfy a later wait unless the list is cleared.
     */
    private final List<JSONObject> events = new ArrayList<JSONObject>();
    private final UZModuleContext.Listener listener = new UZModuleContext.Listener() {
        @Override
        public void onResult(JSONObject ret, boolean delete) {
            events.add(ret);
        }
    };
    private APIMain module;

    @Before
    public void setUp() {
        module = new APIMain(new UZWebView(RuntimeEnvironment.getApplication()));
    }

    private UZModuleContext call(JSONObject args) {
        return new UZModuleContext(args, listener);
    }

    private UZModuleContext call() {
        return call(new JSONObject());
    }

    private File writeFile(int size) throws Exception {
        File file = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        byte[] bytes = new byte[size];
        // The generator is seeded with the size, so a file of a given size always holds the same
        // bytes.
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static JSONObject sts(String expireTime) throws Exception {
        return new JSONObject().put("accessKeyId", "id").put("accessKeySecret", "secret")
                .put("secretToken", "token").put("expireTime", expireTime);
    }

    private static JSONObject vodInfo(String path) throws Exception {
        return new JSONObject().put("videoPath", path).put("title", "clip").put("desc", "d").put("cateId", "7")
                .put("isProcess", false).put("coverUrl", "http://cover/1.jpg").put("tags", "x,y").put("userData", "u");
    }

    private JSONObject upload(String expireTime, String partSize, JSONObject vodInfo) throws Exception {
        module.jsmethod_upload(call(new JSONObject().put("stsConfig", sts(expireTime))
                .put("fileConfig", new JSONObject().put("partSize", partSize)).put("vodInfo", vodInfo)));
        // The onAddFile info carries the video path and the VodInfo the module built, which the
        // rules tests inspect.
        return waitFor("onAddFile").getJSONObject("info");
    }

    /** Idles the main looper, where the module's results arrive, until an event of that type came. */
    private JSONObject waitFor(String eventType) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            for (JSONObject event : events) {
                if (eventType.equals(event.getString("eventType"))) {
                    return event;
                }
            }
            Thread.sleep(5);
        }
        // fail throws, so the return after it is never reached. It is only there because the
        // method must return a value.
        fail("no " + eventType + " in " + events);
        return null;
    }

    /** Lets a while pass with the looper idled, then the event types seen. */
    private List<String> settle() throws Exception {
        // A fixed 300 ms gives the upload thread time to post pending results before the looper is
        // idled once. A result that comes later is not seen.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        List<String> types = new ArrayList<String>();
        for (JSONObject event : events) {
            types.add(event.getString("eventType"));
        }
        return types;
    }

    private List<Long> progress() throws Exception {
        List<Long> sizes = new ArrayList<Long>();
        for (JSONObject event : events) {
            if ("onUploadProgress".equals(event.getString("eventType"))) {
                sizes.add(event.getJSONObject("info").getLong("uploadedSize"));
            }
        }
        return sizes;
    }

    @Test
    public void uploadAndStartStoreTheFileAndReportSuccess() throws Exception {
        File file = writeFile(250);
        // An empty expireTime means the token never expires. Parts of 100 bytes split 250 bytes
        // into 100, 100 and 50, hence the progress values 100, 200 and 250.
        upload("", "100", vodInfo(file.getPath()));
        // onInitUpload comes before onAddFile, and its info echoes the secretToken passed in.
        assertEquals("onInitUpload", events.get(0).getString("eventType"));
        assertEquals("token", events.get(0).getJSONObject("info").getString("secretToken"));

        module.jsmethod_start(call());
        JSONObject done = waitFor("onUploadSuccessed");
        assertEquals("completed", done.getString("isCompleted"));
        JSONObject result = done.getJSONObject("info").getJSONObject("result");
        assertFalse(result.getString("videoId").isEmpty());
        assertEquals("http://cover/1.jpg", result.getString("imageUrl"));
        // The fileInfo object is the local path the upload was copied to, so its bytes can be
        // compared with the source.
        File stored = new File(done.getJSONObject("info").getJSONObject("fileInfo").getString("object"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.toPath()));
        assertTrue(settle().contains("onUploadStarted"));
        assertEquals(List.of(100L, 200L, 250L), progress());
    }

    @Test
    public void missingFileEndsInFailure() throws Exception {
        // The missing path is accepted at upload time. The failure, with code FileNotExist, only
        // shows after start.
        upload("", "", vodInfo("/no/such/clip.mp4"));
        module.jsmethod_start(call());
        JSONObject failed = waitFor("onUploadFailed");
        assertEquals("completed", failed.getString("isCompleted"));
        assertEquals("FileNotExist", failed.getJSONObject("info").getString("code"));
    }

    /** Pauses before start, so the upload of 250 bytes in parts of 100 is held before its first part. */
    private void startPaused() throws Exception {
        upload("", "100", vodInfo(writeFile(250).getPath()));
        // Pausing before start works because the client reports onUploadStarted and then waits on
        // the pause flag before each part.
        module.jsmethod_pause(call());
        waitFor("onPause");
        module.jsmethod_start(call());
        waitFor("onUploadStarted");
    }

    @Test
    public void pauseHoldsProgressUntilResume() throws Exception {
        startPaused();
        // No progress within the settle delay shows that the first part is held.
        assertFalse(settle().contains("onUploadProgress"));

        module.jsmethod_resume(call());
        waitFor("onUploadSuccessed");
        assertEquals(List.of(100L, 200L, 250L), progress());
    }

    @Test
    public void stopLeavesTheUploadUnfinished() throws Exception {
        startPaused();
        // stop wakes the waiting thread, which then ends the upload. The resume afterwards reports
        // onResume but starts no copy.
        module.jsmethod_stop(call());
        waitFor("onStop");
        module.jsmethod_resume(call());
        waitFor("onResume");
        List<String> types = settle();
        assertFalse(types.contains("onUploadProgress"));
        assertFalse(types.contains("onUploadSuccessed"));
    }

    @Test
    public void expiredTokenHoldsTheUploadUntilReStsConfig() throws Exception {
        // An expiry in the past makes the client report onUploadTokenExpired before the first part
        // and wait. reStsConfig with a future expiry wakes it, and the upload completes.
        upload("2000-01-01T00:00:00Z", "100", vodInfo(writeFile(250).getPath()));
        module.jsmethod_start(call());
        waitFor("onUploadTokenExpired");
        assertFalse(settle().contains("onUploadProgress"));

        module.jsmethod_reStsConfig(call(new JSONObject().put("stsConfig", sts("2999-01-01T00:00:00Z"))));
        assertEquals("completed", waitFor("onUploadSuccessed").getString("isCompleted"));
    }

    @Test
    public void vodInfoRules() throws Exception {
        File file = writeFile(10);
        // The empty title becomes the file name, and cateId "7" becomes the number 7. Tags "x, y"
        // show as [x,  y] with two spaces, which fits splitting on commas alone, so the space
        // after the comma stays in the second tag.
        JSONObject info = upload("", "", vodInfo(file.getPath()).put("title", "").put("tags", "x, y"));
        JSONObject vod = info.getJSONObject("vodInfo");
        assertEquals(file.getPath(), info.getString("videoPath"));
        assertEquals(file.getName(), vod.getString("title"));
        assertEquals(7, vod.getInt("cateId"));
        assertFalse(vod.getBoolean("isProcess"));
        assertEquals("[x,  y]", vod.getString("tags"));

        // Without clearing, waitFor would return the first onAddFile again.
        events.clear();
        JSONObject missing = vodInfo(file.getPath());
        // With no title or desc keys, title still falls back to the file name and desc becomes an
        // empty string.
        missing.remove("title");
        missing.remove("desc");
        vod = upload("", "", missing).getJSONObject("vodInfo");
        assertEquals(file.getName(), vod.getString("title"));
        assertEquals("", vod.getString("desc"));
        assertEquals(7, vod.getInt("cateId"));
        assertFalse(vod.getBoolean("isProcess"));
        assertEquals("http://cover/1.jpg", vod.getString("coverUrl"));
        assertEquals("[x, y]", vod.getString("tags"));
    }

    @Test
    public void partSizeRules() throws Exception {
        // An empty partSize gives 1 MiB parts, so a 1.5 MiB file reports 1048576 and then 1572864.
        upload("", "", vodInfo(writeFile(1536 * 1024).getPath()));
        module.jsmethod_start(call());
        waitFor("onUploadSuccessed");
        assertEquals(List.of(1048576L, 1572864L), progress());

        events.clear();
        // A partSize that is not a number still produces onInitUpload, but the call stops before
        // onAddFile.
        module.jsmethod_upload(call(new JSONObject().put("stsConfig", sts(""))
                .put("fileConfig", new JSONObject().put("partSize", "big")).put("vodInfo", vodInfo("/a.mp4"))));
        waitFor("onInitUpload");
        assertFalse(settle().contains("onAddFile"));
    }
}
