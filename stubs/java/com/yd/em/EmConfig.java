// Stand-in for YD's optional news module com.yd.em (outside module, not in this build): called members only.
package com.yd.em;

import android.content.Context;

public class EmConfig {

    public static String channelId;

    public static void init(Context context) {
    }

    public static void setUserId(String id) {
    }
}
