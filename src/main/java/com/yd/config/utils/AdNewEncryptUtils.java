/*
 * Lazily created singleton over SimpleEncryptUtil's encode and decode. A null or empty result
 * becomes "", so callers never receive null from either wrapper.
 */
package com.yd.config.utils;

import android.text.TextUtils;

public class AdNewEncryptUtils extends SimpleEncryptUtil {


    private static volatile AdNewEncryptUtils instance;

    public static AdNewEncryptUtils getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each constructing one.
        if (instance == null) {
            synchronized (AdNewEncryptUtils.class) {
                if (instance == null) {
                    instance = new AdNewEncryptUtils();
                }
            }
        }
        return instance;
    }

    public String encryptSafeUrlData(String params) {
        String reString = encode(params);
        return TextUtils.isEmpty(reString) ? "" : reString;
    }

    public String decryptSafeUrlData(String params) {
        String reString = decode(params);
        return TextUtils.isEmpty(reString) ? "" : reString;
    }
}
