/*
 * Stand-in for the SDK's common file helpers.
 */
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
