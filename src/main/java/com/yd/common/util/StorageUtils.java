/*
 * Returns a cache directory the app can write to.
 */
package com.yd.common.util;

import android.content.Context;

import java.io.File;

/**
 * 存储目录工具类
 */
public class StorageUtils {

    /**
     * 外部缓存目录，不可用时使用内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        // Falls back to the internal cache when there is no external cache directory, or when it
        // is missing and cannot be created.
        if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs())) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
