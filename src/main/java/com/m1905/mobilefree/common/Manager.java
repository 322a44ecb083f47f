/*
 * Holds process-wide state behind a singleton: the first getInstance(context) builds the
 * preference stores, device identity and HTTP client with its default headers, and publishes them
 * in static fields. runThread queues work on one background thread, so tasks run one at a time in
 * submission order. The static handler shows or dismisses a progress dialog when SHOW or DISMISS
 * arrives. Identity and version data are saved to preferences as strings.
 */
package com.m1905.mobilefree.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.m1905.mobilefree.net.ApacheClient;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.util.Md5;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.mobilefree.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicHeader;

/**
 * 管理类（单例/工厂）
 * 
 */
public class Manager {
	/**
	 * The adapter from the latest runThread call with showDialog true; SHOW builds its dialog from
	 * this adapter's context.
	 */
	static RunnableAdapter adapter;

	public static final int SHOW = 1;
	public static final int DISMISS = 2;
	private static final String TAG = "Manager";
	static ProgressDialog mypDialog;//用于显示进度条	
	
	public static int loginState = 0;
	public static int activeState = 0;
	/**
	 * Default city id 49, paired with currentCityName.
	 */
	public static long currentCity = 49;// 当前查看电影的城市（默认为成都）
	public static String currentCityName = "成都";

	private long thisOpen;

	private Context context;

	private static Manager instance;

	public static Identify identify;

	public static HttpClient client;

	public static ResponseMessage rm;

	public SharedPreferences sp;

	public static SharedPreferences sp_cache;

	public static boolean promptNetwork = true;// 首次查询城市名称时是否需要提示网络

	/**
	 * client, sp_cache and identify stay null until this runs, so code using them must run after
	 * getInstance(context).
	 */
	private Manager(Context context) {
		this.context = context;
		thisOpen = System.currentTimeMillis();
		sp = this.context.getSharedPreferences(Constant.SHARED_PREFERENCES,
				Context.MODE_PRIVATE);
		sp_cache = this.context.getSharedPreferences(
				Constant.SHARED_PREFERENCES_CACHE, Context.MODE_PRIVATE);
		identify = new Identify(context);

		// 实例client
		client = new ApacheClient();
		// Every request carries these headers; "key" is the MD5 of the device id joined to
		// Constant.KEYCODE.
		client.setDefaultHeaders(new BasicHeader[] {
				new BasicHeader("uid", "100"),
				new BasicHeader("pid", Constant.VERSION.getPid() + ""),
				new BasicHeader("ver", Constant.VERSION.getVer()),
				new BasicHeader("mid", identify.getMid() + ""),
				new BasicHeader("did", identify.getDid() + ""),
				new BasicHeader("sid", identify.getSid() + ""),
				new BasicHeader("key", Md5.getMD5(identify.getDid()
						+ "" + Constant.KEYCODE)) });
		client.setUseDefaultHeader(true);
		((ApacheClient) client).init();

	}

	/**
	 * 单线程池（用于处理文件）
	 */
	public static ExecutorService singleThread = Executors.newSingleThreadExecutor();

	/**
	 * 执行线程
	 * 
	 * @param thread
	 *            要执行的线程
	 * @param showDialog
	 *            true--显示progressdialog false--不显示progressdialog
	 */
	public static void runThread(RunnableAdapter thread,boolean showDialog) {
		// With a dialog, the adapter itself is queued; without one, only the runnable from
		// getThread() is.
		if(showDialog){
			adapter=thread;
			singleThread.execute(thread);
		}
		else {
			singleThread.execute(thread.getThread());
		}
	}

	//在UI主线程中处理消息队列
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW:
				// Each SHOW creates a new dialog and overwrites mypDialog, so DISMISS reaches only
				// the latest one.
				mypDialog = new ProgressDialog(adapter.getContext());//实例化一个进度条
				mypDialog.setIndeterminateDrawable(adapter.getContext().getResources().
						getDrawable(R.drawable.filmloading));
				 mypDialog.setIndeterminate(false);
				 mypDialog.setCancelable(true);						
				 mypDialog.setMessage("数据加载中...");
				 mypDialog.show();
				break;
			case DISMISS:
				// No dialog has been created before the first SHOW, so DISMISS depends on SHOW
				// having been handled first.
				mypDialog.dismiss();
			}
		}
	};

	/**
	 * 用于获取一个Manager的实例（所有操作都通过他调用）
	 * 
	 * @return
	 */
	public static Manager getInstance() {
		// Returns null until getInstance(context) has run.
		return instance;
	}

	/**
	 * 单例模式（获取实例）
	 * 
	 * @param context
	 * @return
	 */
	public static Manager getInstance(Context context) {
		// The context is used only on the first call; later calls return the existing instance,
		// whatever is passed.
		if (instance == null) {
			instance = new Manager(context);
		}
		return instance;
	}

	public void checkIdentify() {
		
		// A stored identity is loaded into identify; otherwise the fresh one is saved, so later
		// launches reuse it.
		String content = sp.getString(Constant.IDENTIFY_STORAGE_KEY, null);
		
		if (content != null) {
			Log.v(TAG, "the content is " + content);
			identify.fromString(content);
		} else {
			Log.v(TAG, "the content is null");
			
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(Constant.IDENTIFY_STORAGE_KEY,
					identify.toString());
			editor.commit();
			
		}
	}

	public void miniUpdate(long newVersionMini) {
		Constant.VERSION.setVersionMini(newVersionMini);
		Constant.VERSION.setLastUpdate(System.currentTimeMillis());
		
		// Saved as versionMini, then Constant.SPLITER, then lastUpdate in milliseconds.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(
				Constant.VERSION_MINI_STORAGE_KEY,
				new StringBuffer()
						.append(Constant.VERSION.getVersionMini())
						.append(Constant.SPLITER)
						.append(Constant.VERSION.getLastUpdate())
						.toString()
			);
		editor.commit();
		Log.v(TAG,
				"update versionMini:"
						+ Constant.VERSION.getVersionMini()
						+ " lastUpdate:" + Constant.VERSION.getLastUpdate());
	}

	public static void checkConfig() {
	}

	public void getSearch() {
	}

	public void shutdown() {
		// Records this session's open and close times and writes the whole identity back.
		identify.setLastOpen(thisOpen);
		identify.setLastClose(System.currentTimeMillis());
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constant.IDENTIFY_STORAGE_KEY,
				identify.toString());

		editor.commit();
	}

	public Context getContext() {
		return context;
	}

	public static void sendMsg(Handler handler, int what) 
	{
		// The Message goes onto the given handler's queue and is handled on that handler's thread.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
}
