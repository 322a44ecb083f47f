/*
 * Stand-in for the Umeng analytics SDK (com.mobclick.android.MobclickAgent),
 * which cannot be had here. It is a stand-in: it records and sends nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	/** 页面显示：统计服务不在，不记录 */
	public static void onResume(Context context) {
		// stand-in: nothing is recorded
	}

	/** 页面离开：统计服务不在，不记录 */
	public static void onPause(Context context) {
		// stand-in: nothing is recorded
	}

}
