/*
 * Callback through which the slide banner reports an ad click with its page position and app page.
 */
package com.yd.ydsdk.slidebanner;

public interface YdSlideBannerListener {
    void onViewClicked(int position, String appPage);
}
