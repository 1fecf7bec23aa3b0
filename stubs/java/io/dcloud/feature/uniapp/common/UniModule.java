// Stand-in for DCloud's uni-app host (outside SDK, not served): base class of uni-app native modules.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.common.WXModule;

public abstract class UniModule extends WXModule {
}
