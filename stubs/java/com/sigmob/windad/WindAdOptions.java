// Stand-in for Sigmob's WindAdOptions (outside SDK, not served): the app id/key FN passes to WindAds.startWithOptions.
package com.sigmob.windad;

public class WindAdOptions {
    private final String appId;
    private final String appKey;
    private final boolean usePersonalized;

    public WindAdOptions(String appId, String appKey, boolean usePersonalized) {
        this.appId = appId;
        this.appKey = appKey;
        this.usePersonalized = usePersonalized;
    }
}
