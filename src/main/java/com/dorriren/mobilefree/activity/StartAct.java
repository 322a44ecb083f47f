/*
 * Shows a splash screen while the app initialises, then opens HdAct. onCreate starts the frame
 * animation, opens the preference stores and installs a home-screen shortcut the first time it
 * runs. It then starts AsyncLoader, which makes the init request and walks through alternate
 * server URLs when the network fails. The loader reports stages through publishProgress.
 * onProgressUpdate both moves the bar and drives the next steps: the values 31, 50, 60, 80 and 90
 * each publish a later value, so a finished load chains on to 100, which resets ticket state and
 * leaves. Location helpers turn a fix into a microdegree GeoPoint and then into a city name in the
 * static mylocation.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.m1905.mobilefree.common.CacheFileHelper;
import com.m1905.mobilefree.common.CategoryHelper;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.LocalityHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.init.UpdateFile;
import com.m1905.mobilefree.init.UpdateInfo;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.InitService;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.activity.buyticket.BuyTicketAct;
import com.dorriren.chinamovie.activity.buyticket.LanleNorActivity;
import com.dorriren.chinamovie.activity.more.HdAct;
import com.dorriren.core.util.Filetools;
import com.dorriren.mobilefree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * 启动界面
 */
public class StartAct extends Activity {

	private static final String TAG = "StartActivity";

	/**
	 * Pause and resume are passed on to the analytics agent so it can time the session on this
	 * screen.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Directory name handed to createSDDir in onCreate; the File it returns is kept in file.
	 */
	String path = "handmovies/";
	private File file;
	private Filetools fileUtils = new Filetools();
	/**
	 * Keeps the loader loop running; it is cleared on a successful server reply or when no
	 * alternate URL is left.
	 */
	private boolean Flag = true;
	/**
	 * Index of the next alternate URL to try. With two alternates there are three attempts: the
	 * first failure uses index 0, the second uses index 1, and the third finds index 2 equal to
	 * the size and stops.
	 */
	private int feimiUrlIndex = 0;
	UpdateInfo ui;
	/**
	 * Public static so any class can reach them; they stay null until onCreate has run.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences myTicketsSp;
	public static SharedPreferences shortcutSp;
	private Intent shortcut;
	/**
	 * Editor on Manager.sp_cache, not on sp; the loader writes versionCode through it.
	 */
	public static SharedPreferences.Editor editor;
	private boolean shortcutFlag;
	public static String poster;
	public static boolean TIMEOUT = false;
	public static String activity;
	public static boolean cannotOrder = false;
	public static String mylocation;
	public static String orderInfo;
	public static String OUT_INFO;
	Manager manager;
	public ProgressBar pBar;
	TextView versionText;

	ImageView loadingImg;
	MyAnimationRoutine animRoutine;
	AnimationDrawable frameAnim;

	/**
	 * Set when every server URL has failed; case 31 checks it before jumping to 80.
	 */
	private static boolean NONET = false;
	/**
	 * Must be set before 50 is published, because case 50 applies the update files only when it is
	 * true.
	 */
	private static boolean UPDATE_DATA = false;

	private boolean launcher;

	/**
	 * Run by a timer 100 ms after onCreate, because an AnimationDrawable started before its view
	 * is attached to the window does not animate.
	 */
	class MyAnimationRoutine extends TimerTask {
		@Override
		public void run() {
			frameAnim.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		Constant.init();
		loadingImg = (ImageView) findViewById(R.id.loadingImage);
		frameAnim = (AnimationDrawable) loadingImg.getBackground();
		animRoutine = new MyAnimationRoutine();
		// The task is cancelled at progress 100 along with the animation.
		Timer t = new Timer(false);
		t.schedule(animRoutine, 100);

		file = fileUtils.createSDDir(path);
		mAddress = null;
		pBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		pBar.setProgress(0);
		versionText = (TextView) this.findViewById(R.id.versionText);
		manager = Manager.getInstance(this.getApplicationContext());
		// /最优先做
		sp = getSharedPreferences("tfuserInfo", Context.MODE_PRIVATE);
		myTicketsSp = getSharedPreferences("tfmytickes", Context.MODE_PRIVATE);
		shortcutSp = this.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
		editor = Manager.sp_cache.edit();
		// The flag is false only until createShortCut has run once, so the shortcut is broadcast
		// on the first launch only.
		shortcutFlag = shortcutSp.getBoolean("shortcutFlag", false);
		if (!shortcutFlag) {
			createShortCut();
		}

		// The single null element fills the Void parameter; doInBackground ignores it.
		new AsyncLoader().execute(new Void[] { null });

	}

