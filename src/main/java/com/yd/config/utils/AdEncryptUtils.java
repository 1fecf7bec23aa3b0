/*
 * Lazily created singleton wrapping the encode and decode inherited from SimpleEncryptUtil. A null
 * or empty result is replaced by "", so neither method returns null.
 */
package com.yd.config.utils;

import android.text.TextUtils;

public class AdEncryptUtils extends SimpleEncryptUtil {


    private static volatile AdEncryptUtils instance;

    public static AdEncryptUtils getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads once it is published.
        if (instance == null) {
            synchronized (AdEncryptUtils.class) {
                if (instance == null) {
                    instance = new AdEncryptUtils();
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
