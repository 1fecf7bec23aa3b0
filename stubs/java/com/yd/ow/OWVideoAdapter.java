// Stand-in for YD's optional OneWay (com.yd.ow) adapter module (outside module, not in this build): called members only.
// The network's SDK here is itself a stand-in; load registers nothing, so YD's config never routes to this adapter.
package com.yd.ow;

import com.yd.base.adapter.AdViewAdRegistry;

public class OWVideoAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
