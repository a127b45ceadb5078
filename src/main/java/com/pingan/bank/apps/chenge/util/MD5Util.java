/*
 * The string form hashes its UTF-8 bytes. Each digest byte is masked to 0 to 255 and printed as
 * two lowercase hex digits, which gives 32 characters in all.
 */
package com.pingan.bank.apps.chenge.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，小写十六进制
 */
public class MD5Util {

	public static String md5(String text) {
		return md5(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
