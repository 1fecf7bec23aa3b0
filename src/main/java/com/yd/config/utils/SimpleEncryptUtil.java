/*
 * Converts strings to and from a URL-safe Base64 text scrambled by XOR with a fixed key, through a
 * lazily created shared instance. encode XORs the UTF-8 bytes and then Base64-encodes them, and
 * decode undoes the Base64 and then repeats the same XOR pass, which restores each byte because
 * XOR applied twice cancels out.
 */
package com.yd.config.utils;

import java.nio.charset.Charset;

/**
 * 加密工具类
 * **/
public class SimpleEncryptUtil {

	private static SimpleEncryptUtil instance;

	public static SimpleEncryptUtil getInstance() {
		if (instance == null) {
			synchronized (SimpleEncryptUtil.class) {
				if (instance == null) {
					instance = new SimpleEncryptUtil();
				}
			}
		}
		return instance;
		
	}

	private final static Charset charset = Charset.forName("UTF-8");
	private static byte[] key = "FI()*&<".getBytes(charset);

	public String decode(String data) {
		String result = null;
		try {
			byte[] btr = Base64Utils.safeUrlBase64Decode(data);
			for (int i = 0, c = btr.length; i < c; i++) {
				// Each data byte is XORed with every key byte in turn.
				for (int j = 0, k = key.length; j < k; j++) {
					btr[i] = (byte) (btr[i] ^ key[j]);
				}
			}
			result = new String(btr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if any step throws, whereas encode yields an empty string on failure.
		return result;
	}

	public String encode(String data) {
		String result = "";
		try {
			byte[] btr = data.getBytes(charset);
			for (int i = 0, c = btr.length; i < c; i++) {
				for (int j = 0, k = key.length; j < k; j++) {
					btr[i] = (byte) (btr[i] ^ key[j]);
				}
			}
			result = Base64Utils.safeUrlBase64Encode(btr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
