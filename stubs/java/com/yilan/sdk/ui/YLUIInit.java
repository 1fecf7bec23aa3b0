// Stand-in for Yilan's video SDK (outside SDK, not served): init builder, does nothing.
package com.yilan.sdk.ui;

import android.app.Application;

public class YLUIInit {

    private static YLUIInit instance = new YLUIInit();

    public static YLUIInit getInstance() {
        return instance;
    }

    public YLUIInit setApplication(Application application) {
        return this;
    }

    public YLUIInit setAccessKey(String accessKey) {
        return this;
    }

    public YLUIInit setAccessToken(String accessToken) {
        return this;
    }

    public YLUIInit logEnable(boolean enable) {
        return this;
    }

    public void build() {
    }
}
