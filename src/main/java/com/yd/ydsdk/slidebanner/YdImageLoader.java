/*
 * Pluggable loader the banner pages use to put an image URL into an ImageView.
 */
package com.yd.ydsdk.slidebanner;

import android.widget.ImageView;

public interface YdImageLoader {
    void load(ImageView iv, String url);
}
