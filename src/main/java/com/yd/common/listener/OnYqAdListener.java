/*
 * Receives ad results: a rendered view, a native ad data list, a click target, or a YdError
 * failure.
 */
package com.yd.common.listener;

import android.view.View;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;

import java.util.List;

public interface OnYqAdListener {

    void onAdViewReceived(View view);

    void onAdFailed(YdError errorCode);

    void onAdClick(String target);

    void onNativeAdReceived(List<AdInfoPoJo> nativeResponse);

}
