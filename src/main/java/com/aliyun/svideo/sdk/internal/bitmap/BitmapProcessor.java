/*
 * Produces bitmaps from image files in two ways and can rotate the result: it either scales an
 * image to fit inside a fixed canvas with a fill colour, or cuts out a rectangle and stretches it
 * to a set size. The two save methods pass each decode result to saveBitmap, which writes the
 * bitmap using the source file's MIME type and then recycles it. Intermediate bitmaps are recycled
 * once the next stage exists, and identity checks keep a bitmap that is still in use from being
 * recycled.
 */
package com.aliyun.svideo.sdk.internal.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.aliyun.common.utils.BitmapUtil;

import java.io.IOException;

public class BitmapProcessor {

    private static final String TAG = BitmapProcessor.class.getName();

    /**
     * Decodes only the bounds of the source file to learn its MIME type, and that type is passed
     * to the writer. The bitmap is recycled in finally whether or not writing succeeded, so
     * callers must not use it afterwards.
     */
    private boolean saveBitmap(String filePath, String savePath, Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String mimeType = options.outMimeType;
        boolean isSuccess = false;
        try {
            isSuccess = BitmapUtil.generateFileFromBitmap(bitmap, savePath, mimeType);
        } catch (IOException e) {
            Log.e(TAG, "generate image file failed", e);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }

        }
        return isSuccess;
    }

    public Bitmap decodeScaledBitmap(String filePath, int width, int height, int outWidth, int outHeight,
                                     int rotation, int fillColor, Bitmap.Config inPreferredConfig) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        Canvas canvas = new Canvas();

        // The smaller ratio wins so the scaled image fits inside width x height. For example,
        // width 720, height 1280, outWidth 1080 and outHeight 1080 give ratios 0.667 and 1.185, so
        // the image becomes 720x720.
        float scale = width * 1f / outWidth;
        float scaleH = height * 1f / outHeight;
        int w;
        int h;
        if (scale > scaleH) {
            w = (int)(outWidth * scaleH);
            h = (int)(outHeight * scaleH);

        } else {
            w = (int)(outWidth * scale);
            h = (int)(outHeight * scale);
        }

        float tmpScale = Math.min(scale, scaleH);
        // A ratio of 0.25 gives a sample size of 4. Ratios above 1 truncate to 0, which
        // BitmapFactory treats as 1, meaning no subsampling.
        options.inSampleSize = (int)(1.0f / tmpScale);

        Bitmap source = BitmapFactory.decodeFile(filePath, options);
        if (source == null) {
            Log.e(TAG, "invalid input path");
            return null;
        }

        if (w <= 0 || h <= 0) {
            return null;
        }

        Bitmap outputBitmap = Bitmap.createScaledBitmap(source, w, h, false);
        // createScaledBitmap can return the same object when the size already matches, so nulling
        // source keeps it from being recycled a second time along with outputBitmap.
        if (outputBitmap == source) {
            source = null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, inPreferredConfig);
        bitmap.eraseColor(fillColor);
        canvas.setBitmap(bitmap);
        // Centres the image on the filled canvas. In the 720x720-on-720x1280 example it lands at
        // (0, 280), leaving fill colour above and below.
        canvas.drawBitmap(outputBitmap, (width - w) / 2, (height - h) / 2, null);
        if (source != null) {
            source.recycle();
        }
        outputBitmap.recycle();
        if (rotation != 0) {
            bitmap = BitmapUtil.rotateBitmap(bitmap, rotation);
        }
        return bitmap;
    }

    public Bitmap decodeCroppedBitmap(String input, Rect cropRect, int outWidth, int outHeight,
                                      int rotation, Bitmap.Config inPreferredConfig) {

        Bitmap outputBitmap = null;
        // Exact float comparison that only warns; the crop is still stretched to outWidth x
        // outHeight.
        if (outWidth * 1.0f / outHeight != cropRect.width() * 1.0f / cropRect.height()) {
            Log.w("AliYunLog", "Cutting area and the output ratio is inconsistent\uff0c pictures will be tensile deformation.");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = inPreferredConfig;
        BitmapFactory.decodeFile(input, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // An empty or inverted rectangle selects the whole image, using the bounds decoded above,
        // and this overwrites the caller's Rect.
        if (cropRect.width() <= 0 || cropRect.height() <= 0) {
            cropRect.left = 0;
            cropRect.right = width;
            cropRect.top = 0;
            cropRect.bottom = height;
        }
        options.inJustDecodeBounds = false;
        BitmapRegionDecoder bitmapRegionDecoder = null;
        try {
            // When the shareable region decoder cannot be created, the else branch below decodes
            // the full file and crops it in memory.
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(input, true);
        } catch (IOException e) {
            Log.e(TAG, "generate crop image file failed", e);
            if (null != bitmapRegionDecoder) {
                bitmapRegionDecoder.recycle();
            }
        }
        if (bitmapRegionDecoder != null) {
            Bitmap bitmap = bitmapRegionDecoder.decodeRegion(cropRect, options);
            if (bitmap == null) {
                Log.e(TAG, "invalid input path");
                bitmapRegionDecoder.recycle();
                return null;
            }
            outputBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
            // The region bitmap is recycled only if scaling produced a new object.
            if (outputBitmap != bitmap) {
                bitmap.recycle();
            }

            bitmapRegionDecoder.recycle();
            if (rotation != 0) {
                outputBitmap = BitmapUtil.rotateBitmap(outputBitmap, rotation);
            }
        } else {
            // Region decoding unavailable: decode the whole file and crop in memory
            Bitmap bitmap = BitmapUtil.safeDecodeFile(input, options);
            if (bitmap != null) {
                Bitmap tmp = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(),
                        cropRect.height());
                // createBitmap can return the source itself when the subset covers it unchanged,
                // so nulling bitmap keeps tmp from being recycled before it is scaled.
                if (tmp == bitmap) {
                    bitmap = null;
                }
                if (tmp != null) {
                    outputBitmap = Bitmap.createScaledBitmap(tmp, outWidth, outHeight, false);
                    if (outputBitmap != tmp) {
                        tmp.recycle();
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (rotation != 0) {
                    outputBitmap = BitmapUtil.rotateBitmap(outputBitmap, rotation);
                }

            }
        }
        return outputBitmap;
    }

    public boolean scaleAndSave(String filePath, String savePath, int width, int height, int outWidth, int outHeight,
                                int color, int angle, Bitmap.Config inPreferredConfig) {
        // Argument order differs here: angle becomes the rotation and color the fill colour.
        Bitmap bitmap = decodeScaledBitmap(filePath, width, height, outWidth, outHeight,
                angle, color, inPreferredConfig);
        return saveBitmap(filePath, savePath, bitmap);
    }

    public boolean cropAndSave(String input, String savePath, Rect cropRect, int outWidth, int outHeight,
                               int rotation, Bitmap.Config inPreferredConfig) {
        Bitmap outputBitmap = decodeCroppedBitmap(input, cropRect, outWidth, outHeight, rotation,
                inPreferredConfig);
        // The input path is passed again so saveBitmap can read its MIME type.
        return saveBitmap(input, savePath, outputBitmap);
    }

}
