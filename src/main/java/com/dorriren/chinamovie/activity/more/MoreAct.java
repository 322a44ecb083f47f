/*
 * Builds the More tab, whose six rows open other screens. Before opening tickets, account
 * management, wallet or activities, each click refreshes the static UserInfo state with userInfo()
 * and sends the user to the login screen DengLu when not logged in. The contact row opens with no
 * check, and the switch-user row opens DengLu in both branches. A static handler, messaged from
 * onResume, re-reads UserInfo and shows or hides the account-management row by login type.
 */
package com.dorriren.chinamovie.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorriren.chinamovie.activity.DengLu;
import com.dorriren.core.tab.TabChildActivity;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;

public class MoreAct extends TabChildActivity {
	RelativeLayout wodeyingpiao, // 我的影票
			zhanghaoguanli, // 账号管理
			lianxiwomen, // 联系我们
			yonghuqiehuan, // 用户切换
			wodeqianbao, // 我的钱包
			huodong;// 活动

	/**
	 * This is static so it can be reached through the class, and each onCreate replaces it with a
	 * handler bound to that instance's views.
	 */
	public static Handler handler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.more);
		wodeyingpiao = (RelativeLayout) findViewById(R.id.wodeyingpiao);
		zhanghaoguanli = (RelativeLayout) findViewById(R.id.zhanghaoguanli);
		lianxiwomen = (RelativeLayout) findViewById(R.id.lianxiwomen);
		yonghuqiehuan = (RelativeLayout) findViewById(R.id.yonghuqiehuan);
		wodeqianbao = (RelativeLayout) findViewById(R.id.wodeqianbao);
		// 活动链接
		huodong = (RelativeLayout) findViewById(R.id.huodong);

		// The handler ignores the message contents: any message re-reads UserInfo, hides account
		// management when logintype is "1", and shows it for any other value.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				UserInfo.userInfo();
				if (UserInfo.logintype.equals("1")) {
					zhanghaoguanli.setVisibility(View.GONE);
				} else {
					zhanghaoguanli.setVisibility(View.VISIBLE);
				}
			}
		};

		wodeyingpiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 转到我的影票界面
				UserInfo.userInfo();
				Log.e("test", UserInfo.denglu + "");
				// userInfo() is called just before denglu is read, so the check reflects the login
				// state at click time.
				if (!UserInfo.denglu) {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, DengLu.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, MyYinpiaoActivity.class);
					startActivity(intent);
				}
			}
		});
		zhanghaoguanli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 转到账号管理界面
				UserInfo.userInfo();
				if (!UserInfo.denglu) {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, DengLu.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, ZhangHaoGuanLi.class);
					startActivity(intent);
				}
			}
		});
		// Opens the contact page without any login check.
		lianxiwomen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 转到联系我们界面
				Intent intent = new Intent();
				intent.setClass(MoreAct.this, LianXiWoMen.class);
				startActivity(intent);
			}
		});
		yonghuqiehuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换账号界面
				UserInfo.userInfo();
				// Both branches start DengLu, so switching user always goes through the login
				// screen whatever the current state.
				if (!UserInfo.denglu) {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, DengLu.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, DengLu.class);
					startActivity(intent);
				}
			}
		});
		wodeqianbao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 钱包
				UserInfo.userInfo();
				if (!UserInfo.denglu) {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, DengLu.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, MyBurseAct.class);
					startActivity(intent);
				}
			}
		});

		huodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo.userInfo();
				if (!UserInfo.denglu) {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, DengLu.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MoreAct.this, HuoDongActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo.userInfo();
		// The handler is messaged only when logged in, so when logged out the account-management
		// row keeps whatever visibility it last had.
		if (UserInfo.denglu) {
			handler.sendEmptyMessage(1);
		}
	}

}
