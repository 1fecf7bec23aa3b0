// Stand-in for the Weex host in DCloud's uni-app (outside SDK, not served): base class of native modules.
// The host sets both fields to the page's instance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public WXSDKInstance mUniSDKInstance;

    public void onActivityDestroy() {
    }
}
