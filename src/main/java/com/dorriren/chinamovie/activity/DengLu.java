/*
 * Drives the login and registration screen. The login button checks the two fields, fills dlbean
 * and runs this activity's run() off the main thread through Manager.runThread. The register
 * button inflates a dialog whose OK button fills zcbean and runs ZhuceThread the same way. Each
 * background run keeps its parsed response in the shared static Manager.rm and posts one message
 * code to handler, which does all UI work on the main thread. After a successful login the profile
 * is written to StartAct.sp and the screen closes; after a successful registration the new name is
 * copied into the login form.
 */
package com.dorriren.chinamovie.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.DengluFormBean;
import com.dorriren.core.domain.DengluService;
import com.dorriren.core.domain.User;
import com.dorriren.core.domain.ZhuceFormBean;
import com.dorriren.core.domain.ZhuceInfo;
import com.dorriren.core.domain.ZhuceService;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.StartAct;

/**
 * 登录（用户 / 飞米卡）与注册
 */
public class DengLu extends Activity implements Runnable {
	/**
	 * Login form fields; their text is read and trimmed again on every login tap.
	 */
	private EditText et_zhanghao, et_mima;
	/**
	 * Registration dialog fields; they are bound again each time the dialog is inflated, so they
	 * always point at the latest dialog.
	 */
	private EditText yhmedit, passwedit, sureedit, yxedit, phoneedit, tuijian;
	private RadioGroup rGroup;
	private Button btn_denglu, btn_zhuce, btn_cancle;
	private AlertDialog zhuceDialog;
	/**
	 * One form object per action, reused for every attempt: the main thread fills it just before
	 * the background run starts and the run reads it, so a new tap replaces the previous values.
	 */
	private DengluFormBean dlbean = new DengluFormBean();
	private ZhuceFormBean zcbean = new ZhuceFormBean();
	/**
	 * Results of the last login and registration; each run resets its own to null first, and
	 * handler reads them after the run posts its code.
	 */
	private User user;
	private ZhuceInfo zcinfo;
	/**
	 * Only passed as a Runnable to RunnableAdapter, so its run() body is what executes; start() is
	 * not called in this class.
	 */
	private ZhuceThread zcThread = new ZhuceThread();
	Manager manager;

