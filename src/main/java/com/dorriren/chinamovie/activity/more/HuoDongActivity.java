/*
 * Shows one web page, Constant.welcomeUrl, in a WebView from layout huodong, with a button that
 * closes the activity.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.m1905.mobilefree.common.Constant;
import com.dorriren.mobilefree.R;

/**
 * 活动页面：显示活动网页(Constant.welcomeUrl)，返回按钮关闭
 */
public class HuoDongActivity extends Activity {

	private WebView hdWeb;

	private Button btn_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong);

		hdWeb = (WebView) findViewById(R.id.hdweb);
		// JavaScript is switched on before loadUrl, so page scripts run from the very first load.
		hdWeb.getSettings().setJavaScriptEnabled(true);
		// 网页中的链接在本页打开
		hdWeb.setWebViewClient(new WebViewClient());
		hdWeb.loadUrl(Constant.welcomeUrl);

		btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish removes only this activity and returns to whichever screen started it.
				finish();
			}
		});
	}

}
