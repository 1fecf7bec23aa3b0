/*
 * Encodes bytes as URL-safe Base64 without padding or line breaks, decodes that form, and hashes a
 * string joined with a salt to lowercase hex MD5.
 */
package com.yd.config.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * URL安全的Base64编解码与MD5
 */
public class Base64Utils {

    public static String safeUrlBase64Encode(byte[] data) {
        // URL_SAFE uses - and _ instead of + and /, and NO_PADDING drops the trailing '=', so two
        // bytes become three characters instead of four.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * 解码，结尾有无'='补位均可
     */
    public static byte[] safeUrlBase64Decode(String data) {
        return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * 小写十六进制 MD5(s + salt)
     */
    public static String md5(String s, String salt) {
        try {
            // A null string or a null salt is treated as empty, and the salt is appended after the
            // string.
            String text = (s == null ? "" : s) + (salt == null ? "" : salt);
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns an empty string instead of throwing.
            return "";
        }
    }
}
