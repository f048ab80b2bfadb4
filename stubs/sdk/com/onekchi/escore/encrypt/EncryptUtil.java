package com.onekchi.escore.encrypt;

/**
 * Stand-in for the points-wall SDK's payload cipher, shared with the stand-in server
 * (stubs/server/stubserver/OfferWallServer): the UTF-8 bytes XORed with the key's bytes in turn,
 * written as lowercase hex. XOR with the same key reverses it. The real service would not accept it.
 */
public class EncryptUtil {

	public static String encode(String plain, String key) throws Exception {
		byte[] data = plain.getBytes("UTF-8");
		byte[] k = key.getBytes("UTF-8");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append(String.format("%02x", (data[i] ^ k[i % k.length]) & 0xff));
		}
		return sb.toString();
	}

	/** The form signed in the request's "aik". */
	public static String encrypt(String plain, String key) throws Exception {
		return encode(plain, key);
	}
}
