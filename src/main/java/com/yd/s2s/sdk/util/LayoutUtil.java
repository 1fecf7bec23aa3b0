/*
 * Sets a view's size from a width and a width-to-height ratio; nothing happens for a null view or
 * a non-positive width or ratio.
 */
package com.yd.s2s.sdk.util;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtil {

    public static void resizeLayoutParams(View view, int viewWidth, float aspectRatio) {
        if (view != null && viewWidth > 0 && aspectRatio > 0.0f) {
            // Height is the width divided by the ratio, truncated: width 600 and ratio 1.5 give
            // 400.
            int viewHeight = (int) (viewWidth / aspectRatio);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
            } else {
                layoutParams = new ViewGroup.LayoutParams(viewWidth, viewHeight);
            }

            view.setLayoutParams(layoutParams);
        }
    }
}
