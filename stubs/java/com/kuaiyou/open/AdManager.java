// Stand-in for AdView's AdManager (outside SDK, not served): the factory FN looks up by name for the video and interstitial managers.
package com.kuaiyou.open;

public class AdManager {
    public static VideoManager createVideoAd() {
        return new VideoManager();
    }

    public static InstlManager createInstlAd() {
        return new InstlManager();
    }
}
