// Stand-in for TopOn's ATSDK (outside SDK, not served): FN's F10 calls init by reflection; it does nothing.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }
}
