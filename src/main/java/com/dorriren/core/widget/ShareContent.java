/*
 * Static title, detail and photo fields shared across the process; each is null until assigned.
 */
package com.dorriren.core.widget;

/**
 * 分享的内容：标题、简介、图片地址
 */
public class ShareContent {
	public static String strTitle;
	public static String strDetail;
	public static String strPhoto;
}
