// Stand-in for YD's optional JD (com.yd.jd) adapter module (outside module, not in this build): called members only.
// The network's SDK is not in this build, so load registers nothing.
package com.yd.jd;

import com.yd.base.adapter.AdViewAdRegistry;

public class JDSpreadAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
