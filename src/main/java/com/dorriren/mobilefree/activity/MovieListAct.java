/*
 * Shows the movies playing in the current city in a gallery, with a detail panel for the selected
 * one, and opens the detail, city-choice and nearby-cinema flows from it. getMovieList hands run()
 * to Manager.runThread wrapped in a RunnableAdapter. run() stores the reply in Manager.rm and
 * movieList, then reports through myHandler, which binds the gallery and installs the listeners.
 * Selection and click callbacks share toShowIndex, showingIndex, currentSel and tickettobuy with
 * the handlers. The city dialog rewrites the static Manager city fields and reloads. The nearby
 * button tries network location, falls back to GPS and opens MapAct with the coordinates.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.adapt.MovieGalleryAdapter;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.LocalityHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.MovieContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.MovieService;
import com.m1905.mobilefree.util.MyUtil;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.activity.yingyuan.YingPianDetailAct;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

public class MovieListAct extends Activity implements Runnable,
		OnClickListener {

	/**
	 * Message codes for locHandler: negatives report a provider problem and LOCATION_OK carries a
	 * fix; 0 is left unused because onStatusChanged treats a what of 0 as nothing to report.
	 */
	private final static int LOCATION_NETWORK_DISABLED = -1;
	private final static int LOCATION_GPS_DISABLED = -2;
	private final static int LOCATION_NETWORK_OUTOFSERVICE = -3;
	private final static int LOCATION_GPS_OUTOFSERVICE = -4;
	private final static int LOCATION_NETWORK_TEMP_UNAVAILABLE = -5;
	private final static int LOCATION_GPS_TEMP_UNAVAILABLE = -6;
	private final static int LOCATION_OK = 1;
	/**
	 * Minimum interval in milliseconds passed to requestLocationUpdates; the minimum distance
	 * passed alongside it is always 0.
	 */
	private final static int LOCATION_MIN_TIME = 5000;// 地理位置检测时间周期

	Button btnMovieDiQu;
	TextView movieListtitle;
	TextView movieListDirector;
	TextView movieListActor;
	TextView movieListType;
	TextView movieListDuration;
	TextView startPrice;
	/**
	 * Id of the movie whose details were last drawn; the detail intents copy it into tickettobuy
	 * as a string.
	 */
	long movieId;
	/**
	 * Hold the choice made in the city dialog until its confirm button applies it; cityTitle keeps
	 * its leading spaces for the button label.
	 */
	String cityTitle;
	long cityId;
	int defaultId = 0;

	// 定位数据
	LocationManager locationManager;
	LocationListener locationListener;
	AlertDialog.Builder locationDialog;

	private final static String TAG = "MovieAct:";
	/**
	 * Gallery position to restore after the list is rebound; -1 makes myHandler select the first
	 * item instead.
	 */
	private int currentSel = -1;
	private TicketToBuy tickettobuy;

	ArrayList<MovieContent> movieList;

	/**
	 * Milliseconds a gallery selection must stay unchanged before the detail panel is redrawn.
	 */
	private static final int TIME_OUT_DISPLAY = 300;

	MovieContent currentMovie;
	/**
	 * The panel is redrawn only when showingIndex differs from toShowIndex, so resetting
	 * showingIndex to -1 forces the next refresh to draw.
	 */
	private int showingIndex = -1;
	private int toShowIndex = 0;

	/**
	 * Used by item clicks: redraws the panel if the clicked index is not already shown, then
	 * always opens YingPianDetailAct, even when nothing was redrawn.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (MovieListAct.this.showingIndex != toShowIndex) {
				showingIndex = toShowIndex;
				currentMovie = MovieListAct.this.movieList.get(showingIndex);
				movieId = currentMovie.getId();
				movieListtitle.setText(currentMovie.getTitle());
				movieListDirector.setText("导演：" + currentMovie.getDirectors());

				String actors = currentMovie.getActors();

				// An empty actor string is shown as the unknown placeholder rather than a bare
				// label.
				if (actors.equals("")) {
					actors = "未知";
				}

				movieListActor.setText("主演：" + actors);

				String type = currentMovie.getTags();
				if (type.equals("")) {
					type = "未知";
				}
				movieListType.setText("类型：" + type);

				long dur = currentMovie.getDuration();

				// A duration of 0 or less counts as unknown; for example 120 gives "时长：120分钟".
				if (dur > 0) {
					movieListDuration.setText("时长：" + dur + "分钟");
				} else {
					movieListDuration.setText("时长：未知 ");
				}

				String sPrice = currentMovie.getStartprice();
				if (sPrice != null) {
					startPrice.setText("起价：" + sPrice + "元");
				} else {
					startPrice.setVisibility(View.GONE);
				}

			}
			// Passes the ticket object plus a MOVIEDETAIL value of 2; the movie id is written into
			// the same tickettobuy instance that was just put in the bundle.
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("tickettobuy", tickettobuy);
			tickettobuy.setMovieId("" + movieId);
			i.putExtras(b);
			i.putExtra("MOVIEDETAIL", 2);
			i.setClass(MovieListAct.this, YingPianDetailAct.class);
			startActivity(i);
		}

	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.movielist);

		movieListtitle = (TextView) findViewById(R.id.movieListtitle);
		movieListDirector = (TextView) findViewById(R.id.movieListDirector);
		movieListActor = (TextView) findViewById(R.id.movieListActor);
		movieListType = (TextView) findViewById(R.id.movieListType);
		movieListDuration = (TextView) findViewById(R.id.movieListDurtion);
		startPrice = (TextView) findViewById(R.id.startPrice);

		manager = Manager.getInstance(getApplicationContext());
		tickettobuy = new TicketToBuy();
		// onResume runs after onCreate and replaces tickettobuy with a fresh TicketToBuy, so this
		// default city applies only until then.
		tickettobuy.setCity("成都");
		btnMovieDiQu = (Button) findViewById(R.id.btnMovieDiQu);
		btnMovieDiQu.setText("   " + Manager.currentCityName);
		btnMovieDiQu.setOnClickListener(this);
		// Starts the first load; the gallery stays empty until myHandler receives the result.
		getMovieList();
	}

	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPause(this);

	}

	protected void onDestroy() {
		super.onDestroy();
		// 离开时停止定位
		stopLocating();
	}

	/**
	 * Both fields stay null until getMyLocation has run, so the check lets onDestroy and the
	 * dialog buttons call this at any time.
	 */
	private void stopLocating() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	Manager manager;

	public void getMovieList() {

		// Any call after the first, such as a city change, runs the fetch again and rebinds the
		// gallery with a new adapter.
		Manager.runThread(new RunnableAdapter(this, this), true);
	}

	/**
	 * A what of -1 means the fetch failed and only prompts about the network; any other value
	 * rebinds the gallery from movieList and reinstalls every listener.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == -1) {
				// 联网错误,
				MyUtil.promptCheckNet(MovieListAct.this);
			} else {
				// 联网成功
				Gallery g = (Gallery) findViewById(R.id.mygallery);

				g
						.setAdapter(new MovieGalleryAdapter(MovieListAct.this,
								movieList));

				// For example, currentSel -1 selects item 0, while currentSel 3 restores the
				// fourth item after a reload.
				if (movieList.size() > 0 && currentSel == -1) {
					g.setSelection(0);

				} else if (movieList.size() > 0) {
					g.setSelection(currentSel);

				}

				g
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int position, long arg3) {

								// Each selection records the position, fills the ticket fields at
								// once and starts a delayed check, so rapid scrolling changes the
								// ticket immediately but the panel only once the gallery rests.
								toShowIndex = position;

								currentSel = position;
								tickettobuy.setFilmName(movieList.get(position)
										.getTitle());
								tickettobuy.setMovieId(""
										+ movieList.get(position).getId());
								tickettobuy.setFilmPhotoUrl(movieList.get(position).getImg());

								// Created inside the selection callback, so its messages are
								// handled on the thread that delivered the callback.
								Handler handler = new Handler() {
									public void handleMessage(Message msg) {
										if (MovieListAct.this.showingIndex != toShowIndex) {
											showingIndex = toShowIndex;
											// Reads the captured position rather than toShowIndex;
											// unlike updateHandler it makes the price view visible
											// again when a price exists.
											currentMovie = MovieListAct.this.movieList
													.get(position);
											movieId = currentMovie.getId();
											movieListtitle
													.setText(currentMovie
															.getTitle());
											movieListDirector
													.setText("导演："
															+ currentMovie
																	.getDirectors());

											String actors = currentMovie
													.getActors();

											if (actors.equals("")) {
												actors = "未知";
											}

											movieListActor.setText("主演："
													+ actors);

											String type = currentMovie.getTags();
											if (type.equals("")) {
												type = "未知";
											}
											movieListType.setText("类型：" + type);

											long dur = currentMovie.getDuration();

											if (dur > 0) {
												movieListDuration.setText("时长："
														+ dur + "分钟");
											} else {
												movieListDuration
														.setText("时长：未知 ");
											}

											String sPrice = currentMovie
													.getStartprice();

											if (sPrice != null) {
												startPrice
														.setVisibility(View.VISIBLE);
												startPrice
														.setText("起价：" + sPrice
																+ "元");
											} else {
												startPrice
														.setVisibility(View.GONE);
											}

										}
									}

								};

								// 选中项停留一段时间后才刷新详情
								Thread checkChange = new Thread() {
									public void run() {
										// Compares the index seen when the thread starts with the
										// index after the sleep; for example, if the selection
										// moves from 2 to 3 within 300 ms, the thread for 2 sees 3
										// and sends nothing.
										int myIndex = toShowIndex;
										try {
											sleep(TIME_OUT_DISPLAY);
											if (myIndex == toShowIndex) {

												handler.sendEmptyMessage(0);
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}

									}
								};

								checkChange.start();

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

				g.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Clicks skip the delay and send straight to updateHandler; currentSel is
						// not updated here.
						toShowIndex = position;

						tickettobuy.setFilmName(movieList.get(position).getTitle());
						tickettobuy.setMovieId(""
								+ movieList.get(position).getId());
						tickettobuy.setFilmPhotoUrl(movieList.get(position).getImg());

						updateHandler.sendEmptyMessage(0);

					}

				});

				// Both buttons are wired only after a successful load, so onClick cannot receive
				// them before movieList exists.
				Button btnMovieChaKan = (Button) findViewById(R.id.btnMovieListChaKan);
				btnMovieChaKan.setOnClickListener(MovieListAct.this);

				Button btnMovieListFuJinYy = (Button) findViewById(R.id.btnMovieListFuJinYy);
				btnMovieListFuJinYy.setOnClickListener(MovieListAct.this);
			}
			super.handleMessage(msg);
		}
	};

	public void run() {

		// The reply is kept in the static Manager.rm, so it remains there after this activity
		// returns.
		Manager.rm = MovieService.getInstance().getMovieListByCity(
				Manager.currentCity);
		ProgressBar progress = new ProgressBar(MovieListAct.this);

		// Sends -1 when the connection fails or when the server answers with a result other than
		// RESULT_OK; movieList is replaced only on full success.
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {

			Log.v(TAG, "connect getMovieList is ok");

			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {

				Log.v(TAG, "get getMovieList data is ok");

				// Assumes the reply object is the movie list; a different type would throw a
				// ClassCastException here.
				movieList = (ArrayList<MovieContent>) Manager.rm.getObj();

			} else {

				Log.v(TAG, "get serviceIndex data error!");
				myHandler.sendEmptyMessage(-1);
				return;

			}

			myHandler.sendEmptyMessage(0);
		} else {
			// 联网失败处理工作

			myHandler.sendEmptyMessage(-1);
		}
	}

	public void onClick(View v) {

		if (v.getId() == R.id.btnMovieListChaKan) {
			// currentMovie is set only when a detail refresh runs, so the button does nothing
			// until a movie has been drawn.
			if (currentMovie == null) {// 影片尚未显示或没有影片
				return;
			}

			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("tickettobuy", tickettobuy);
			tickettobuy.setMovieId("" + movieId);
			tickettobuy.setFilmName(currentMovie.getTitle());
			tickettobuy.setFilmPhotoUrl(currentMovie.getImg());
			i.putExtras(b);
			i.putExtra("MOVIEDETAIL", 2);
			i.setClass(this, YingPianDetailAct.class);
			startActivity(i);

		} else if (v.getId() == R.id.btnMovieListFuJinYy) {
			getMyLocation();
		} else if (v.getId() == R.id.btnMovieDiQu) {
			Log.v("MY", "btn pressed");
			// The city names come from the static LocalityHelper.cityLocality array; without it
			// only a toast is shown.
			if (LocalityHelper.cityLocality != null) {
				int len = LocalityHelper.cityLocality.length;
				String[] city = new String[len];

				for (int i = 0; i < len; i++) {
					city[i] = LocalityHelper.cityLocality[i].getTitle();
				}

				// Starts with no item checked (-1); tapping an item only records cityId and
				// cityTitle, and nothing changes until the confirm button is pressed.
				new AlertDialog.Builder(this).setSingleChoiceItems(
						city, -1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.v(TAG, "which:" + which);

								cityId = LocalityHelper.cityLocality[which]
										.getId();
								defaultId = (int) Manager.currentCity;

								cityTitle = "   "
										+ LocalityHelper.cityLocality[which]
												.getTitle();

								Log.v(TAG, "currentCity:"
										+ Manager.currentCity);

							}
						}).setTitle("请选择您的位置：").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.v("MY", "which:" + which);

								// cityTitle stays null until some item has been picked; because it
								// persists, confirming without a new pick reapplies the previous
								// choice.
								if (cityTitle != null) {
									// Resetting both indices makes the reloaded gallery start at
									// item 0 and redraw its details.
									currentSel = -1;
									showingIndex = -1;
									btnMovieDiQu.setText(cityTitle);

									tickettobuy.setCity(cityTitle);

									// Raises MainFormTabAct.currentYingxunCityChang only when the
									// city id actually differs from the current one.
									if (Manager.currentCity != cityId) {

										MainFormTabAct.currentYingxunCityChang = true;

									}

									Manager.currentCityName = cityTitle;

									Manager.currentCity = cityId;

									getMovieList();

								}

							}
						}).setNegativeButton("取消", null).show();

			} else {
				Toast.makeText(this, "网络或数据有误，请退出重试。", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	/**
	 * 定位当前位置，成功后在地图中显示附近的影院。
	 */
	private void getMyLocation() {
		// The dialog is shown before locating starts; its negative button and a cancel both stop
		// the updates.
		locationDialog = new AlertDialog.Builder(this);

		locationDialog.setTitle("正在查找您附近的影院");
		locationDialog.setMessage("准备定位...");
		locationDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				stopLocating();
			}
		});
		locationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				stopLocating();
			}
		});
		final AlertDialog dialog = locationDialog.show();

		// 获取LocationManager的服务访问
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 先使用网络定位，网络定位不可用时改用GPS定位。
		try {
			// Handler
			final Handler locHandler = new Handler() {
				public void handleMessage(Message msg) {
					// On a fix, builds the map URL as SERVER_URL_MapQuery + "?lat=" + latitude +
					// "&lon=" + longitude, for example "?lat=30.5&lon=104.0", then closes the
					// dialog and removes the listener so only one fix is used.
					if (msg.what == LOCATION_OK) {
						Location location = (Location) msg.obj;// 获得位置信息
						Intent it = new Intent(MovieListAct.this, MapAct.class);
						StringBuffer sb = new StringBuffer();
						sb.append(Constant.SERVER_URL_MapQuery).append("?lat").append("="
								+ location.getLatitude()).append("&lon").append(
								"=" + location.getLongitude());
						Log.v(TAG, "mapUrl:" + sb.toString());
						it.putExtra("mapUrl", sb.toString());
						it.putExtra("title", "我附近的影院");
						dialog.dismiss();
						startActivity(it);
						locationManager.removeUpdates(locationListener); // 由于只需要获取一次信息 所以立即移除
					} else if (msg.what == LOCATION_NETWORK_DISABLED || msg.what == LOCATION_NETWORK_OUTOFSERVICE
							|| msg.what == LOCATION_NETWORK_TEMP_UNAVAILABLE) {
						dialog.setMessage("您的网络定位功能处于关闭状态或者不可用，尝试GPS定位..."); // No networkserver

						locationManager.removeUpdates(locationListener);
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, LOCATION_MIN_TIME,
								0, locationListener);
					} else if (msg.what == LOCATION_GPS_DISABLED) {
						dialog.setMessage("您的GPS或网络定位功能处于关闭状态，请打开后重试！"); // no gps server
						// BUTTON2 is the negative button, so its label changes from cancel to
						// confirm once locating cannot continue.
						dialog.getButton(AlertDialog.BUTTON2)
								.setText("确定");
					} else {
						dialog.setMessage("未能找到您的位置，请稍候重试！");
						dialog.getButton(AlertDialog.BUTTON2)
								.setText("确定");
					}
				}
			};

			// Listener
			locationListener = new LocationListener() {
				public void onLocationChanged(Location location) {// 处理位置变化事件
					Log.v("loc", "onLocationChanged");
					Message msg = new Message();
					msg.what = LOCATION_OK;
					msg.obj = location;
					locHandler.sendMessage(msg);
				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
					Log.v("loc", "onStatusChanged");
					Message msg = new Message();
					// Status reports from the network provider map to network codes and all others
					// to GPS codes; an AVAILABLE status leaves what at 0 and sends nothing.
					if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
						if (status == LocationProvider.OUT_OF_SERVICE) {
							msg.what = LOCATION_NETWORK_OUTOFSERVICE;
						} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
							msg.what = LOCATION_NETWORK_TEMP_UNAVAILABLE;
						}
					} else {
						if (status == LocationProvider.OUT_OF_SERVICE) {
							msg.what = LOCATION_GPS_OUTOFSERVICE;
						} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
							msg.what = LOCATION_GPS_TEMP_UNAVAILABLE;
						}
					}
					if (msg.what != 0) {// 可用状态不提示
						locHandler.sendMessage(msg);
					}
				}

				@Override
				public void onProviderEnabled(String provider) {
					Log.v("loc", "onProviderEnabled");
				}

				@Override
				public void onProviderDisabled(String provider) {
					Message msg = new Message();
					// Any disabled provider other than the network one is reported as GPS
					// disabled.
					if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
						msg.what = LOCATION_NETWORK_DISABLED;
					} else {
						msg.what = LOCATION_GPS_DISABLED;
					}
					locHandler.sendMessage(msg);
				}
			};

			// The handler and listener must exist before registration because updates may arrive
			// as soon as it succeeds.
			dialog.setMessage("正在进行网络定位，如果长时间不能定位，请点击取消...");

			// 注册监听
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, LOCATION_MIN_TIME, 0,
					locationListener);

		} catch (Exception e) {
			// Any exception here is only printed; the dialog stays open with its last message.
			e.printStackTrace();
		}
	}

	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

		// Each return starts with an empty ticket; the fields are filled again on the next
		// selection or click.
		tickettobuy = new TicketToBuy();
		MainFormTabAct.toHome = false;
		btnMovieDiQu.setText(Manager.currentCityName);
		// When MainFormTabAct.currentYingyuanCityChang is set, the selection is reset, the list
		// reloaded and the flag cleared, so the reload happens once per change.
		if (MainFormTabAct.currentYingyuanCityChang) {
			currentSel=-1;
			showingIndex = -1;
			getMovieList();
			MainFormTabAct.currentYingyuanCityChang = false;
		}
	}

}
