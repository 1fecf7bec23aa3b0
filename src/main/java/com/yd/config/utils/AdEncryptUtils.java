package com.yd.config.utils;

import android.text.TextUtils;

public class AdAESUtils extends SimpleEncryptUtil {


    private static volatile AdAESUtils instance;

    public static AdAESUtils getInstance() {
        if (instance == null) {
            synchronized (AdAESUtils.class) {
                if (instance == null) {
                    instance = new AdAESUtils();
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
