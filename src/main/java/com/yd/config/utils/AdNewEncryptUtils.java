package com.yd.config.utils;

import android.text.TextUtils;

public class AdNewAESUtils extends SimpleEncryptUtil {


    private static volatile AdNewAESUtils instance;

    public static AdNewAESUtils getInstance() {
        if (instance == null) {
            synchronized (AdNewAESUtils.class) {
                if (instance == null) {
                    instance = new AdNewAESUtils();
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
