/*
 * Converts between image sources and Android bitmap types: raw bytes or an asset file to a Bitmap,
 * and a Bitmap to a Drawable.
 */
package com.yd.config.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 描    述:图片工具类
 */

public class ImageUtil {

    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null without decoding, and reading length on a null array throws.
        // decodeByteArray itself returns null for bytes it cannot decode.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        return null;
    }

    /**
     * 加载asset目录下的图片资源
     *
     * @param fileName 资源名称
     * @return Bitmap
     */
    public static Bitmap getAssetsBitmap(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open failed, is is still null; decodeStream then returns null and so does the method.
        // The stream is closed only after decoding has read it.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Bitmap转Drawable
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        // Density comes from the system Resources rather than an app Context, so no Context is
        // needed here.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
