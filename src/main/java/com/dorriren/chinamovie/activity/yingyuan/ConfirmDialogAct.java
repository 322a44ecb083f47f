/*
 * Confirms a ticket order on a background thread and then acts on the result according to the
 * chosen payment method. onCreate shows the progress panel, wires the see-ticket button, builds a
 * Handler and then submits this Runnable to Manager.singleThread. run sends the order id, payment
 * flag and user id, stores the response in Manager.rm, and posts one message code. On the main
 * thread, an Alipay success forwards the order to AlixDemo and closes. A balance or card success
 * swaps the progress panel for the button, and an error shows a toast and closes. run writes
 * hkorderno and info before posting the message that reads them.
 */
package com.dorriren.chinamovie.activity.yingyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.m1905.mobilefree.common.Manager;
import com.dorriren.chinamovie.activity.buyticket.UseTicketActivity;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.domain.ConfirmFormBean;
import com.dorriren.core.domain.ConfirmInfo;
import com.dorriren.core.domain.ConfirmService;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.StartAct;
import com.dorriren.zhifubao.AlixDemo;

/**
 * 订单确认页面，按支付方式处理确认结果
 */
@SuppressWarnings("deprecation")
public class ConfirmDialogAct extends Activity implements Runnable {
	Manager manager;
	private TicketToBuy tickettobuy;
	private String hkorderno;
	private ConfirmInfo info;
	private Button btn_seeTicket;
	private RelativeLayout rl_btn, rl_pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmdlgact);
		// 影票 对象
		tickettobuy = (TicketToBuy) getIntent().getSerializableExtra("tickettobuy");
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		rl_pb.setVisibility(View.VISIBLE);

		btn_seeTicket = (Button) findViewById(R.id.btn_seeTicket);
		btn_seeTicket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// hkorderno is only assigned in run after a successful confirmation, so before
				// that the extra is null.
				i.putExtra("hkorderno", hkorderno);
				i.setClass(ConfirmDialogAct.this, UseTicketActivity.class);
				startActivity(i);
			}
		});

		manager = Manager.getInstance(getApplicationContext());
		// The no-argument Handler binds to the looper of the thread creating it, here the main
		// thread, so the cases below may touch views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ZFBOK:

					Intent intent = new Intent();
					intent.putExtra("name1", tickettobuy.getFilmName());
					intent.putExtra("intro1", "订单号：\n" + hkorderno);
					intent.putExtra("price1", tickettobuy.getPrice());
					intent.putExtra("order", hkorderno);
					// info is non-null here because run assigns it before it ever posts ZFBOK.
					intent.putExtra("url", info.getSendUrl());
					Bundle b = new Bundle();
					b.putSerializable("tickettobuy", tickettobuy);
					intent.putExtras(b);
					intent.setClass(ConfirmDialogAct.this, AlixDemo.class);
					startActivity(intent);
					finish();
					break;
				case ERROR:
					Toast.makeText(ConfirmDialogAct.this, "支付失败,请返回重新选购。", Toast.LENGTH_LONG).show();
					finish();
					break;
				case YEOK:

					Toast.makeText(ConfirmDialogAct.this, "余额支付成功！", Toast.LENGTH_LONG).show();
					rl_btn.setVisibility(View.VISIBLE);
					rl_pb.setVisibility(View.INVISIBLE);
					break;
				case FEIMIOK:

					Toast.makeText(ConfirmDialogAct.this, "飞米卡支付成功！", Toast.LENGTH_LONG).show();
					rl_btn.setVisibility(View.VISIBLE);
					rl_pb.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}

		};
		// The handler must be assigned before this call, since run uses it to post its result.
		Manager.singleThread.execute(this);
	}

	@Override
	public void run() {
		UserInfo.userInfo();
		ConfirmFormBean bean = new ConfirmFormBean();
		bean.setFl(OrderAct.fl);
		bean.setOrderId(OrderAct.orderId);
		bean.setUserId(String.valueOf(UserInfo.userid));
		// The response is kept in the shared static Manager.rm rather than a local, and the checks
		// below read it from there.
		Manager.rm = ConfirmService.getInstance().getConfirm(bean);
		if (Manager.rm == null) {
			handler.sendEmptyMessage(ERROR);
		} else {
			if (Manager.rm.getStatusCode() == 200) {
				Log.v("TAG", "connect order is ok");
				if (Manager.rm.getResult() == 0) {
					Log.v("TAG", "get order data is ok");
					// When StartAct.TIMEOUT is true no message is posted at all, so the progress
					// panel stays shown and the activity stays open.
					if (!StartAct.TIMEOUT) {
						info = (ConfirmInfo) Manager.rm.getObj();
						// parseBoolean yields true only for "true" in any letter case; null or any
						// other text gives false and leads to ERROR.
						boolean res = Boolean.parseBoolean(info.getRes());
						if (res) {
							hkorderno = info.getHkorderno();
							// A flag other than ZFB, YE or FMKYE posts nothing, leaving the screen
							// on the progress panel.
							if (OrderAct.fl.equals("ZFB")) {
								handler.sendEmptyMessage(ZFBOK);

							} else if (OrderAct.fl.equals("YE")) {
								handler.sendEmptyMessage(YEOK);
							} else if (OrderAct.fl.equals("FMKYE")) {
								handler.sendEmptyMessage(FEIMIOK);
							}

						} else {
							handler.sendEmptyMessage(ERROR);
						}
					}

				} else {
					handler.sendEmptyMessage(ERROR);
				}
			} else {
				handler.sendEmptyMessage(ERROR);
			}
		}
	}

	private static final int ERROR = 0;
	private static final int ZFBOK = 1;
	private static final int YEOK = 3;
	private static final int FEIMIOK = 4;
	private Handler handler;

	@Override
	protected void onResume() {
		super.onResume();

		// When the global toHome flag is set, this screen closes as soon as it comes back to the
		// foreground.
		if (MainFormTabAct.toHome) {
			finish();
		}
	}
}
