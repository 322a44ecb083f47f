/*
 * Account screen that shows the user's profile details and lets them change the login password or
 * set or change a payment password. Each action opens a dialog whose input is checked on the main
 * thread and copied into a request bean. A task on Manager.singleThread then calls the server,
 * puts the response in Manager.rm and stores the parsed result in a field. It then posts a message
 * to myHandler, which updates the dialog and button on the main thread. The flag field records
 * whether a payment password already exists; it decides both which dialog opens and which dialog a
 * success closes.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.mobclick.android.MobclickAgent;
import com.dorriren.core.domain.FixPassWFormBean;
import com.dorriren.core.domain.FixPasswServer;
import com.dorriren.core.domain.NewPasswd;
import com.dorriren.core.domain.SetZfmmFormBean;
import com.dorriren.core.domain.SetZfmmInfo;
import com.dorriren.core.domain.SetZfmmServer;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.StartAct;

/**
 * Implements Runnable so that the activity itself can be the login-password task; run() below is
 * passed to the executor.
 */
public class ZhangHaoGuanLi extends Activity implements Runnable {
	Button btn_fanhui, btn_xiugaimima, btn_set;
	private AlertDialog fixPasswDialog, fixZfdialog, setZfdialog;
	private TextView tv_username, tv_email, tv_phnumber, tv_type, tv_mark;
	/**
	 * These fields are reassigned each time a dialog is inflated, so they always point at the most
	 * recently opened dialog; the XGOK handler marks an error on whichever current-password field
	 * was set last.
	 */
	EditText tv_dangqianmima, tv_xinmima, tv_xinmima1;
	private Handler myHandler;
	/**
	 * Written by the background tasks and read by myHandler only after the matching message
	 * arrives.
	 */
	private NewPasswd psmsg;
	private SetZfmmInfo zjInfo;
	/**
	 * Message codes: XGOK is a login-password reply and ZFOK is a payment-password reply.
	 */
	private final int XGOK = 1, ZFOK = 2;
	private FixPassWFormBean fxbean;// 修改密码
	private SetZfmmFormBean zjbean;
	/**
	 * true means a payment password exists, so the button opens the change dialog; false opens the
	 * first-time set dialog.
	 */
	private boolean flag = false;
	/**
	 * A single instance is reused for every payment-password request; it is handed to the executor
	 * as a Runnable, so its run() executes there and is never started as its own thread.
	 */
	private Zfmima zfmm = new Zfmima();
	Manager manager;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhanghaoguanli);
		btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		btn_xiugaimima = (Button) findViewById(R.id.btn_xiugaimima);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phnumber = (TextView) findViewById(R.id.tv_phnumber);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		btn_set = (Button) findViewById(R.id.btn_set);
		// Refreshes the static UserInfo fields before they are copied into the views.
		UserInfo.userInfo();
		tv_username.setText(UserInfo.username);
		tv_email.setText(UserInfo.email);
		tv_phnumber.setText(UserInfo.phone);
		// When grade or points are null, the text from the layout stays in place.
		if (UserInfo.gradename != null) {
			tv_type.setText(UserInfo.gradename);
		}
		if (UserInfo.points != null) {
			tv_mark.setText(UserInfo.points);
		}
		zjInfo = new SetZfmmInfo();
		zjbean = new SetZfmmFormBean();
		fxbean = new FixPassWFormBean();
		// Created in onCreate on the main thread, so handleMessage can touch views and dialogs
		// posted to by the background tasks.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case XGOK:
					// A status ending in "1" (for example "1" or "01") counts as success; exactly
					// "0" puts the server message on the current-password field. Any other value
					// does nothing, and the dialog stays open.
					if (psmsg.getStats().endsWith("1")) {
						Toast.makeText(ZhangHaoGuanLi.this, psmsg.getMsg(),
								Toast.LENGTH_SHORT).show();
						fixPasswDialog.dismiss();
					} else if (psmsg.getStats().equals("0")) {
						tv_dangqianmima.setError(psmsg.getMsg());
						tv_dangqianmima.requestFocus();
					}
					break;
				case ZFOK:
					// On mark "1" only the marker "1" is saved to preferences. If flag was already
					// true, the change dialog is closed. Otherwise this was the first set, so flag
					// flips, the button is relabelled and the set dialog is closed.
					if (zjInfo.getMark().equals("1")) {
						StartAct.sp.edit()
								.putString("zfpassw", "1")// 只记已设支付密码, 不存密码本身
								.commit();
						if (flag) {
							fixZfdialog.dismiss();
						} else {
							flag = true;
							btn_set.setText("修改支付密码");
							setZfdialog.dismiss();
						}
					} else {
						// Failure keeps the dialog open and shows the server's message.
						Toast.makeText(ZhangHaoGuanLi.this, zjInfo.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		};
		// Whether UserInfo holds a payment password decides the first label and flag; onResume
		// repeats this check.
		if (UserInfo.zfpassw == null || UserInfo.zfpassw.length() == 0) {
			btn_set.setText("设置支付密码");
			flag = false;
		} else {
			btn_set.setText("修改支付密码");
			flag = true;
		}
		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The change path inflates a layout that also asks for the current payment
				// password.
				if (flag) {
					View xiugaimima = LayoutInflater.from(
							ZhangHaoGuanLi.this).inflate(R.layout.fixzjmm,
							null);
					Button btn_wancheng = (Button) xiugaimima
							.findViewById(R.id.btn_wancheng);
					Button btn_quxiao = (Button) xiugaimima
							.findViewById(R.id.btn_quxiao);
					tv_dangqianmima = (EditText) xiugaimima
							.findViewById(R.id.dangqianmima);
					tv_xinmima = (EditText) xiugaimima
							.findViewById(R.id.xinmima);
					tv_xinmima1 = (EditText) xiugaimima
							.findViewById(R.id.xinmima1);

					fixZfdialog = new AlertDialog.Builder(ZhangHaoGuanLi.this)
							.create();
					fixZfdialog.setView(xiugaimima);
					fixZfdialog.show();

					btn_quxiao.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fixZfdialog.dismiss();
						}
					});
					btn_wancheng.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checks run in order and stop at the first failure: each field
							// non-empty, then 6–20 trimmed characters for the current and new
							// values. For example, a new value "abc12" has length 5 and gets
							// "密码为6-20位！". The confirm field is not length-checked; it only has to
							// equal the new value.
							if (tv_dangqianmima.getText().toString().trim()
									.length() == 0) {
								tv_dangqianmima.setError("密码不能为空！");
								tv_dangqianmima.requestFocus();
								return;
							}
							if (tv_xinmima.getText().toString().trim()
									.length() == 0) {
								tv_xinmima.setError("新密码不能为空！");
								tv_xinmima.requestFocus();
								return;
							}
							if (tv_xinmima1.getText().toString().trim()
									.length() == 0) {
								tv_xinmima1.setError("确认密码不能为空！");
								tv_xinmima1.requestFocus();
								return;
							}
							if (tv_dangqianmima.getText().toString().trim()
									.length() < 6
									|| tv_dangqianmima.getText().toString()
											.trim().length() > 20) {
								tv_dangqianmima.setError("密码为6-20位！");
								tv_dangqianmima.requestFocus();
								return;
							}
							if (tv_xinmima.getText().toString().trim()
									.length() < 6
									|| tv_xinmima.getText().toString().trim()
											.length() > 20) {
								tv_xinmima.setError("密码为6-20位！");
								tv_xinmima.requestFocus();
								return;
							}
							if (tv_xinmima
									.getText()
									.toString()
									.trim()
									.equals(tv_xinmima1.getText().toString()
											.trim())) {
								// setFlag(false) marks this request as a change carrying old
								// (passwd1) and new (passwdtwo) values.
								zjbean.setUserid(String.valueOf(UserInfo.userid));
								zjbean.setFlag(false);
								zjbean.setPasswd1(tv_dangqianmima.getText()
										.toString().trim());
								zjbean.setPasswdtwo(tv_xinmima.getText()
										.toString().trim());
								// Runs Zfmima.run() on the shared executor; the reply arrives as
								// ZFOK.
								Manager.singleThread.execute(zfmm);
							} else {
								// On a mismatch only the confirm field is cleared, so the user
								// retypes just that one.
								tv_xinmima1.setText("");
								tv_xinmima1.setError("新密码与确认密码不一致！");
								tv_xinmima1.requestFocus();
							}
						}
					});
				} else {
					View xiugaimima = LayoutInflater.from(
							ZhangHaoGuanLi.this).inflate(R.layout.setzfmm,
							null);
					Button btn_wancheng = (Button) xiugaimima
							.findViewById(R.id.btn_wancheng);
					Button btn_quxiao = (Button) xiugaimima
							.findViewById(R.id.btn_quxiao);

					tv_xinmima = (EditText) xiugaimima
							.findViewById(R.id.xinmima);
					tv_xinmima1 = (EditText) xiugaimima
							.findViewById(R.id.xinmima1);

					setZfdialog = new AlertDialog.Builder(ZhangHaoGuanLi.this)
							.create();
					setZfdialog.setView(xiugaimima);
					setZfdialog.show();

					btn_quxiao.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setZfdialog.dismiss();
						}
					});
					btn_wancheng.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The set path has no current-password field, so it checks only the
							// new value and its confirmation.
							if (tv_xinmima.getText().toString().trim()
									.length() == 0) {
								tv_xinmima.setError("密码不能为空！");
								tv_xinmima.requestFocus();
								return;
							}
							if (tv_xinmima1.getText().toString().trim()
									.length() == 0) {
								tv_xinmima1.setError("确认密码不能为空！");
								tv_xinmima1.requestFocus();
								return;
							}
							if (tv_xinmima.getText().toString().trim()
									.length() < 6
									|| tv_xinmima.getText().toString().trim()
											.length() > 20) {
								tv_xinmima.setError("密码为6-20位！");
								tv_xinmima.requestFocus();
								return;
							}

							if (tv_xinmima
									.getText()
									.toString()
									.trim()
									.equals(tv_xinmima1.getText().toString()
											.trim())) {

								zjbean.setUserid(String.valueOf(UserInfo.userid));
								// setFlag(true) marks a first-time set; only passwdtwo is filled
								// for this request.
								zjbean.setFlag(true);
								zjbean.setPasswdtwo(tv_xinmima.getText()
										.toString().trim());
								Manager.singleThread.execute(zfmm);
							} else {
								tv_xinmima1.setText("");
								tv_xinmima1.setError("密码与确认密码不一致！");
								tv_xinmima1.requestFocus();
							}
						}
					});
				}
			}
		});
		// Closes the screen and returns to the previous activity.
		btn_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ZhangHaoGuanLi.this.finish();
			}
		});
		// The login-password dialog uses the same field ids and validation order as the payment
		// change dialog, but fills fxbean.
		btn_xiugaimima.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View xiugaimima = LayoutInflater.from(
						ZhangHaoGuanLi.this).inflate(R.layout.xiugaimima, null);
				Button btn_wancheng = (Button) xiugaimima
						.findViewById(R.id.btn_wancheng);
				Button btn_quxiao = (Button) xiugaimima
						.findViewById(R.id.btn_quxiao);

				tv_dangqianmima = (EditText) xiugaimima
						.findViewById(R.id.dangqianmima);
				tv_xinmima = (EditText) xiugaimima.findViewById(R.id.xinmima);
				tv_xinmima1 = (EditText) xiugaimima.findViewById(R.id.xinmima1);

				fixPasswDialog = new AlertDialog.Builder(ZhangHaoGuanLi.this).create();
				fixPasswDialog.setView(xiugaimima);
				fixPasswDialog.show();

				btn_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fixPasswDialog.dismiss();
					}
				});
				btn_wancheng.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tv_dangqianmima.getText().toString().trim()
								.length() == 0) {
							tv_dangqianmima.setError("密码不能为空！");
							tv_dangqianmima.requestFocus();
							return;
						}

						if (tv_xinmima.getText().toString().trim().length() == 0) {
							tv_xinmima.setError("新密码不能为空！");
							tv_xinmima.requestFocus();
							return;
						}
						if (tv_xinmima1.getText().toString().trim().length() == 0) {
							tv_xinmima1.setError("确认密码不能为空！");
							tv_xinmima1.requestFocus();
							return;
						}

						if (tv_dangqianmima.getText().toString().trim()
								.length() < 6
								|| tv_dangqianmima.getText().toString().trim()
										.length() > 20) {
							tv_dangqianmima.setError("密码为6-20位！");
							tv_dangqianmima.requestFocus();
							return;
						}
						if (tv_xinmima.getText().toString().trim().length() < 6
								|| tv_xinmima.getText().toString().trim()
										.length() > 20) {
							tv_xinmima.setError("密码为6-20位！");
							tv_xinmima.requestFocus();
							return;
						}

						if (tv_xinmima
								.getText()
								.toString()
								.trim()
								.equals(tv_xinmima1.getText().toString().trim())) {

							// UserInfo.userid is sent as a string.
							fxbean.setUserid(String.valueOf(UserInfo.userid));
							fxbean.setOldPw(tv_dangqianmima.getText()
									.toString().trim());
							fxbean.setNewPw(tv_xinmima.getText().toString()
									.trim());
							// Submits this activity's run(); the result comes back to the handler
							// as XGOK.
							Manager.singleThread.execute(ZhangHaoGuanLi.this);
						} else {
							tv_xinmima1.setText("");
							tv_xinmima1.setError("新密码与确认密码不一致！");
							tv_xinmima1.requestFocus();
						}
					}
				});
			}
		});
	}

	/**
	 * Sends fxbean to FixPasswServer. XGOK is posted only when the response is non-null, the
	 * status is NET_SUCCESS and the result is RESULT_OK. In every other case nothing is posted,
	 * and the dialog stays open without feedback.
	 */
	public void run() {
		// Manager.rm is shared with Zfmima, which also writes it; both tasks go through
		// Manager.singleThread.
		Manager.rm = FixPasswServer.getInstance().getFixpassw(fxbean);
		if (Manager.rm != null) {
			if (Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
				if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
					psmsg = (NewPasswd) Manager.rm.getObj();
					myHandler.sendEmptyMessage(XGOK);
				}
			}
		}
	}
	
	/**
	 * Background payment-password request built from zjbean; zjbean's flag tells the server
	 * whether this is a set or a change.
	 */
	class Zfmima extends Thread {
		public void run() {
			super.run();
			Manager.rm = SetZfmmServer.getInstance().getZfmm(zjbean);
			if (Manager.rm != null) {
				// Compares against the literals 200 and 0 instead of the named constants used in
				// run() above; on any mismatch no message is posted.
				if (Manager.rm.getStatusCode() == 200) {
					if (Manager.rm.getResult() == 0) {
						zjInfo = (SetZfmmInfo) Manager.rm.getObj();
						// Logs the server message and mark under the tag "test" before the handler
						// reads zjInfo.
						Log.e("test", zjInfo.getMsg() + "|" + zjInfo.getMark());
						myHandler.sendEmptyMessage(ZFOK);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads UserInfo and recomputes flag on every resume, so the button matches the stored
		// payment-password state after returning to this screen.
		UserInfo.userInfo();
		if (UserInfo.zfpassw == null || UserInfo.zfpassw.length() == 0) {
			btn_set.setText("设置支付密码");
			flag = false;
		} else {
			btn_set.setText("修改支付密码");
			flag = true;
		}
	}
}