	/**
	 * Builds a launcher install-shortcut broadcast carrying a name, an icon and an intent back to
	 * this activity. It then stores shortcutFlag as true whether or not the launcher added the
	 * shortcut.
	 */
	private void createShortCut() {
		shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String title = getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra("duplicate", false);// 设置此快捷方式在系统中只能有一个

		String action = "com.android.action.test";// 将来持有该快捷方式启动这个类
		// this.getClass() makes tapping the shortcut relaunch this splash activity, with the
		// custom action set below.
		Intent respondIntent = new Intent(this, this.getClass());
		respondIntent.setAction(action);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(this, R.drawable.icon1);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		this.sendBroadcast(shortcut);
		// 记录持有状态为true，下次不重现创建
		shortcutSp.edit().putBoolean("shortcutFlag", true).commit();
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG, "destroying");
		// Also runs after finish() at progress 100, so the manager is shut down when the splash
		// leaves.
		manager.shutdown();
		super.onDestroy();
	}

	LocationListener locationListener;
	LocationManager locationManager;

	/**
	 * Cleared in onCreate; it holds the last reverse-geocoded address.
	 */
	Address mAddress;

	/**
	 * 通过网络定位获取当前城市；网络定位不可用时改用GPS定位。
	 */
	public void getMyLocation() {
		try {
			// Listener callbacks are turned into Messages and handled here, on the thread that
			// created this Handler. That thread must have a Looper, such as the main thread.
			final Handler locHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == LOCATION_OK) {
						Location location = (Location) msg.obj;
						GeoPoint gp = getGeoByLocation(location);
						mAddress = getAddressbyGeoPoint(StartAct.this, gp);
						if (mAddress != null) {
							// Drops the last character of the locality; for example, "成都市" becomes
							// "成都".
							mylocation = (mAddress.getLocality()).substring(0,
									mAddress.getLocality().length() - 1);
							Log.v("MY", "定位成功：" + mylocation);
						} else {
							// Fallback city used when reverse geocoding returns nothing.
							mylocation = "成都";// 当成都没有影院。积分换
												// 代码不提示报错
						}

						// Unregistering after the first fix means only one location is processed
						// per registration.
						locationManager.removeUpdates(locationListener);
					} else if ((msg.what == LOCATION_NETWORK_DISABLED)
							|| (msg.what == LOCATION_NETWORK_OUTOFSERVICE)
							|| (msg.what == LOCATION_NETWORK_TEMP_UNAVAILABLE)) {
						Log.v("MY", "2");
						locationManager.removeUpdates(locationListener);
						// Switches to GPS with the same 5000 ms minimum interval and no minimum
						// distance.
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, LOCATION_MIN_TIME,
								0, locationListener);

					} else if (msg.what == LOCATION_NETWORK_DISABLED) {
						Log.v("MY", "3");
					}
				}
			};
			// 创建位置监听器
			locationListener = new LocationListener() {
				// 位置发生改变时调用
				public void onLocationChanged(Location location) {
					Log.v("loc", "onLocationChanged");
					Message msg = new Message();
					msg.what = LOCATION_OK;
					msg.obj = location;
					locHandler.sendMessage(msg);
				}

				// provider的在可用、暂时不可用和无服务三个状态直接切换时触发此函数
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
					Log.v("loc", "onStatusChanged");
					Message msg = new Message();
					// A status of AVAILABLE sets no code, so what stays 0. That value matches no
					// branch in locHandler and is ignored.
					if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
						if (status == LocationProvider.OUT_OF_SERVICE)
							msg.what = LOCATION_NETWORK_OUTOFSERVICE;
						else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE)
							msg.what = LOCATION_NETWORK_TEMP_UNAVAILABLE;
					} else {
						if (status == LocationProvider.OUT_OF_SERVICE)
							msg.what = LOCATION_GPS_OUTOFSERVICE;
						else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE)
							msg.what = LOCATION_GPS_TEMP_UNAVAILABLE;
					}
					locHandler.sendMessage(msg);
				}

				// provider被enable时触发此函数，比如GPS被打开
				public void onProviderEnabled(String provider) {
					Log.v("loc", "onProviderEnabled");
				}

				// provider被disable时触发此函数，比如GPS被关闭
				public void onProviderDisabled(String provider) {
					Message msg = new Message();
					if (provider.equals(LocationManager.NETWORK_PROVIDER))
						msg.what = LOCATION_NETWORK_DISABLED;
					else
						msg.what = LOCATION_GPS_DISABLED;
					locHandler.sendMessage(msg);
				}

			};

			// 通过WLAN定位
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, LOCATION_MIN_TIME, 0,
					locationListener);

		} catch (Exception e) {
		}
	}

	/**
	 * A positive code means a fix arrived; negative codes name a provider and a failure kind.
	 * LOCATION_MIN_TIME is in milliseconds.
	 */
	private static final int LOCATION_OK = 1;
	private static final int LOCATION_NETWORK_DISABLED = -1;
	private static final int LOCATION_GPS_DISABLED = -2;
	private static final int LOCATION_NETWORK_OUTOFSERVICE = -3;
	private static final int LOCATION_GPS_OUTOFSERVICE = -4;
	private static final int LOCATION_NETWORK_TEMP_UNAVAILABLE = -5;
	private static final int LOCATION_GPS_TEMP_UNAVAILABLE = -6;
	private static final int LOCATION_MIN_TIME = 5000;

	/**
	 * Scales degrees by 1E6 and truncates to int microdegrees; for example, 30.659462 becomes
	 * 30659462. A null location gives null.
	 */
	public GeoPoint getGeoByLocation(Location location) {

		GeoPoint gp = null;
		try {
			if (location != null) {
				double geoLatitude = location.getLatitude() * 1E6;
				double geoLongitude = location.getLongitude() * 1E6;
				gp = new GeoPoint((int) geoLatitude, (int) geoLongitude);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return gp;
	}

	/**
	 * Reverses the microdegree scaling and asks Geocoder, with Locale.CHINA, for at most one
	 * address. An empty result or any exception, such as a geocoder IOException, returns null.
	 */
	public Address getAddressbyGeoPoint(Context context, GeoPoint gp) {
		Address result = null;

		try {
			if (gp != null) {
				Geocoder gc = new Geocoder(context, Locale.CHINA);

				double geoLatitude = gp.getLatitudeE6() / 1E6;
				double geoLongitude = gp.getLongitudeE6() / 1E6;

				List<Address> lstAddress = gc.getFromLocation(geoLatitude,
						geoLongitude, 1);
				if (lstAddress.size() > 0) {
					result = lstAddress.get(0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * 初始化加载：请求服务器失败时，依次切换到备用URL地址重试。
	 */
	class AsyncLoader extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Each pass checks identity, sets up the cache and makes the init request, publishing
			// 0, 15 and 30 along the way. A failed request changes the base URL and loops to try
			// again.
			while (Flag) {
				System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa");
				System.out.println("bbbbbbbbbbbbbbbbb" + Constant.SERVER_URL_INIT);
				publishProgress(0);
				manager.checkIdentify();
				// 2.缓存清理
				publishProgress(15);
				CacheFileHelper.init();

				publishProgress(30);
				// The reply is kept in the static Manager.rm, where other code can read it.
				Manager.rm = InitService.getInstance().initWithSax();
				if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
					Flag = false;
					Log.v(TAG, "Connect to server OK!");
					Log.v(TAG, "result : " + Manager.rm.getResult());
					Log.v(TAG, "uid : " + Manager.rm.getUid());
					Log.v(TAG, "did : " + Manager.rm.getDid());
					Log.v(TAG, "sid : " + Manager.rm.getSid());
					// A reply that arrives but is not RESULT_OK publishes 80, which skips any
					// update and still reaches 100.
					if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {

						// 加载localityIndex和categoryIndex
						CategoryHelper.init();
						LocalityHelper.init();
						// ui must be set before 50 is published, since case 50 reads its update
						// files on the UI thread.
						ui = (UpdateInfo) Manager.rm.getObj();
						int needUpdate = ui.getNeedUpdate();
						int versionCode = ui.getVersion().getVersionCode();
						// 记录安装包的代号
						editor.putInt("versionCode", versionCode);
						editor.commit();
						Log.v(TAG, "versionCode" + versionCode);
						Log.v(TAG,
								"versionCode"
										+ Manager.sp_cache.getInt(
												"versionCode", versionCode));

						if (needUpdate == UpdateInfo.UPDATE_NONE) {
							Log.v(TAG, "no need to update");
							publishProgress(100);
						} else if (needUpdate == UpdateInfo.UPDATE_DATA) {
							UPDATE_DATA = true;
							publishProgress(50);
							Log.v(TAG, "need mini update");

							Log.v(TAG,
									"new versionMini is "
											+ ui.getVersion().getVersionMini());
							ArrayList<BasicNameValuePair> nvs = ui
									.getUpdateData();
							for (BasicNameValuePair nv : nvs) {
								Log.v(TAG, "name : " + nv.getName() + ", value : " + nv.getValue());
							}
							manager.miniUpdate(ui.getVersion()
									.getVersionMini());
						} else if (needUpdate == UpdateInfo.UPDATE_PACKAGE) {
							// A package update is only logged here; case 60 passes straight on to
							// 80.
							publishProgress(60);
							Log.v(TAG, "need package update");
							Log.v(TAG, "new versionId is " + ui.getVersion().getVersionId());
							Log.v(TAG,
									"new versionMini is "
											+ ui.getVersion().getVersionMini());
							Log.v(TAG, "package url is " + ui.getPackageUrl());
						}
						
						Log.v(TAG, "mid : " + Manager.identify.getMid());
					} else {
						Log.v(TAG, "message : " + Manager.rm.getMessage());
						publishProgress(80);
					}
				} else {
					// On network failure, the next alternate URL becomes FEIMIURL and
					// Constant.updateUrl is called before the loop runs again. When the index
					// reaches the list size, 31 is published and the loop stops.
					if (Constant.feimiUrls.size() > 0) {
						if (feimiUrlIndex == Constant.feimiUrls.size()) {
							NONET = true;
							Flag = false;
							publishProgress(31);
							break;
						}
						System.out.println("ccccccccccccccccccccc"
								+ feimiUrlIndex + "|"
								+ Constant.feimiUrls.size());
						Constant.FEIMIURL = Constant.feimiUrls
								.get(feimiUrlIndex);
						Constant.updateUrl();
						feimiUrlIndex++;
					} else {
						// With no alternates configured, the first failure ends the loop without a
						// retry.
						NONET = true;
						Flag = false;
						publishProgress(31);
					}
				}
			}
			// There is no onPostExecute; the splash ends at progress 100 instead.
			return null;

		}

		/**
		 * Runs on the UI thread. Some values call publishProgress again, so one stage queues the
		 * next and the bar moves forward step by step.
		 */
		protected void onProgressUpdate(Integer... progress) {
			int currentProgressValue = progress[0];
			pBar.setProgress(currentProgressValue);

			switch (currentProgressValue) {
			case 0: {
				versionText.setText("V1.22\n示例科技倾情推出");
				break;
			}
			case 31: {
				if (NONET) {
					publishProgress(80);
				}
				break;
			}
			// Applies update files whose destination is the category or locality file, then shows
			// the server's info text and moves on to 80.
			case 50:
				if (UPDATE_DATA) {
					ArrayList<UpdateFile> ufs = ui.getUpdateFiles();
					for (UpdateFile uf : ufs) {
						Log.v(TAG,
								"src : " + uf.getSrc() + ", dst : "
										+ uf.getDst());
						if (uf.getDst().equals(Constant.CATEGORY_FILE)) {
							CategoryHelper.update(uf.getSrc());
						}
						if (uf.getDst().equals(Constant.LOCALITY_FILE)) {
							LocalityHelper.update(uf.getSrc());
						}
					}
					Toast.makeText(StartAct.this, ui.getInfo(),
							Toast.LENGTH_SHORT).show();
					Log.v(TAG,
							"getVersionName:" + ui.getVersion().getVersionName());
					Log.v(TAG,
							"getVersionMini:" + ui.getVersion().getVersionMini());
					manager.miniUpdate(ui.getVersion().getVersionMini());
					publishProgress(80);
				}
				break;
			case 60:
				publishProgress(80);
				break;
			// Reloads the category, locality and cache data so that files updated in case 50 are
			// read again.
			case 80:
				// 重新加载category.xml和locality.xml的缓存
				CategoryHelper.init();
				LocalityHelper.init();
				CacheFileHelper.init();
				publishProgress(90);
				break;
			case 90:
				publishProgress(100);
				break;
			// Clears static ticket-screen state and stops the animation and its timer task before
			// handing over to HdAct.
			case 100:
				LanleNorActivity.DENGLUBIAOJI = false;
				BuyTicketAct.movieimage = null;
				BuyTicketAct.cinema = null;
				BuyTicketAct.chosemoviename = null;
				frameAnim.stop();
				animRoutine.cancel();
				loadingImg.setImageDrawable(null);
				Intent intent = new Intent(StartAct.this, HdAct.class);
				startActivity(intent);

				finish();
				break;
			}
		}

	}

}
