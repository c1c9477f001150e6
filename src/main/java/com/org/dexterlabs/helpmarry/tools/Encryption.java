/*
 * Hex MD5 helpers, with a 16-character short form that also builds the avatar path.
 */
package com.org.dexterlabs.helpmarry.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具：密码的md5，头像路径
 */
public class Encryption {

	/** 16位md5（32位md5的中间16位），用于密码和头像文件名 */
	public static String md5(String str) {
		// Takes characters 8 to 23 of the 32-character hex string.
		return md5About32(str).substring(8, 24);
	}

	/** 32位md5 */
	public static String md5About32(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff avoids sign extension, so byte -1 becomes ff and byte 5 becomes 05.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are always present on the platform, so these wrappers are not expected
			// to fire.
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 用户头像在服务器上的路径 */
	public static String getAvatar(String userId) {
		return "/help/uploads/avatar/" + md5(userId) + ".png";
	}
}
