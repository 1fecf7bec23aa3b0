/*
 * Base listener carrying the single failure callback that the ad listeners extend.
 */
package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

//基类
public interface AdViewListener {

    void onAdFailed(YdError error);
}
