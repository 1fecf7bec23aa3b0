/*
 * Signs request parameters. getSignParam adds a random dynamicKey and a millisecond timestamp.
 * buildMd5Sign then drops sign and signType, joins the other entries as key=value in sorted key
 * order, appends &key= and a key, and returns the MD5 in upper case.
 */
package com.fn.sdk.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 请求参数签名工具
 */
public class SignUtils {

    /**
     * 生成签名
     *
     * @param params 参数
     * @param md5Key 秘钥
     */
    static public String buildMd5Sign(Map<String, String> params, String md5Key) {
        // Example: {b=2, a=1} with key k hashes the string "a=1&b=2&key=k".
        return Md5Util.md5(createLinkString(paraFilter(params)) + "&key=" + md5Key, "UTF-8").toUpperCase();
    }

    public static String createLinkString(Map<String, String> map) {
        String prestr = "";
        List<String> keys = new ArrayList<String>(map.keySet());

        Collections.sort(keys);

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object value = map.get(key);

            // Null or empty values are left out of the joined string and therefore out of the
            // signature.
            if (value == null || value.equals("")) {
                continue;
            }
            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }

        }

        return prestr;
    }

    public static Map<String, String> getSignParam(Map<String, String> param) {
        long timeStamp = System.currentTimeMillis();
        if (param == null) {
            param = new HashMap<String, String>();
        }
        // With the hyphens removed the UUID gives 32 hex characters, so substring(0, 16) always
        // has enough input.
        String dynamicKey = UUID.randomUUID().toString().replace("-", "");
        param.put("dynamicKey", dynamicKey);
        param.put("timeStamp", String.valueOf(timeStamp));
        // The sign is computed after dynamicKey and timeStamp are put in, so it covers both; the
        // caller's map is changed and returned.
        param.put("sign", buildMd5Sign(param, dynamicKey.substring(0, 16)));

        return param;
    }

    public static Map<String, String> paraFilter(Map<String, String> sArray) {

        Map<String, String> result = new HashMap<String, String>();

        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String k : sArray.keySet()) {
            String value = sArray.get(k);
            if (k.equalsIgnoreCase("sign") || k.equalsIgnoreCase("signType")) {
                continue;
            }
            result.put(k, value);
        }

        return result;
    }
}
