// Stand-in for YD's optional Pangle adapter module (com.yd.tt, outside module, not in this build): called members only.
// The network's SDK is not in this build, so init does nothing.
package com.yd.tt.config;

import android.content.Context;

public class TTAdManagerHolder {

    public static TTAdManagerHolder newInstance() {
        return new TTAdManagerHolder();
    }

    public void init(Context context, String appId) {
    }
}
