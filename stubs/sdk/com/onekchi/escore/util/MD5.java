package com.onekchi.escore.util;

import java.security.MessageDigest;

/**
 * Stand-in for the points-wall SDK's MD5 helper: the lowercase hex MD5 of the UTF-8 text.
 */
public class MD5 {

	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
