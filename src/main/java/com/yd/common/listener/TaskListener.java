/*
 * Callback receiving a JSON result on success or a message on failure.
 */
package com.yd.common.listener;

import org.json.JSONObject;

public interface TaskListener {

    void onSuccess(JSONObject object);

    void onFailed(String msg);

}
