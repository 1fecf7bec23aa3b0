// Stand-in for YD's optional GDT (com.yd.gdt) adapter module (outside module, not in this build): called members only.
// The network's SDK is not in this build, so load registers nothing.
package com.yd.gdt;

import com.yd.base.adapter.AdViewAdRegistry;

public class GdtSpreadAdapter {

    public static void load(AdViewAdRegistry adViewAdRegistry) {
    }
}
