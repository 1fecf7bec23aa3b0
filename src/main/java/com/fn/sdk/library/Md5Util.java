/*
 * Hashes a string with MD5 in the given charset and returns 32 lowercase hex characters.
 */
package com.fn.sdk.library;

import java.security.MessageDigest;

/**
 * md5 工具
 */
public class Md5Util {

    /**
     * 小写十六进制的 md5
     *
     * @param text    内容
     * @param charset 编码
     */
    public static String md5(String text, String charset) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(charset));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0–255, so negative bytes still format as two
                // digits; for example, -1 becomes ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure, such as a null text or an unknown charset, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
