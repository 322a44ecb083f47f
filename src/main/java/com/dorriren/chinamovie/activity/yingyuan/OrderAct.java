/*
 * Shows a ticket order for the seats chosen on the previous screen, places that order on a worker
 * thread, and walks the user through a two-stage payment under a fifteen-minute countdown.
 * onCreate starts the countdown thread, builds the views in init, then runs this activity's own
 * run() through Manager.runThread to submit the order. run(), PWConfirmThread and JiShiQi only
 * post message codes to orderHandler, which makes all view changes on the UI thread. The pay
 * button first settles the payment method, checking the payment password when paying from balance;
 * once isSecondConfirm is set, it opens ConfirmDialogAct with the ticket. onResume resets that
 * two-stage state each time the screen returns.
 */
package com.dorriren.chinamovie.activity.yingyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenor.Seat;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.activity.buyticket.LanleNorActivity;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.OrderFormBean;
import com.dorriren.core.domain.OrderInfo;
import com.dorriren.core.domain.OrderService;
import com.dorriren.core.domain.ZFPassword;
import com.dorriren.core.domain.ZFPasswordService;
import com.dorriren.core.domain.ZuoWeiFormBean;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.StartAct;

import java.util.List;

public class OrderAct extends Activity implements Runnable {
	
	private static final String TAG = "ConfirmPW";
	private TextView yyName, yyAdd, yyPhone, fytime, yuzhong, yingti, jiage,
			zuoweihao, piaoshu, heji, daoJiShi;
	private RadioGroup rGroup;
	private ImageView txImg;
	/**
	 * True only when the server's order reply parses as "true"; it decides between posting ORDEROK
	 * and NETERROR.
	 */
	private boolean dingDanReady = false;
	/**
	 * Taken from the static LanleNorActivity.chosenSeats, not from the intent; it drives both the
	 * seat text in init and the seat detail string sent with the order.
	 */
	private List<Seat> seats;
	Manager manager;
	ZuoWeiFormBean zuoWeiFormBean;
	private OrderInfo orderInfo;
	/**
	 * Message codes for orderHandler; ZHIFUDIALOG, TIMEOUT and CANNOTORDER also serve as
	 * showDialog ids, so onCreateDialog switches on the same values.
	 */
	private static final int ORDEROK = 1;
	private static final int ERROR = 2;
	private static final int NETERROR = 3;
	private static final int ZHIFUDIALOG = 4;
	private static final int CONFIRMINFO = 5;
	private static final int SETTIME = 6;
	private static final int TIMEOUT = 7;
	private static final int FINISH = 8;
	private static final int CANNOTORDER = 71;
	/**
	 * Public and static, so the id of the last order placed stays readable after this activity is
	 * gone; run() sets it from the server reply.
	 */
	public static String orderId;
	private Handler orderHandler;
	private Button btn_back;
	private RadioButton rb_ye, rb_zfb;
	/**
	 * Chosen payment method, "ZFB", "YE" or "FMKYE"; static, so it keeps the last choice across
	 * instances until onResume or a click sets it again.
	 */
	public static String fl = "ZFB";
	/**
	 * 判断是否为非米卡
	 */
	private static final String TYPE_FEIMIKA = "1";
	private TicketToBuy tickettobuy;
	private Button zhifubtn;
	private EditText et;
	private String passWord;
	private ZFPassword pwInfo;
	private TextView information;
	/**
	 * One thread object reused for every password check; it is handed to Manager.runThread wrapped
	 * in a RunnableAdapter rather than started directly.
	 */
	private PWConfirmThread confirmTh = new PWConfirmThread();
	/**
	 * False on the first stage of the pay button, where the method is chosen; true once a click
	 * should open ConfirmDialogAct. onResume sets it back to false.
	 */
	private boolean isSecondConfirm = false;
	/**
	 * Countdown minutes and seconds; because they are static, onCreate resets them to 14 and 60 so
	 * a new order does not continue an old countdown.
	 */
	private static int fen = 14;
	private static int miao = 60;
	/**
	 * Loop flag of the countdown thread; cleared in onDestroy and on timeout.
	 */
	private boolean isNotOver;
	/**
	 * Text built by the countdown thread and read by the handler on SETTIME.
	 */
	private String times;

