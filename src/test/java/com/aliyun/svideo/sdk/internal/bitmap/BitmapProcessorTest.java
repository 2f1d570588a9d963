/*
 * Exercises BitmapProcessor on a generated 40 x 40 PNG with four 20-pixel quadrants of distinct
 * colours, so each sampled pixel shows where a source region ended up. Scaling fits the image
 * inside the target, fills the rest with the given colour and can rotate. Cropping stretches a
 * rectangle to the target size, or the whole image when the rectangle is empty. Saved outputs are
 * decoded again to check their size and format. A source that is not an image must give false or
 * null and leave no output file.
 */
package com.aliyun.svideo.sdk.internal.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapProcessorTest {

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private final BitmapProcessor processor = new BitmapProcessor();

    /** A PNG of 40 x 40 in four quadrants: red, green above; blue, white below. */
    private String quadrants() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                // The index is row half times 2 plus column half. Pixel (25, 5) gives 0*2+1 = 1,
                // green, and pixel (5, 25) gives 1*2+0 = 2, blue.
                bitmap.setPixel(x, y, colors[(y / 20) * 2 + x / 20]);
            }
        }
        File file = new File(dir, "quadrants.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Bitmap decodeSaved(String path, String mimeType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        assertEquals(mimeType, options.outMimeType);
        return bitmap;
    }

    @Test
    public void scaleAndSaveFitsCentresFillsAndRotates() throws Exception {
        String source = quadrants();
        String saved = new File(dir, "scaled.png").getPath();
        // The asserted pixels fit the source scaled to 80 x 80 and centred vertically, with rows
        // 0-19 and 100-119 black. Pixel (10, 30) maps back to source (5, 5), red, and pixel (70,
        // 90) maps to (35, 35), white.
        assertTrue(processor.scaleAndSave(source, saved, 80, 120, 40, 40, Color.BLACK, 0, Bitmap.Config.ARGB_8888));
        Bitmap out = decodeSaved(saved, "image/png");
        assertEquals(80, out.getWidth());
        assertEquals(120, out.getHeight());
        assertEquals(Color.BLACK, out.getPixel(40, 10));
        assertEquals(Color.RED, out.getPixel(10, 30));
        assertEquals(Color.WHITE, out.getPixel(70, 90));
        assertEquals(Color.BLACK, out.getPixel(40, 110));

        // With rotation 90 the output's width and height swap to 120 x 80, and the fill moves to
        // columns 0-19. Blue, the source's bottom-left quadrant, now sits at the image's top left,
        // which fits a clockwise quarter turn.
        Bitmap turned = processor.decodeScaledBitmap(source, 80, 120, 40, 40, 90, Color.BLACK,
                Bitmap.Config.ARGB_8888);
        assertEquals(120, turned.getWidth());
        assertEquals(80, turned.getHeight());
        assertEquals(Color.BLACK, turned.getPixel(10, 40));
        assertEquals(Color.BLUE, turned.getPixel(30, 10));
    }

    @Test
    public void cropAndSaveStretchesTheRegionOrTheWholeImage() throws Exception {
        String source = quadrants();
        String saved = new File(dir, "cropped.png").getPath();
        // Rect (20,0)-(40,20) is exactly the green top-right quadrant. Stretched to 10 x 30, every
        // pixel, corners included, stays green.
        assertTrue(processor.cropAndSave(source, saved, new Rect(20, 0, 40, 20), 10, 30, 0, Bitmap.Config.ARGB_8888));
        Bitmap out = decodeSaved(saved, "image/png");
        assertEquals(10, out.getWidth());
        assertEquals(30, out.getHeight());
        assertEquals(Color.GREEN, out.getPixel(0, 0));
        assertEquals(Color.GREEN, out.getPixel(9, 29));

        Rect whole = new Rect();
        // The empty Rect is filled in with the full image bounds. The half turn puts white at the
        // top left and red at the bottom right of the 20 x 20 result.
        Bitmap all = processor.decodeCroppedBitmap(source, whole, 20, 20, 180, Bitmap.Config.ARGB_8888);
        assertEquals(new Rect(0, 0, 40, 40), whole);
        assertEquals(Color.WHITE, all.getPixel(5, 5));
        assertEquals(Color.RED, all.getPixel(15, 15));
    }

    @Test
    public void aPathThatIsNoImageGivesNothing() throws Exception {
        File text = new File(dir, "note.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        String saved = new File(dir, "out.png").getPath();
        // Each call must fail before anything is written. The single check on out.png at the end
        // covers both save calls.
        assertFalse(processor.scaleAndSave(text.getPath(), saved, 10, 10, 10, 10, Color.BLACK, 0, Bitmap.Config.ARGB_8888));
        assertFalse(processor.cropAndSave(text.getPath(), saved, new Rect(), 10, 10, 0, Bitmap.Config.ARGB_8888));
        assertNull(processor.decodeCroppedBitmap(text.getPath(), new Rect(0, 0, 5, 5), 5, 5, 0, Bitmap.Config.ARGB_8888));
        assertFalse(new File(saved).exists());
    }
}
