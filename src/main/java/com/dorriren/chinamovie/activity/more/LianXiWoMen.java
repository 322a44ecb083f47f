/*
 * Static contact screen that inflates layout lianxiwomennew without a title bar and closes when
 * its back button is tapped.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorriren.mobilefree.R;

/**
 * 联系我们：电话、地址、网址（文字在布局的字符串资源中）
 */
public class LianXiWoMen extends Activity {
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lianxiwomennew);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
