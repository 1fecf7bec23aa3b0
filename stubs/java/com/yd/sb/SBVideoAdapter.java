// Stand-in for YD's optional Sigmob (com.yd.sb) adapter module (outside module, not in this build): called members only.
// The network's SDK here is itself a stand-in; load registers nothing, so YD's config never routes to this adapter.
package com.yd.sb;

import com.yd.base.adapter.AdViewAdRegistry;

public class SBVideoAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
