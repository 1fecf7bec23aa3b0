// Stand-in for Sigmob's WindAdOptions (outside SDK, not served): the app id/key FN passes to WindAds.startWithOptions.
package com.sigmob.windad;

public class WindAdOptions {

    public WindAdOptions(String appId, String appKey, boolean usePersonalized) {
    }
}
