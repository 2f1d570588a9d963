/*
 * Keeps a table from caller keys to cache file paths and reads images back from those paths.
 * saveBitmap writes a JPEG under the cache directory and returns its path, but does not add it to
 * the table. The caller must register that path with putPath before getBitmap or clear can see it.
 * Every public method is synchronized on the instance, so the table and the file writes are
 * serialized.
 */
package com.aliyun.svideo.sdk.internal.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.common.utils.BitmapUtil;
import com.aliyun.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * 管理文件缓存
 */
public class ImageFileCache<K> {

    /**
     * 文件缓存路径
     */
    private String cacheDir;
    /**
     * map集合保存key和缓存文件路径映射
     */
    private Hashtable<K, String> paths = new Hashtable<K, String>();

    /**
     * 构造器，外部传入缓存路径
     *
     * @param cacheDir 文件缓存的路径
     */
    public ImageFileCache(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Decodes the file again on each call, so no bitmap is held in memory. Returns null when the
     * key has no path, or when the path is missing or is a directory.
     */
    public synchronized Bitmap getBitmap(K k) {
        String path = paths.get(k);
        Bitmap result = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                result = BitmapUtil.safeDecodeFile(path, null);
            }
        }
        return result;
    }

    /**
     * 将bitmap保存到文件
     *
     * @param bmp     要保存的bitmap
     * @param pathKey 缓存文件名
     */
    public synchronized String saveBitmap(String pathKey, Bitmap bmp) {
        if (bmp != null) {
            // With cacheDir "/c" and pathKey "a", the result is "/c/a.jpeg".
            StringBuilder sb = new StringBuilder(cacheDir + File.separator + pathKey);
            sb.append(".jpeg");
            //将要保存图片的路径
            try {
                BitmapUtil.generateFileFromBitmap(bmp, sb.toString(), "image/jpeg");
                return sb.toString();
            } catch (IOException e) {
                // On failure the method falls through and returns null, the same value as for a
                // null bitmap.
                Log.e("AliYunLog", "Create cache file failed!");
            }
        }
        return null;
    }

    /**
     * 清除所有缓存文件
     */
    public synchronized void clear() {
        if (paths != null) {
            Set<Map.Entry<K, String>> hashSet = paths.entrySet();
            for (Map.Entry<K, String> entry : hashSet) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    FileUtils.deleteFile(entry.getValue());
                }
            }
            // Emptying the table after deleting stops keys from pointing at files that are gone.
            paths.clear();
        }
    }

    public synchronized void putPath(K k, String path) {
        // The first path stored for a key wins: later calls with the same key are ignored, and so
        // is a null path.
        if (path != null && !paths.containsKey(k)) {
            paths.put(k, path);
        }
    }

    public synchronized boolean containsKey(K k) {
        return paths.containsKey(k);
    }

}
