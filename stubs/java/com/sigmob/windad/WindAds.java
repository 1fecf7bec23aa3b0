// Stand-in for Sigmob's WindAds (outside SDK, not served): the entry FN's F2 starts by reflection; start does nothing.
package com.sigmob.windad;

import android.app.Activity;

public class WindAds {
    private static final WindAds sharedAds = new WindAds();

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public void startWithOptions(Activity activity, WindAdOptions options) {
    }
}
