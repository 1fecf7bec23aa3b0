// Stand-in for YD's optional Pangle (com.yd.tt) adapter module (outside module, not in this build): called members only.
// The network's SDK is not in this build, so load registers nothing.
package com.yd.tt;

import com.yd.base.adapter.AdViewAdRegistry;

public class TtFullVideoAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
