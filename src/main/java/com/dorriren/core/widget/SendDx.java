/*
 * Keeps one piece of share text for the whole process in a static field; it is null until set, and
 * each set replaces the previous text.
 */
package com.dorriren.core.widget;

/**
 * 短信/彩信/Email分享时发送的文字
 */
public class SendDx {
	private static String smsInfo;

	public static String getSmsInfo() {
		return smsInfo;
	}

	public static void setSmsInfo(String smsInfo) {
		SendDx.smsInfo = smsInfo;
	}

}
