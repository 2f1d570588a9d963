/*
 * Stand-in for the SDK's common bitmap helpers: write, rotate and decode bitmaps.
 */
package com.aliyun.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Writes bitmap to path as PNG, WEBP or, for any other mimeType, JPEG; false when there is no
     * bitmap or it could not be compressed.
     */
    public static boolean generateFileFromBitmap(Bitmap bitmap, String path, String mimeType) throws IOException {
        if (bitmap == null) {
            return false;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if ("image/png".equals(mimeType)) {
            format = Bitmap.CompressFormat.PNG;
        } else if ("image/webp".equals(mimeType)) {
            format = Bitmap.CompressFormat.WEBP;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        }
    }

    /**
     * The bitmap turned by degrees; the source is recycled when a new bitmap was made.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap safeDecodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
