/*
 * Screen-size helpers that read display metrics from a context and return 0 when the context is
 * null.
 */
package com.yd.s2s.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtil {
    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context 上下文，为空时返回0
     * @param dpValue dp值
     * @return px值
     */
    public static int dip2px(Context context, float dpValue) {
        int pxSize = 0;
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75
            // gives 17.5, plus 0.5 is 18.0, so 18.
            pxSize = (int) (dpValue * scale + 0.5f);
        }

        return pxSize;
    }
}
