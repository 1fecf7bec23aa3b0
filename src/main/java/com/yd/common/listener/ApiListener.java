/*
 * Callback for a request that yields an AdRation or an error code.
 */
package com.yd.common.listener;

import com.yd.common.pojo.AdRation;

public interface ApiListener {

    void onSuccess(AdRation ad);

    void onFailed(String errCode);

}
