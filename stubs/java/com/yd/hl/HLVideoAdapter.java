// Stand-in for YD's optional Mintegral (com.yd.hl) adapter module (outside module, not in this build): called members only.
// The network's SDK is not in this build, so load registers nothing.
package com.yd.hl;

import com.yd.base.adapter.AdViewAdRegistry;

public class HLVideoAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
