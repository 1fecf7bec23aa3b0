// Stand-in for the Weex host in DCloud's uni-app (outside SDK, not served): the page instance; its context is the page Activity.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
