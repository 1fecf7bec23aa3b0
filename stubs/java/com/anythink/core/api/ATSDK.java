// Stand-in for TopOn's ATSDK (outside SDK, not served): FN's F10 calls init by reflection; it only records the app id/key.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static String appId;
    private static String appKey;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }
}
