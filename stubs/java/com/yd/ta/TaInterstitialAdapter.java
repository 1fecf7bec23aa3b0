// Stand-in for YD's optional Tuia (com.yd.ta) adapter module (outside module, not in this build): called members only.
// The network's SDK is not in this build, so load registers nothing.
package com.yd.ta;

import com.yd.base.adapter.AdViewAdRegistry;

public class TaInterstitialAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
