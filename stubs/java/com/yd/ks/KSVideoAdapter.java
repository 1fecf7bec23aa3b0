// Stand-in for YD's optional Kuaishou (com.yd.ks) adapter module (outside module, not in this build): called members only.
// The network's SDK is not in this build, so load registers nothing.
package com.yd.ks;

import com.yd.base.adapter.AdViewAdRegistry;

public class KSVideoAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
