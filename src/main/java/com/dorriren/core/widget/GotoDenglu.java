/*
 * Handles an expired login: it shows StartAct.OUT_INFO or a default text, stores denglu as false,
 * resets StartAct.TIMEOUT and opens DengLu.
 */
package com.dorriren.core.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorriren.chinamovie.activity.DengLu;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.activity.StartAct;

/**
 * 登录已过期（服务器返回validate）：提示用户，注销保存的登录，转到登录界面
 */
public class GotoDenglu {
	public static void gotoDenglu(Context context) {
		String info = StartAct.OUT_INFO;
		if (info == null || info.length() == 0) {
			info = "登录已过期，请重新登录";
		}
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
		// commit writes synchronously, so the flag is already stored when UserInfo.userInfo()
		// runs.
		StartAct.sp.edit().putBoolean("denglu", false).commit();
		UserInfo.userInfo();
		StartAct.TIMEOUT = false;
		Intent intent = new Intent();
		intent.setClass(context, DengLu.class);
		// No new-task flag is set, so context should be an Activity.
		context.startActivity(intent);
	}
}
