/*
 * Shows a web page under a header title, both taken from the starting Intent: the "title" extra
 * fills the header and the "mapUrl" extra is loaded into a WebView with JavaScript turned on.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorriren.mobilefree.R;

/**
 * 地图页：显示 mapUrl 指向的网页（如我附近的影院），标题为 title
 */
public class MapAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 页面内的链接仍在本页打开
		webView.loadUrl(getIntent().getStringExtra("mapUrl"));
	}
}
