// Stand-in for AdView's InitSDKManager (outside SDK, not served): FN's F11 gets it by reflection; init does nothing.
package com.kuaiyou.open;

import android.content.Context;

public class InitSDKManager {
    private static final InitSDKManager instance = new InitSDKManager();

    public static InitSDKManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