	/**
	 * Codes posted from the background runs to handler; they only need to differ from each other.
	 */
	private static final int DLOK = 0;
	private static final int DLFAIL = 1;
	private static final int ERROR = 2;
	private static final int ZCOK = 3;
	private static final int ZCFAIL = 4;

	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views, dialogs and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DLOK:
				// zfpassw stores only "1" when the user has a pay password and "" otherwise, never
				// the password itself. commit() writes synchronously, so the values are saved
				// before the toast and finish().
				StartAct.sp.edit()
						.putString("username", user.getUsername())
						.putLong("userid", user.getUserid())
						.putFloat("balance", user.getBalance())
						.putBoolean("denglu", true)
						.putString("blood", user.getBlood())
						.putString("constellation", user.getConstellation())
						.putString("zfpassw", user.getZfpassw() == null || user.getZfpassw().length() == 0 ? "" : "1")// 只记有无支付密码
						.putString("logintype", dlbean.getLogintype())
						.putString("phoneno", user.getPhoneno())
						.putString("email", user.getEmail())
						.putString("randcode", user.getRandcode())
						.putString("gradename", user.getGradename())
						.putString("points", user.getPoints())
						.commit();
				UserInfo.userInfo();
				Toast.makeText(DengLu.this, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case DLFAIL:
				// The server's message is preferred, for example its wrong-password text; the
				// generic text covers a null user or a null message.
				if (user != null && user.getMessage() != null) {
					Toast.makeText(DengLu.this, user.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DengLu.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case ZCOK:
				// Dismisses the dialog, puts the new name in the account field, clears the
				// password and selects user login, so the new account can sign in right away.
				Toast.makeText(DengLu.this, zcinfo.getMessage() != null ? zcinfo.getMessage() : "注册成功",
						Toast.LENGTH_SHORT).show();
				zhuceDialog.dismiss();
				et_zhanghao.setText(zcbean.getUsername());
				et_mima.setText("");
				rGroup.check(R.id.dl_user);
				break;
			case ZCFAIL:
				// The dialog stays open on failure so the user can correct the entries and submit
				// again.
				if (zcinfo != null && zcinfo.getMessage() != null) {
					Toast.makeText(DengLu.this, zcinfo.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DengLu.this, "注册失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// Posted when there was no response or the HTTP status was not NET_SUCCESS.
			case ERROR:
				Toast.makeText(DengLu.this, "网络异常，请重新操作。", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.denglu);
		manager = Manager.getInstance(getApplicationContext());

		et_zhanghao = (EditText) findViewById(R.id.et_zhanghao);
		et_mima = (EditText) findViewById(R.id.et_mima);
		rGroup = (RadioGroup) findViewById(R.id.rGroup);
		btn_denglu = (Button) findViewById(R.id.btn_denglu);
		btn_zhuce = (Button) findViewById(R.id.btn_zhuce);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);

		btn_denglu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String zhanghao = et_zhanghao.getText().toString().trim();
				String mima = et_mima.getText().toString().trim();
				if (zhanghao.length() == 0) {
					Toast.makeText(DengLu.this, "账号不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mima.length() == 0) {
					Toast.makeText(DengLu.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				dlbean.setUsername(zhanghao);
				dlbean.setPassword(mima);
				// "1" only when the card button is checked; any other state, including nothing
				// checked (id -1), sends "0".
				if (rGroup.getCheckedRadioButtonId() == R.id.dl_feimi) {
					dlbean.setLogintype("1");// 飞米卡登录
				} else {
					dlbean.setLogintype("0");// 用户登录
				}
				Manager.runThread(new RunnableAdapter(DengLu.this, DengLu.this), true);
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_zhuce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh view is inflated on every tap, so each dialog opens with empty fields.
				View zhuce = LayoutInflater.from(DengLu.this).inflate(R.layout.zhucedialog, null);
				yhmedit = (EditText) zhuce.findViewById(R.id.yhmedit);
				passwedit = (EditText) zhuce.findViewById(R.id.passwedit);
				sureedit = (EditText) zhuce.findViewById(R.id.sureedit);
				yxedit = (EditText) zhuce.findViewById(R.id.yxedit);
				phoneedit = (EditText) zhuce.findViewById(R.id.phoneedit);
				tuijian = (EditText) zhuce.findViewById(R.id.tuijian);
				Button btn_ok = (Button) zhuce.findViewById(R.id.zhuce);
				Button btn_quxiao = (Button) zhuce.findViewById(R.id.quxiao);

				zhuceDialog = new AlertDialog.Builder(DengLu.this).create();
				zhuceDialog.setView(zhuce);
				zhuceDialog.show();

				btn_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						zhuceDialog.dismiss();
					}
				});
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String yhm = yhmedit.getText().toString().trim();
						String passw = passwedit.getText().toString().trim();
						String sure = sureedit.getText().toString().trim();
						// Checks run in order: name, then password, then confirmation. Email,
						// phone and recommender are optional and may be sent as empty strings.
						if (yhm.length() == 0) {
							Toast.makeText(DengLu.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
							return;
						}
						if (passw.length() == 0) {
							Toast.makeText(DengLu.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
							return;
						}
						// Both values are compared after trimming, so "abc123" against "abc124" is
						// refused while a trailing space difference is not.
						if (!passw.equals(sure)) {
							Toast.makeText(DengLu.this, "密码与确认密码不一致！", Toast.LENGTH_SHORT).show();
							return;
						}
						zcbean.setUsername(yhm);
						zcbean.setPassword(passw);
						zcbean.setEmail(yxedit.getText().toString().trim());
						zcbean.setPhonenum(phoneedit.getText().toString().trim());
						zcbean.setRecommend(tuijian.getText().toString().trim());
						Manager.runThread(new RunnableAdapter(zcThread, DengLu.this), true);
					}
				});
			}
		});
	}

	// 登录
	@Override
	public void run() {
		// Cleared first so a failed request cannot show the message of an earlier attempt in
		// DLFAIL.
		user = null;
		// Manager.rm is a static field that other screens also write, so this run reads the result
		// right after the call.
		Manager.rm = DengluService.getInstance().getOrder(dlbean);
		if (Manager.rm == null || Manager.rm.getStatusCode() != HttpClient.NET_SUCCESS) {
			handler.sendEmptyMessage(ERROR);
		} else {
			user = (User) Manager.rm.getObj();
			// Success needs all three: RESULT_OK, a parsed User, and that user's isDenglu() being
			// true; anything else is DLFAIL.
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK && user != null && user.isDenglu()) {
				handler.sendEmptyMessage(DLOK);
			} else {
				handler.sendEmptyMessage(DLFAIL);
			}
		}
	}

	// 注册
	class ZhuceThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Same pattern as login: clear the old result, call the service, then choose ERROR,
			// ZCOK or ZCFAIL.
			zcinfo = null;
			Manager.rm = ZhuceService.getInstance().getOrder(zcbean);
			if (Manager.rm == null || Manager.rm.getStatusCode() != HttpClient.NET_SUCCESS) {
				handler.sendEmptyMessage(ERROR);
			} else {
				zcinfo = (ZhuceInfo) Manager.rm.getObj();
				// A parsed ZhuceInfo with RESULT_OK still counts as a failure unless isFlag() is
				// true.
				if (Manager.rm.getResult() == ResponseMessage.RESULT_OK && zcinfo != null && zcinfo.isFlag()) {
					handler.sendEmptyMessage(ZCOK);
				} else {
					handler.sendEmptyMessage(ZCFAIL);
				}
			}
		}
	}
}
