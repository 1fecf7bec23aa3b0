// Stand-in for Alipay's AuthTask (outside SDK, not served): a sign-in service, so it signs nobody in.
// authV2 answers as Alipay does when the user cannot confirm: resultStatus 6001, empty result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Both arguments are ignored here; Alipay's authV2 runs its sign-in with authInfo rather than
     * answering at once.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
