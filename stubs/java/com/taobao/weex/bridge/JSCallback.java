// Stand-in for the Weex host in DCloud's uni-app (outside SDK, not served): callback into JS.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
