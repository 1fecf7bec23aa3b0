// Stand-in for Sigmob's WindSplashAdRequest (outside SDK, not served): FN builds it and calls its setters by reflection.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
    }

    public void setFetchDelay(int fetchDelay) {
    }
}
