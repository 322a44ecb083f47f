/*
 * Shows the QR code for a purchased ticket. onCreate reads the order number from the intent, binds
 * the views and creates the handler. When an order number is present and UserInfo.denglu is true,
 * it hands itself as a Runnable to Manager.runThread; otherwise it shows a toast. run waits five
 * seconds, then requests the QR code for the user id and order number and stores the response in
 * the static Manager.rm. Only when every check passes does it post LOADIMG, and the handler then
 * loads the image and any text instructions.
 */
package com.dorriren.chinamovie.activity.buyticket;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.GetQrcodeService;
import com.dorriren.core.domain.MyTickes;
import com.dorriren.core.domain.QrcodeInfo;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.StartAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示二维码
 */
public class UseTicketActivity extends Activity implements Runnable {

	ImageView img;
	private MyTickes mytickes;
	Manager manager;
	private static final int LOADIMG = 0x01;
	private Handler handler;
	private String myTickesInfo;
	private List<MyTickes> mytickeList;
	private TicketToBuy tickettobuy;
	private QrcodeInfo qrcodeInfo;
	private String hkorderno;
	private int id;
	private static final String TAG = "UseTicketActivity";
	TextView text_title;
	Button btn_fanhui;
	private LinearLayout linearLayout;
	private RelativeLayout relativeLayout;
	TextView cinemaname1, fangyingting1, zuoweihao1, date1, time1, moviename1;
	TextView tv_infoToUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.successed);
		tickettobuy = (TicketToBuy) getIntent().getSerializableExtra(
				"tickettobuy");
		UserInfo.userInfo();
		mytickes = new MyTickes();
		mytickeList = new ArrayList<MyTickes>();
		manager = Manager.getInstance(getApplicationContext());
		hkorderno = getIntent().getStringExtra("hkorderno");

		text_title = (TextView) findViewById(R.id.title);
		tv_infoToUser = (TextView) findViewById(R.id.infoToUser);
		text_title.setText("影票");
		btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// Set as soon as this screen is created, whether or not a QR code is ever loaded.
		MainFormTabAct.toHome = true;
		relativeLayout = (RelativeLayout) findViewById(R.id.re1);
		linearLayout = (LinearLayout) findViewById(R.id.li1);
		// Both sections start hidden, and no code in this class makes them visible again.
		relativeLayout.setVisibility(View.GONE);
		linearLayout.setVisibility(View.GONE);

		cinemaname1 = (TextView) findViewById(R.id.cinemaname1);
		fangyingting1 = (TextView) findViewById(R.id.fangyingting1);
		zuoweihao1 = (TextView) findViewById(R.id.zuoweihao1);
		date1 = (TextView) findViewById(R.id.date1);
		time1 = (TextView) findViewById(R.id.time1);
		moviename1 = (TextView) findViewById(R.id.moviename1);

		img = (ImageView) findViewById(R.id.img_erweima);

		// The handler is assigned before runThread is called below, so run never finds it null
		// when it posts LOADIMG.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LOADIMG:

					// The image URL is Constant.FEIMIURL followed by the relative path in
					// qrcodeInfo; R.drawable.default_list is passed as the fallback image.
					ImageHelper.getImageWithCache(Constant.FEIMIURL
							+ qrcodeInfo.getUrl(), img,
							R.drawable.default_list, false);

					String info = qrcodeInfo.getTxtmsg();
					// The instructions text is replaced only when the server sends a non-empty
					// message.
					if (info != null && !"".equals(info)) {
						tv_infoToUser.setText("若二维码扫描失败,请按如下操作出票："+"\n\n"+info);
					}
					break;
				}
			}

		};
		UserInfo.userInfo();
		if (hkorderno != null && UserInfo.denglu) {
			Manager.runThread(new RunnableAdapter(this, this), true);
		} else {
			Toast.makeText(this, "订单号或者用户ID缺失。", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void run() {
		try {
			// Fixed five-second wait before the request; if it is interrupted, the trace is
			// printed and the request still goes ahead.
			Thread.sleep(5 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String userid = UserInfo.userid + "";
		Manager.rm = GetQrcodeService.getInstance().getQrcode(userid, hkorderno);
		// A null response or failed network status ends run silently; only a bad result code is
		// logged, and in every failure case the image is never loaded.
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect qrcode is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get qrcode data is ok");
				// When StartAct.TIMEOUT is set, a successful response is ignored and qrcodeInfo
				// stays null.
				if (!StartAct.TIMEOUT) {
					qrcodeInfo = (QrcodeInfo) Manager.rm.getObj();
					if (qrcodeInfo.isOk()) {
						handler.sendEmptyMessage(LOADIMG);
					}
				}
			} else {
				Log.v(TAG, "error!");
			}
		}
	}
}
