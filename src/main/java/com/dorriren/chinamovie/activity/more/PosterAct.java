/*
 * Shows a poster screen that, after 3.5 seconds, forwards to MainFormTabAct unless executeHandler
 * has been cleared. Tapping the poster opens HuoDongActivity, and the skip button opens
 * MainFormTabAct and finishes. Pausing or destroying the screen also clears the flag.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;

/**
 * 广告海报页面
 * 
 */
public class PosterAct extends Activity {
	// 广告页图片
	private ImageView iv_poster;
	// 跳过按钮
	private Button btn_skip;
	// 是否执行Handler的标识，如果为false，Handler便不再继续执行;true,继续执行
	private boolean executeHandler = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poster);
		init();
		// The delayed message is never removed; it is ignored when it arrives if the flag is
		// false.
		posterHandler.sendEmptyMessageDelayed(0, 3500);
	}

	private void init() {
		iv_poster = (ImageView) findViewById(R.id.iv_poster);
		iv_poster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The poster screen is not finished here, so it stays in the back stack under
				// HuoDongActivity.
				executeHandler = false;
				startActivity(new Intent(PosterAct.this,HuoDongActivity.class));
			}
		});

		btn_skip = (Button) findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				executeHandler = false;
				startActivity(new Intent(PosterAct.this, MainFormTabAct.class));
				finish();
			}
		});
	}

	private Handler posterHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Checked at delivery time, so a tap, skip or pause in the first 3.5 seconds cancels
			// the automatic forward.
			if(executeHandler){
				startActivity(new Intent(PosterAct.this, MainFormTabAct.class));
				finish();
			}
		};
	};

	@Override
	protected void onDestroy() {
		this.executeHandler = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Leaving the screen cancels the forward, so a message arriving in the background cannot
		// start the main screen.
		this.executeHandler = false;
		super.onPause();
	}

}
