/*
 * Shows the details of one purchased ticket order handed over by the launching intent: cinema,
 * seats, start time, film, optional fallback instructions and a QR code image. onCreate reads the
 * order first, then init binds the views and fills them from it, and the back button just finishes
 * the screen.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m1905.mobilefree.common.ImageHelper;
import com.mobclick.android.MobclickAgent;
import com.dorriren.core.domain.UserOrder;
import com.dorriren.mobilefree.R;

import java.util.List;

public class AccessTicketActivity extends Activity {
	private Button btn_fanhui;
	// 用户订单信息对象
	private UserOrder moveinfo;

	/**
	 * Pause and resume are both reported to MobclickAgent, so its tracking stays paired with this
	 * activity's lifecycle.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useticket);
		Intent intent = getIntent();
		// The starting intent must carry a serialized UserOrder under the key userorder, and init
		// reads moveinfo, so it has to be set before init runs.
		moveinfo = (UserOrder) intent.getExtras().getSerializable("userorder");
		init();
	}

	private TextView cinemaname;
	private TextView zuoweihao;
	private TextView movetime;
	private TextView movename;
	private TextView movemsg;
	private ImageView ewmimg;

	private void init() {
		cinemaname = (TextView) findViewById(R.id.cinemaName);
		zuoweihao = (TextView) findViewById(R.id.zuoweihao);
		movetime = (TextView) findViewById(R.id.movetime);
		movename = (TextView) findViewById(R.id.movename);
		movemsg = (TextView) findViewById(R.id.msg);
		ewmimg = (ImageView) findViewById(R.id.img_erweima);

		List<String> seats = moveinfo.getSeats();
		// Each seat is followed by a comma, so seats A1 and A2 give A1,A2, and an empty list gives
		// empty text.
		StringBuffer sb = new StringBuffer();
		for (String str : seats) {
			sb.append(str + ",");
		}
		cinemaname.setText(moveinfo.getCinemaname());
		zuoweihao.setText(sb);
		movetime.setText(moveinfo.getBegintime());
		movename.setText(moveinfo.getFilmname());
		// The instructions are set only when the order text is non-blank; otherwise the message
		// view keeps its layout text.
		if (moveinfo.getTxtmsg() != null
				&& moveinfo.getTxtmsg().trim().length() != 0) {
			movemsg.setText("若二维码扫描失败,请按如下操作出票：\n\n"
					+ moveinfo.getTxtmsg());
		}
		// 加载二维码图片
		Log.e("test", moveinfo.getQrcodeurl());
		ImageHelper.getImageWithCache(moveinfo.getQrcodeurl(), ewmimg,
				R.drawable.default_list, false);

		// 返回按钮
		btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccessTicketActivity.this.finish();
			}
		});
	}

}
