/*
 * Hashes a string to a lowercase hexadecimal MD5 digest.
 */
package com.m1905.mobilefree.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	/**
	 * 取字符串的MD5值
	 * @param str 字符串(没有图片的条目传入null)
	 * @return 32位小写十六进制MD5值, str为null时返回null
	 */
	public static String getMD5(String str) {
		if (str == null) {
			return null;
		}
		byte[] digest;
		try {
			// Using UTF-8 bytes keeps the hash independent of the platform's default charset;
			// every Java platform must provide MD5, so the catch only wraps a case that cannot
			// occur.
			digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder(32);
		// Each of the 16 digest bytes becomes two hex digits, high nibble first. Masking with 0xf
		// drops sign extension, so the byte -1 gives "ff", and Character.forDigit yields lowercase
		// letters.
		for (byte b : digest) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

}
