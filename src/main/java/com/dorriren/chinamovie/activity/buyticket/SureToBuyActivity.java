/*
 * Shows a ticket purchase confirmation screen. It reads the TicketToBuy from the launching intent
 * and fills in film and cinema names, then takes the seat count and the seat list from static
 * state in LanleNorActivity. The wallet balance comes from private shared preferences and is
 * reread in onResume, so a balance changed while another screen was in front shows up on return.
 * The recharge button opens a chain of dialogs: pick a payment channel, pick an amount, then start
 * AlixDemo or TTFAct with that amount. The handler shows the loading overlay on message 0 and
 * hides it on message 1.
 */
package com.dorriren.chinamovie.activity.buyticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorriren.chinamovie.buyticket.ErWeiMaDTO;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.mobilefree.R;
import com.dorriren.tiantianfu.TTFAct;
import com.dorriren.zhifubao.AlixDemo;

import java.util.Timer;
import java.util.TimerTask;

public class SureToBuyActivity extends Activity {
	RelativeLayout RLLoading;
	/**
	 * Static and assigned in onCreate, which always runs before onResume reads the balance through
	 * it.
	 */
	public static SharedPreferences sf;
	public static SharedPreferences.Editor editor;
	String PREFS_NAME = "com.dorriren.chinamovie.mymoneybag";
	TextView text_moviename, text_cinemaname, text_changci, text_lastprice,
			text_numbers, text_mymoneybag;
	Button btn_ok, btn_chongzhi, btn_fanhui;
	private TicketToBuy tickettobuy;
	ListView list_seatinfo;
	private StringBuffer sname = new StringBuffer();
	public static ErWeiMaDTO erweima;
	AnimationDrawable frameAnim;
	public static float mymoneybag;
	public static float zongjia;
	/**
	 * Message 1 needs a message 0 first, because RLLoading and frameAnim are only looked up and
	 * assigned in case 0; sending 1 first would dereference null.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				RLLoading = (RelativeLayout) findViewById(R.id.llLoading);
				RLLoading.setVisibility(View.VISIBLE);
				ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
				loadingImg.setBackgroundResource(R.drawable.loadinganim);
				frameAnim = (AnimationDrawable) loadingImg.getBackground();

				// The animation is started 100 ms later on the Timer's own thread, not in this
				// handler call; Timer(false) creates a non-daemon thread for it.
				new Timer(false).schedule(new MyAnimationRoutine(), 100);
				break;
			case 1:
				frameAnim.stop();
				RLLoading.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the timer thread and starts the frameAnim that message 0 assigned just before
	 * scheduling it.
	 */
	class MyAnimationRoutine extends TimerTask {
		@Override
		public void run() {
			frameAnim.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not return early, so the balance below is still reread and shown on the
		// closing screen.
		if(MyTicketsActivity.zhuye){
			finish();
		}
		// Falls back to 10000 when no "mymoney" value has been stored yet.
		mymoneybag = sf.getFloat("mymoney", 10000);
		text_mymoneybag.setText(mymoneybag + "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.suretobuy);

		tickettobuy = (TicketToBuy) getIntent().getSerializableExtra(
				"tickettobuy");
		text_mymoneybag = (TextView) findViewById(R.id.text_mymoneybag);
		sf = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		editor = sf.edit();
		mymoneybag = sf.getFloat("mymoney", 10000);// 获取余额
		text_mymoneybag.setText(mymoneybag + "");
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// 充值
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		// The two index fields live in this listener, so every nested dialog below shares them and
		// they survive between clicks. Each path resets them to 0 because every list dialog opens
		// with item 0 checked; a stale index would not match what the user sees.
		btn_chongzhi.setOnClickListener(new View.OnClickListener() {
			int selectedPayIndex = 0;
			int selectedAmountIndex = 0;

			@Override
			public void onClick(View v) {

				String[] zhifu = { "支付宝", "天天支付" };
				// Item 0 is pre-checked, matching selectedPayIndex's default, so pressing confirm
				// without tapping an option picks the first channel.
				new AlertDialog.Builder(SureToBuyActivity.this)
						.setSingleChoiceItems(zhifu, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										selectedPayIndex = which;

									}
								})
						.setTitle("请选择充值方式")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (selectedPayIndex) {
										case 0:
											// The chosen string is passed verbatim as "price1";
											// for example, picking the third item sends "20".
											final String[] zhifubaojine = {
													"0.01", "10", "20", "30",
													"50", "100", "200", "300",
													"500" };
											new AlertDialog.Builder(
													SureToBuyActivity.this)
													.setSingleChoiceItems(
															zhifubaojine,
															0,
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	selectedAmountIndex = which;
																}
															})
													.setTitle("请选择充值金额(单位:元)")
													.setPositiveButton(
															"确定",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	Intent intent = new Intent();
																	intent.putExtra(
																			"name1",
																			"充值");
																	intent.putExtra(
																			"intro1",
																			"快速充值.");
																	intent.putExtra(
																			"price1",
																			zhifubaojine[selectedAmountIndex]);
																	intent.setClass(
																			SureToBuyActivity.this,
																			AlixDemo.class);
																	startActivity(intent);
																	// selectedPayIndex needs no reset here, since this
																	// branch only runs when it is already 0.
																	selectedAmountIndex = 0;
																}
															})
													.setNegativeButton("取消",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	selectedAmountIndex = 0;
																}
															}).show();
											break;
										case 1:
											// These labels are display text only; the switch below
											// turns each index into a payMoney value.
											final String[] jine = { "10元",
													"20元", "30元", "50元", "100元",
													"200元", "300元" };
											new AlertDialog.Builder(
													SureToBuyActivity.this)
													.setSingleChoiceItems(
															jine,
															0,
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	selectedAmountIndex = which;
																}
															})
													.setTitle("请选择充值金额")
													.setPositiveButton(
															"确定",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	String payMoney = null;
																	// Each index maps to a hundred times the number in
																	// its label; for example, index 3, "50元", becomes
																	// "5000". The default leaves payMoney null, which
																	// the seven-item list above cannot reach.
																	switch (selectedAmountIndex) {
																	case 0:
																		payMoney = "1000";
																		break;
																	case 1:
																		payMoney = "2000";
																		break;
																	case 2:
																		payMoney = "3000";
																		break;
																	case 3:
																		payMoney = "5000";
																		break;
																	case 4:
																		payMoney = "10000";
																		break;
																	case 5:
																		payMoney = "20000";
																		break;
																	case 6:
																		payMoney = "30000";
																		break;
																	default:

																		break;
																	}

																	// Both indexes are cleared before TTFAct starts, so
																	// the next recharge opens with the first channel and
																	// first amount.
																	selectedPayIndex = 0;
																	selectedAmountIndex = 0;

																	Intent intent = new Intent();
																	intent.putExtra(
																			"payMoney",
																			payMoney);
																	intent.setClass(
																			SureToBuyActivity.this,
																			TTFAct.class);
																	startActivity(intent);
																}
															})
													.setNegativeButton("取消",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	selectedAmountIndex = 0;
																	selectedPayIndex = 0;
																}
															}).show();
											break;
										default:

											// Reached only if the index is neither 0 nor 1, which
											// the two-item list cannot produce.
											selectedPayIndex = 0;
											break;
										}

									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling at the first step clears both indexes, including any
								// amount left from an earlier dialog.
								selectedPayIndex = 0;
								selectedAmountIndex = 0;
							}
						}).show();

			}
		});

		btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SureToBuyActivity.this.finish();

			}
		});

		text_moviename = (TextView) findViewById(R.id.text_moviename);
		// The launching intent must carry "tickettobuy", or this line fails on a null ticket.
		text_moviename.setText(tickettobuy.getFilmName());

		text_cinemaname = (TextView) findViewById(R.id.text_cinemaname);
		text_cinemaname.setText(tickettobuy.getCinemaName());

		text_changci = (TextView) findViewById(R.id.text_changci);
		text_numbers = (TextView) findViewById(R.id.text_numbers);
		// The count is read once here; changes to selectedCount afterwards are not reflected.
		text_numbers.setText(LanleNorActivity.selectedCount + "");
		text_lastprice = (TextView) findViewById(R.id.text_lastprice);
		text_mymoneybag = (TextView) findViewById(R.id.text_mymoneybag);
		// The balance is rewritten with the "元" unit, but onResume, which runs after onCreate,
		// sets it again without the unit.
		text_mymoneybag.setText(mymoneybag + "元");

		list_seatinfo = (ListView) findViewById(R.id.list_seatinfo);
		list_seatinfo.setAdapter(new MyAdapter(this));
	}

	/**
	 * Lists one row per entry of LanleNorActivity.chosenSeats. The list is read on each call, so
	 * rows reflect the static list at draw time. getItem returns the position itself rather than a
	 * seat.
	 */
	class MyAdapter extends BaseAdapter {
		private ViewHolder holder;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return LanleNorActivity.chosenSeats.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered, and caches its TextViews in a
			// ViewHolder stored as the view's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.seatinfo, null);
				holder = new ViewHolder();
				holder.text_yingting = (TextView) convertView
						.findViewById(R.id.text_yingting);
				holder.text_seatinfo = (TextView) convertView
						.findViewById(R.id.text_seatinfo);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			// Builds the label from the seat's graph row and column; for example, row 5 and column
			// 8 give "5排8列".
			holder.text_seatinfo.setText(String.valueOf(LanleNorActivity.chosenSeats
					.get(position).getZuowei().getGraphrow())
					+ "排"
					+ LanleNorActivity.chosenSeats.get(position).getZuowei()
							.getGraphcol() + "列");
			return convertView;
		}

		class ViewHolder {
			TextView text_yingting, text_seatinfo;
		}

	}

}
