/*
 * Checks that ImageFileCache saves a bitmap as a JPEG named after the key, yet reports nothing for
 * that key until putPath links a path to it. clear then drops the key and deletes the saved thumb
 * file.
 */
package com.aliyun.svideo.sdk.internal.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageFileCacheTest {

    @Test
    public void savedBitmapsAreFoundOnceRegisteredAndClearDeletesThem() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ImageFileCache<String> cache = new ImageFileCache<String>(dir.getPath());
        Bitmap bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);

        String path = cache.saveBitmap("thumb", bitmap);
        assertEquals(new File(dir, "thumb.jpeg").getPath(), path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        // Saving alone does not register the key, so lookups for it still miss.
        assertNull(cache.getBitmap("thumb"));
        assertFalse(cache.containsKey("thumb"));

        cache.putPath("thumb", path);
        // A second putPath for the same key is accepted, and the key stays present.
        cache.putPath("thumb", cache.saveBitmap("other", bitmap));
        assertTrue(cache.containsKey("thumb"));
        assertEquals(12, cache.getBitmap("thumb").getWidth());
        // A null bitmap writes nothing and gives a null path.
        assertNull(cache.saveBitmap("empty", null));

        cache.clear();
        assertFalse(new File(path).exists());
        assertTrue(new File(dir, "other.jpeg").exists());
        assertFalse(cache.containsKey("thumb"));
    }
}
