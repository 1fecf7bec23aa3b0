// Stand-in for DCloud's uni-app host (outside SDK, not served): the application hook the host calls at start.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {

    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