	@Override
	protected void onPause() {

		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdan);
		fen = 14;
		miao = 60;
		isNotOver = true;

		// The countdown starts before the order request is sent, so the payment window also covers
		// the wait for the server.
		new JiShiQi().start();
		seats = LanleNorActivity.chosenSeats;
		tickettobuy = (TicketToBuy) getIntent().getSerializableExtra(
				"tickettobuy");
		zuoWeiFormBean = tickettobuy.getZuoWeiFormBean();

		// 取余额
		com.dorriren.core.util.UserInfo.userInfo();

		init();
		manager = Manager.getInstance(getApplicationContext());
		Log.v("OrderAct", tickettobuy.getCity() + "  "
				+ tickettobuy.getFilmName() + "  " + tickettobuy.getCinemaName()
				+ "  " + tickettobuy.getDate() + "  " + tickettobuy.getQuyu());
		// Submits the order by running this activity's run() off the UI thread; its outcome
		// arrives at orderHandler.
		Manager.runThread(new RunnableAdapter(this, this), true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets MainFormTabAct.toChangCi and closes the screen; every other key goes to the
		// default handling.
		if (keyCode == event.KEYCODE_BACK) {
			MainFormTabAct.toChangCi = true;
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void init() {
		daoJiShi = (TextView) findViewById(R.id.daoJiShi);
		rGroup = (RadioGroup) findViewById(R.id.rGroup);
		information = (TextView) findViewById(R.id.information);
		// Created on the UI thread, so messages from the worker threads are handled there and may
		// change views.
		orderHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
				case ORDEROK:
					// Server prices replace the local per-ticket price set in init. The total is
					// written back into tickettobuy, where the balance check and ConfirmDialogAct
					// read it.
					jiage.setText(orderInfo.getPriceone() + "元");
					rb_ye.setText("余额" + UserInfo.balance + "元");
					heji.setText("合计：" + orderInfo.getPrice() + "元(含手续费:"
							+ orderInfo.getPricecommon() + "元)");
					tickettobuy.setPrice(orderInfo.getPrice());
					zhifubtn.setVisibility(View.VISIBLE);
					break;
				case ERROR:

					zhifubtn.setVisibility(View.INVISIBLE);
					Toast.makeText(OrderAct.this, "网络异常，请重新操作。",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case NETERROR:
					zhifubtn.setVisibility(View.INVISIBLE);
					Toast.makeText(OrderAct.this, "订单有误，请重新操作。",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case ZHIFUDIALOG:

					break;
				case CONFIRMINFO:
					// The password reply's res field must parse as "true"; any other value counts
					// as a wrong password.
					boolean res = Boolean.parseBoolean(pwInfo.getRes());
					if (res) {
						zhifubtn.setText("确认无误,立即支付");
						rGroup.setVisibility(View.GONE);
						information.setVisibility(View.VISIBLE);
						isSecondConfirm = true;
					} else {
						et.setError("支付密码有误,请重新输入。");
						// showDialog keeps the dialog made for each id, so this reopens the same
						// dialog with the same EditText, which now shows the error.
						showDialog(ZHIFUDIALOG);
					}
					break;
				case SETTIME:
					daoJiShi.setText(times);
					break;
				case TIMEOUT:
					daoJiShi.setText("剩余支付时间：0分00秒");
					showDialog(TIMEOUT);
					break;
				case FINISH:
					finish();
					break;
				case CANNOTORDER:
					showDialog(CANNOTORDER);
					break;
				}
			}

		};
		btn_back = (Button) findViewById(R.id.ddbtn_fh);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainFormTabAct.toChangCi = true;
				finish();
			}
		});
		rb_ye = (RadioButton) findViewById(R.id.yue);
		rb_ye.setText("余额" + UserInfo.balance + "元");
		rb_zfb = (RadioButton) findViewById(R.id.zhifubao);

		yyName = (TextView) findViewById(R.id.yyname);
		yyName.setText(tickettobuy.getCinemaName());

		yyAdd = (TextView) findViewById(R.id.yyadd);
		yyAdd.setText(tickettobuy.getCinemaAdd());

		yyPhone = (TextView) findViewById(R.id.yyphone);
		yyPhone.setText(tickettobuy.getCinemaPhone());

		fytime = (TextView) findViewById(R.id.fytime);
		fytime.setText(zuoWeiFormBean.getTimestr());

		yuzhong = (TextView) findViewById(R.id.yuzhong);
		yuzhong.setText(zuoWeiFormBean.getType());

		yingti = (TextView) findViewById(R.id.yingti);
		yingti.setText(zuoWeiFormBean.getHallname());

		jiage = (TextView) findViewById(R.id.jiage);
		jiage.setText(zuoWeiFormBean.getRealprice() + "元");

		zuoweihao = (TextView) findViewById(R.id.zuoweihao);
		StringBuffer strBuf = new StringBuffer();
		// One line per seat: piece name, then the row followed by 排, then the column followed by
		// 列.
		for (Seat seat : seats) {
			strBuf.append(seat.getZuowei().getSeatpiecename());
			strBuf.append(seat.getZuowei().getSeatrow()+"排"); 
			strBuf.append(seat.getZuowei().getSeatcol()+"列"+"\n");
		}

		zuoweihao.setText(strBuf.toString());
		piaoshu = (TextView) findViewById(R.id.piaoshu);
		piaoshu.setText("票数：" + seats.size() + "张");

		heji = (TextView) findViewById(R.id.heji);

		txImg = (ImageView) findViewById(R.id.txImg);
		ImageHelper.getImageWithCache(tickettobuy.getFilmPhotoUrl(), txImg,
				R.drawable.default_list, false);

		zhifubtn = (Button) findViewById(R.id.zhifubtn);
		zhifubtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Second stage: every branch opens ConfirmDialogAct with the same ticket, so fl
				// only selects between identical branches here.
				if (isSecondConfirm) {
					if (UserInfo.logintype.equals(TYPE_FEIMIKA)) {
						Intent intent = new Intent();
						intent.setClass(OrderAct.this, ConfirmDialogAct.class);
						Bundle b = new Bundle();
						b.putSerializable("tickettobuy", tickettobuy);
						intent.putExtras(b);
						startActivity(intent);
					} else {
						if (fl.equals("ZFB")) {
							Intent intent = new Intent();
							intent.setClass(OrderAct.this,
									ConfirmDialogAct.class);
							Bundle b = new Bundle();
							b.putSerializable("tickettobuy", tickettobuy);
							intent.putExtras(b);
							startActivity(intent);
						} else if (fl.equals("YE")) {
							Intent intent = new Intent();
							intent.setClass(OrderAct.this,
									ConfirmDialogAct.class);
							Bundle b = new Bundle();
							b.putSerializable("tickettobuy", tickettobuy);
							intent.putExtras(b);
							startActivity(intent);
						}
					}
					
				} else {
					// 如果不为非米卡，则通过RadioGroup判别。
					if (UserInfo.logintype.equals(TYPE_FEIMIKA)) {
						// For the TYPE_FEIMIKA login type, the first click moves straight to the
						// second stage without a password.
						zhifubtn.setText("确认无误,立即支付");
						information.setVisibility(View.VISIBLE);
						isSecondConfirm = true;
					}else if(rb_ye.isChecked()||rb_zfb.isChecked()){
						if(rb_ye.isChecked()){
							fl="YE";
							// After ORDEROK, tickettobuy's price is the server total. For example,
							// a balance of 50 against a price of "60.0" shows the top-up toast,
							// while a balance of 80 opens the password dialog.
							if(com.dorriren.core.util.UserInfo.balance <Float.parseFloat(tickettobuy.getPrice())){
								Toast.makeText(OrderAct.this, "余额不足,请先充值。", Toast.LENGTH_LONG)
								.show();
							}else{
								showDialog(ZHIFUDIALOG);
							}
						}else if(rb_zfb.isChecked()){
							// The ZFB choice needs no password here and goes straight to the
							// second stage.
							fl="ZFB";
							zhifubtn.setText("确认无误,立即支付");
							rGroup.setVisibility(View.GONE);
							information.setVisibility(View.VISIBLE);
							isSecondConfirm = true;
						}
					}else {
						Toast.makeText(OrderAct.this, "请选择一种支付方式。",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(this);
		// When MainFormTabAct.toHome is true, the screen closes as soon as it resumes.
		if (MainFormTabAct.toHome) {
			finish();
		}

			// Each return to the screen restores the first stage, so the user must confirm again
			// after coming back from ConfirmDialogAct.
			if (UserInfo.logintype.equals(TYPE_FEIMIKA)) {
				fl = "FMKYE";
				rGroup.setVisibility(View.GONE);
				zhifubtn.setText("沸米卡支付");
			} else {
				zhifubtn.setText("支付");
				rGroup.setVisibility(View.VISIBLE);
			}
			information.setVisibility(View.GONE);
			isSecondConfirm = false;
	}

	// 下订单
	public void run() {
		// Cleared before the request so a value left over from an earlier order does not produce
		// CANNOTORDER.
		StartAct.cannotOrder = false;
		OrderFormBean orderFormBean = new OrderFormBean();
		StringBuffer strBuffer = new StringBuffer();
		// Each seat becomes six fields joined by "-", and seats are separated by ","; two seats
		// give a-b-c-d-e-f,g-h-i-j-k-l once the trailing comma is cut.
		for (Seat seat : seats) {
			strBuffer.append(seat.getZuowei().getSeatno() + "-");
			strBuffer.append(seat.getZuowei().getGraphrow() + "-");
			strBuffer.append(seat.getZuowei().getGraphcol() + "-");
			strBuffer.append(seat.getZuowei().getSeatpiecename() + "-");
			strBuffer.append(seat.getZuowei().getSeatrow() + "-");
			strBuffer.append(seat.getZuowei().getSeatcol() + ",");
		}
		// Drops the final comma. At least one seat is assumed, since an empty buffer would make
		// the end index -1 and the call throw.
		orderFormBean.setSeatdetail(strBuffer.substring(0, strBuffer.length() - 1));
		orderFormBean.setPrice(zuoWeiFormBean.getRealprice());
		orderFormBean.setPlaceno(zuoWeiFormBean.getPlaceno());
		orderFormBean.setPricetype(zuoWeiFormBean.getPricetype());
		orderFormBean.setHallno(zuoWeiFormBean.getHallno());
		orderFormBean.setFilmno(tickettobuy.getFilmNo());
		orderFormBean.setGoodsname(tickettobuy.getFilmName());
		orderFormBean.setFeaturappnum(zuoWeiFormBean.getFeaturappno());
		orderFormBean.setSchendtime(zuoWeiFormBean.getFeaturetime());
		orderFormBean.setUserId(String.valueOf(com.dorriren.core.util.UserInfo.userid));
		if (seats.size() > 0)
			orderFormBean.setHallname(zuoWeiFormBean.getHallname());

		Log.v("seatdetail", orderFormBean.getSeatdetail());
		Log.v("price", orderFormBean.getPrice());
		Log.v("placeno", orderFormBean.getPlaceno());
		Log.v("pricetype", orderFormBean.getPricetype());
		Log.v("hallno", orderFormBean.getHallno());
		Log.v("filmno", orderFormBean.getFilmno());
		Log.v("goodsname", orderFormBean.getGoodsname());
		Log.v("featurappnum", orderFormBean.getFeaturappnum());

		// Manager.rm is a static field shared with PWConfirmThread; the reply is read back from it
		// straight away.
		Manager.rm = OrderService.getInstance().getOrder(orderFormBean);
		if (Manager.rm != null) {

			if (Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {

				Log.v("TAG", "connect order is ok");
				if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
					Log.v("TAG", "get order data is ok");
					// When StartAct.TIMEOUT is set, no message is posted, so the screen keeps its
					// current state.
					if (StartAct.TIMEOUT) {

					} else {
						if (StartAct.cannotOrder) {
							orderHandler.sendEmptyMessage(CANNOTORDER);
						} else {
							orderInfo = (OrderInfo) Manager.rm.getObj();

							// Any exception while reading res counts as not ready;
							// Boolean.parseBoolean itself returns false for null or any text other
							// than "true".
							try {
								dingDanReady = Boolean.parseBoolean(orderInfo
										.getRes());
							} catch (Exception e) {
								dingDanReady = false;
							}
							orderId = orderInfo.getId();
							if (dingDanReady)
								orderHandler.sendEmptyMessage(ORDEROK);
							else
								orderHandler.sendEmptyMessage(NETERROR);
						}
					}
				} else {

					orderHandler.sendEmptyMessage(ERROR);

				}
			} else {

				orderHandler.sendEmptyMessage(ERROR);
			}
		} else {
			orderHandler.sendEmptyMessage(ERROR);
		}
	}

	/**
	 * Checks the password typed in the ZHIFUDIALOG dialog against the server for the current user
	 * id. A reply with status 200 and result 0 sets pwInfo and posts CONFIRMINFO; anything else
	 * posts ERROR, which closes the screen.
	 */
	class PWConfirmThread extends Thread {

		@Override
		public void run() {
			super.run();
			Log.v(TAG, "userID:" + String.valueOf(com.dorriren.core.util.UserInfo.userid));
			Manager.rm = ZFPasswordService.getInstance().confirmZFPassword(
					String.valueOf(com.dorriren.core.util.UserInfo.userid), passWord);
			if (Manager.rm != null) {

				if (Manager.rm.getStatusCode() == 200) {
					Log.v(TAG, "connect yingYuanList is ok");
					if (Manager.rm.getResult() == 0) {
						Log.v(TAG, "get yingYuanList data is ok");
						pwInfo = (ZFPassword) Manager.rm.getObj();
						orderHandler.sendEmptyMessage(CONFIRMINFO);
					} else {
						Log.v(TAG, "error!");
						orderHandler.sendEmptyMessage(ERROR);

					}

				} else {
					orderHandler.sendEmptyMessage(ERROR);

				}
			} else {
				orderHandler.sendEmptyMessage(ERROR);
			}

		}
	}

	/**
	 * showDialog calls this once per id, so the dialog built here, and for ZHIFUDIALOG its
	 * EditText, is reused on later calls.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case ZHIFUDIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入您的支付密码:");// 设置标题
			et = new EditText(OrderAct.this);
			et.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			builder.setView(et);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					passWord = et.getText().toString();
					// An empty password is flagged on the field and no check is started.
					if (passWord == null || passWord.length() == 0) {
						et.setError("支付密码不能为空。");
					} else { 
						Manager.runThread(new RunnableAdapter(confirmTh,
								OrderAct.this), true);
					}
				}
			});
			builder.setNegativeButton("取消", null);
			dialog = builder.create();
			break;
		case TIMEOUT:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("支付超时！");
			builder.setMessage("支付超时，请停止支付！");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sets MainFormTabAct.toChangCi and closes this screen by posting FINISH to
					// the handler.
					MainFormTabAct.toChangCi = true;
					orderHandler.sendEmptyMessage(FINISH);
				}
			});
			dialog = builder.create();
			break;
		case CANNOTORDER:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("消息");
			// The message text comes from StartAct.orderInfo.
			builder.setMessage(StartAct.orderInfo);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					MainFormTabAct.toChangCi = true;
					orderHandler.sendEmptyMessage(FINISH);
				}
			});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown loop, at most one tick later.
		isNotOver = false;
		super.onDestroy();
	}

	/**
	 * Counts down one second per loop. Starting from 14 and 60, the first tick shows 14分59秒. When
	 * miao reaches 0, the text shows 00 seconds, then miao returns to 60 and fen drops. After
	 * 0分00秒, fen becomes -1 with miao 60, which posts TIMEOUT and ends the loop, about 900 seconds
	 * after onCreate.
	 */
	class JiShiQi extends Thread {
		@Override
		public void run() {
			super.run();
			while (isNotOver) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				miao--;

				// Pads single-digit seconds, so 5 is shown as 05.
				if (miao < 10) {
					times = "剩余支付时间：" + fen + "分0" + miao + "秒";
				} else {
					times = "剩余支付时间：" + fen + "分" + miao + "秒";
				}
				if (miao == 0) {
					miao = 60;
					fen--;
				}
				// The check comes after the reset, so it sees fen -1 with miao 60 only on the tick
				// that displayed 0分00秒.
				if (fen == -1 && miao == 60) {
					orderHandler.sendEmptyMessage(TIMEOUT);
					isNotOver = false;
					break;
				}
				// Not reached on timeout, so the TIMEOUT handler sets the final text itself.
				orderHandler.sendEmptyMessage(SETTIME);
			}
		}
	}
}
