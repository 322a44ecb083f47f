/*
 * Drives the ticket-buying screen, where the user picks a movie, city, date, district and cinema.
 * onCreate starts a loading animation and calls getMovieList, whose run() fetches movies for
 * Manager.currentCity and reports to myHandler with 0 on success or -1 on failure. myHandler fills
 * the gallery and calls loadShowInfo for a movie; when the show info arrives, handler labels three
 * date buttons, and a date click rebuilds the district titles and lets listhandler show that
 * district's cinemas. Tapping a cinema packs the choices into a TicketToBuy and opens ChangCiAct.
 * The handlers share state through mutable fields, several of them static so other screens can
 * read them.
 */
package com.dorriren.chinamovie.activity.buyticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.adapt.MovieGalleryAdapter;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.LocalityHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.MovieContent;
import com.m1905.mobilefree.dao.MovieTheatreShowInfo;
import com.m1905.mobilefree.dao.Theatre;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.MovieService;
import com.dorriren.chinamovie.adapter.buyticket.CinemaAdapter;
import com.dorriren.chinamovie.resources.DiZhiID;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.StartAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BuyTicketAct extends Activity implements Runnable, OnClickListener {

	private final static int LOCATION_OK = 1;
	private final static int LOCATION_GPS_DISABLED = -2;
	private final static int LOCATION_NETWORK_DISABLED = -1;
	private final static int LOCATION_GPS_OUTOFSERVICE = -4;
	private final static int LOCATION_NETWORK_OUTOFSERVICE = -3;
	private final static int LOCATION_NETWORK_TEMP_UNAVAILABLE = -5;

	private final static int LOCATION_MIN_TIME = 5000;
	private final static String TAG = "MovieAct:";

	/**
	 * Milliseconds a gallery selection must stay unchanged before show info is requested for it;
	 * each selection's checkChange thread sleeps this long.
	 */
	private final static int TIME_OUT_DISPLAY = 300;

	Manager manager;

	AlertDialog.Builder locationDialog;
	LocationListener locationListener;

	Button btnMovieShowInFoDateL, btnMovieShowInFoDateM, btnMovieShowInFoDateR;
	ListView cinemalist;// 影院列表
	/**
	 * District titles for the chosen date, where index i is theatreList.distList entry i, so a
	 * dialog's "which" maps straight back. It is rebuilt on every date change and stays null until
	 * the first show info is handled.
	 */
	static String[] quyuTitle;

	/**
	 * Index into LocalityHelper.cityLocality of the city last tapped in the city dialog.
	 */
	public static int cityIndex = 0;
	/**
	 * Checked row passed to the city dialog, taken from Manager.currentCity cast to int when a
	 * city is tapped.
	 */
	int defaultId = 0;
	/**
	 * Stays null until a city row is tapped, and the dialog's OK button does nothing while it is
	 * null.
	 */
	String cityTitle;
	long movieId;
	ArrayList<MovieContent> movieList;
	List<String> quyutitle = new ArrayList<String>();
	public static MovieContent currentMovie;
	AnimationDrawable frameAnim;
	RelativeLayout RLLoading;

	private int showingIndex = -1;// 当前已显示的影片位置,-1为尚未显示
	private int toShowIndex = 0;// 画廊中选中的待显示位置
	/**
	 * Cinemas of the chosen district; listhandler builds the list from it, and a cinema tap reads
	 * its id and title by position.
	 */
	ArrayList<Theatre> distTheatreList;
	/**
	 * Written on a background thread by loadShowInfo before it sends 1, then read by the handlers
	 * on the main thread.
	 */
	MovieTheatreShowInfo movieTheatreShowInfo;
	Button btnMoviequyu, btnMovieDiQu;

	@Override
	protected void onResume() {
		// Each time this screen comes to the front, MyTicketsActivity.zhuye is reset to false.
		super.onResume();
		MyTicketsActivity.zhuye = false;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyticket);
		cinemalist = (ListView) findViewById(R.id.cinemalist);
		manager = Manager.getInstance(getApplicationContext());

		moviename = (TextView) findViewById(R.id.text_moviename);
		btnMovieDiQu = (Button) findViewById(R.id.btnMovieDiQu);
		btnMovieShowInFoDateL = (Button) findViewById(R.id.btnMovieShowInFoDateL);
		btnMovieShowInFoDateM = (Button) findViewById(R.id.btnMovieShowInFoDateM);
		btnMovieShowInFoDateR = (Button) findViewById(R.id.btnMovieShowInFoDateR);

		btnMoviequyu = (Button) findViewById(R.id.btnMoviequyu);
		btnMovieDiQu.setOnClickListener(this);
		btnMoviequyu.setOnClickListener(this);
		// When StartAct has no location, a fixed city name is used. chengshiming later goes into
		// the TicketToBuy.
		if (StartAct.mylocation != null) {
			chengshiming = StartAct.mylocation;
			btnMovieDiQu.setText("  " + StartAct.mylocation);
		} else {
			chengshiming = "重庆";
			btnMovieDiQu.setText("  " + "重庆");
		}
		// Kept in a static field, so each new instance replaces it. Any message it gets copies the
		// intent's "moviesName" extra into the title view and into chosemoviename.
		tickHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				getmoviename = (String) getIntent().getSerializableExtra(
						"moviesName");
				Log.v("MY", "   :" + getmoviename);

				moviename.setText(getmoviename);
				chosemoviename = getmoviename;
			}
		};
		RLLoading = (RelativeLayout) findViewById(R.id.llLoading);
		ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
		loadingImg.setBackgroundResource(R.drawable.loadinganim);
		frameAnim = (AnimationDrawable) loadingImg.getBackground();
		// A non-daemon Timer runs MyAnimationRoutine once after 100 ms, so the animation starts
		// after onCreate returns.
		new Timer(false).schedule(new MyAnimationRoutine(), 100);

		getMovieList();
	}

	public void getMovieList() {
		// Queues this activity's run() on Manager.singleThread. It is called from onCreate and
		// again after a city change.
		Manager.singleThread.execute(this);
	}

	@Override
	public void run() {

		// The reply passes through the shared Manager.rm. movieList is replaced only when both the
		// network status and the result code are OK; in any other case -1 is sent and movieList
		// keeps its previous value, which is null on the first load.
		Manager.rm = MovieService.getInstance().getMovieListByCity(
				Manager.currentCity);

		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect getMovieList is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get getMovieList data is ok");
				movieList = (ArrayList<MovieContent>) Manager.rm.getObj();
			} else {
				Log.v(TAG, "get serviceIndex data error!");
				myHandler.sendEmptyMessage(-1);
				return;
			}
			myHandler.sendEmptyMessage(0);
		} else {
			myHandler.sendEmptyMessage(-1);
		}

	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity. Message codes: 0 means the movie list is ready, 1 means show info is ready, -1
	 * means a fetch failed.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {

				// Runs only for message 0, so each reload installs a fresh adapter. The selection
				// is set only when the list is not empty.
				Gallery g = (Gallery) findViewById(R.id.mygallery);
				g.setAdapter(new MovieGalleryAdapter(BuyTicketAct.this,
						movieList));
				if (movieList.size() > 0) {
					g.setSelection(0);
				}

				g.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Every selection hides the cinemas, records the position in toShowIndex
						// and starts a debounce thread.
						cinemalist.setVisibility(View.GONE);
						movieimage = MovieGalleryAdapter.movieimages.get(position);
						toShowIndex = position;
						// Each selection has its own reply handler. It first gets 0 from the
						// debounce thread and calls loadShowInfo with itself as the target, then
						// gets 1 or -1. Example: selecting position 3 sets toShowIndex to 3; on 0,
						// showingIndex -1 != 3, so showingIndex becomes 3 and loading starts; on
						// 1, msg.what is not 0, so it falls through to the date-0 reset below.
						final Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								if (msg.what == -1) {// 影讯取回失败
									// Resetting to -1 lets the same movie be loaded again later.
									// The -1 is forwarded to handler, which shows the connection
									// dialog.
									showingIndex = -1;
									BuyTicketAct.this.handler.sendEmptyMessage(-1);
									return;
								}
								if (msg.what == 0 && showingIndex != toShowIndex) {
									showingIndex = toShowIndex;
									currentMovie = movieList.get(position);
									movieId = currentMovie.getId();
									moviename.setText(currentMovie.getTitle());
									chosemoviename = currentMovie.getTitle();

									loadShowInfo(movieId, this);
									return;
								}
								// The same steps as a tap on the left date button: select date 0,
								// rebuild the district titles and show the first district.
								dateIndex = 0;
								theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
								date = movieTheatreShowInfo.dateMovieTheatreShowInfo[0].date;
								btnMovieShowInFoDateL.setTextColor(Color
										.parseColor("#feffff"));
								btnMovieShowInFoDateM.setTextColor(Color
										.parseColor("#feffff"));
								btnMovieShowInFoDateR.setTextColor(Color
										.parseColor("#feffff"));

								btnMovieShowInFoDateL
										.setBackgroundResource(R.drawable.videoduanshipinon);
								btnMovieShowInFoDateM
										.setBackgroundResource(R.drawable.videoquanpianoff);

								btnMovieShowInFoDateR
										.setBackgroundResource(R.drawable.videodianyinggunbooff);
								quyuTitle = new String[theatreList.distList
										.size()];
								for (int i = 0; i < theatreList.distList.size(); i++) {
									quyuTitle[i] = theatreList.distList.get(i).dist
											.getTitle();
								}
								// With districts, district 0 is chosen and its cinemas are shown.
								// With none, a toast appears, the district button is disabled and
								// listhandler(-1) hides the list.
								if (quyuTitle.length > 0) {

									btnMoviequyu.setText("  " + quyuTitle[0]);
									distTheatreList = theatreList.distList.get(0).theatreList;
									listhandler.sendEmptyMessage(0);
									btnMoviequyu.setEnabled(true);
								} else {
									Toast.makeText(BuyTicketAct.this, "暂无影讯",
											Toast.LENGTH_SHORT).show();
									btnMoviequyu.setEnabled(false);
									listhandler.sendEmptyMessage(-1);
								}
							}

						};
						// 选中位置稳定一段时间后才加载影讯
						Thread checkChange = new Thread() {
							@Override
							public void run() {
								// A snapshot of the position taken when this thread starts.
								// Example: scrolling 1, 2, 3 within 300 ms starts three threads,
								// but the first two wake to find toShowIndex == 3 and send
								// nothing, so only position 3 loads.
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
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

			// After the gallery is built, the first movie's show info is requested with myHandler
			// as the target, so its reply comes back here as 1.
			if (msg.what == 0 && movieList.size() > 0) {// 第一部影片的影讯
				loadShowInfo(movieList.get(0).getId(), myHandler);
			} else if (msg.what == 1) {
				// This is only queued, so the quyuTitle built just below already exists when
				// handler runs and logs its length. This branch labels the district button but
				// does not fill the cinema list.
				handler.sendEmptyMessage(0);
				dateIndex = 0;
				theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];

				quyuTitle = new String[theatreList.distList.size()];
				for (int i = 0; i < theatreList.distList.size(); i++) {
					quyuTitle[i] = theatreList.distList.get(i).dist.getTitle();
				}
				Log.v("MY", "区域数组长度：" + quyuTitle.length);
				if (quyuTitle.length != 0) {
					btnMoviequyu.setText("  " + quyuTitle[0]);
				}
			} else if (msg.what == -1) {
				handler.sendEmptyMessage(-1);
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * 在后台取回影片的影讯, 取回后给shown发1, 失败时发-1
	 */
	private void loadShowInfo(final long id, final Handler shown) {
		// movieTheatreShowInfo is assigned before 1 is sent, so the receiver reads the new value.
		// A bad status or a bad result code both fall through to -1 and leave the previous show
		// info in place.
		Manager.runThread(new RunnableAdapter(new Runnable() {
			public void run() {
				Manager.rm = MovieService.getInstance().serviceMovieShowInfo(
						Manager.currentCity, id);

				if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
					Log.v(TAG, "connect getMovieShowInfo is ok");
					if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
						Log.v(TAG, "get getMovieShowInfo data is ok");
						movieTheatreShowInfo = (MovieTheatreShowInfo) Manager.rm
								.getObj();
						shown.sendEmptyMessage(1);
						return;
					} else {
						Log.v(TAG, "get serviceIndex data error!");
					}
				}
				shown.sendEmptyMessage(-1);
			}
		}, BuyTicketAct.this), true);
	}

	public static Handler tickHandler;

	public TextView moviename;
	/**
	 * The city name copied into each TicketToBuy, set in onCreate and by the city dialog.
	 */
	public static String chengshiming;// 城市名
	/**
	 * The title of the chosen movie, from the gallery or from tickHandler; it goes into the
	 * ticket.
	 */
	public static String chosemoviename;
	public static ImageView movieimage;
	/**
	 * The title of the cinema tapped last.
	 */
	public static String cinema;
	MovieTheatreShowInfo.DateMovieTheatreShowInfo theatreList;
	String getmoviename;
	/**
	 * Passed as the checked row to the district dialog.
	 */
	public static int QUYUID = 1111;
	/**
	 * The date string of the selected day, copied into the ticket.
	 */
	public static String date;
	/**
	 * Ranges 0..2 for the left, middle and right date buttons. The ticket's dateId is dateIndex +
	 * 1, so middle gives "2".
	 */
	int dateIndex = 0;

	Handler listhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message stops the loading animation and hides the overlay. -1 then hides the
			// list; any other code rebuilds it from distTheatreList.
			frameAnim.stop();
			RLLoading.setVisibility(View.GONE);
			if (msg.what == -1) {
				cinemalist.setVisibility(View.GONE);
			} else {
				cinemalist.setAdapter(new CinemaAdapter(
						BuyTicketAct.this, distTheatreList));

				cinemalist
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								cinema = distTheatreList.get(position).getTitle();
								Intent intent = new Intent();
								intent.setClass(BuyTicketAct.this,
										ChangCiAct.class);
								TicketToBuy tickettobuy = new TicketToBuy();
								tickettobuy.setMovieId("" + movieId);
								tickettobuy.setFilmName(chosemoviename);
								tickettobuy.setCinemaId("" + distTheatreList.get(position).getId());
								tickettobuy.setCinemaName(cinema);
								tickettobuy.setDate(date);
								// Java evaluates left to right, so the int addition happens before
								// the string append: dateIndex 1 gives 1 + 1 = 2, then "2".
								tickettobuy.setDateId(dateIndex + 1 + "");
								tickettobuy.setCity(chengshiming);
								intent.putExtra("tickettobuy", tickettobuy);

								startActivity(intent);
							}
						});
				cinemalist.setVisibility(View.VISIBLE);
			}

		};
	};

	/**
	 * -1 shows a connection-failure dialog whose OK sets Constant.TIME_STAMP to Integer.MAX_VALUE.
	 * Any other code, when show info exists, labels the date buttons, resets to date 0 and
	 * reinstalls all three click listeners.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == -1) {
				new AlertDialog.Builder(BuyTicketAct.this).setTitle("提示")
						.setMessage("\n连接失败,请检查网络\n").setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										Constant.TIME_STAMP = Integer.MAX_VALUE;

									}
								}).show();
			} else {
				if (movieTheatreShowInfo != null) {
					// Reads entries 0, 1 and 2, so show info must hold at least three dates.
					date = movieTheatreShowInfo.dateMovieTheatreShowInfo[0].date;

					btnMovieShowInFoDateL
							.setText(movieTheatreShowInfo.dateMovieTheatreShowInfo[0].date);
					btnMovieShowInFoDateM
							.setText(movieTheatreShowInfo.dateMovieTheatreShowInfo[1].date);
					btnMovieShowInFoDateR
							.setText(movieTheatreShowInfo.dateMovieTheatreShowInfo[2].date);
					dateIndex = 0;
					theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
					Log.v("MY", "sdfsdfsdfsdf:" + quyuTitle.length);
					// The listeners read fields when clicked, not when installed, so a tap always
					// uses the latest movieTheatreShowInfo.
					btnMovieShowInFoDateL.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Left: all three texts get #feffff, the left background is the "on"
							// drawable and the other two are "off".
							dateIndex = 0;

							theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
							date = movieTheatreShowInfo.dateMovieTheatreShowInfo[0].date;
							btnMovieShowInFoDateL.setTextColor(Color
									.parseColor("#feffff"));
							btnMovieShowInFoDateM.setTextColor(Color
									.parseColor("#feffff"));
							btnMovieShowInFoDateR.setTextColor(Color
									.parseColor("#feffff"));

							btnMovieShowInFoDateL
									.setBackgroundResource(R.drawable.videoduanshipinon);
							btnMovieShowInFoDateM
									.setBackgroundResource(R.drawable.videoquanpianoff);

							btnMovieShowInFoDateR
									.setBackgroundResource(R.drawable.videodianyinggunbooff);

							quyuTitle = new String[theatreList.distList.size()];
							for (int i = 0; i < theatreList.distList.size(); i++) {
								quyuTitle[i] = theatreList.distList.get(i).dist
										.getTitle();
							}
							if (quyuTitle.length > 0) {
								btnMoviequyu.setEnabled(true);
								btnMoviequyu.setText("  " + quyuTitle[0]);
								distTheatreList = theatreList.distList.get(0).theatreList;
								listhandler.sendEmptyMessage(0);
							} else {
								Toast.makeText(BuyTicketAct.this, "暂无影讯",
										Toast.LENGTH_SHORT).show();
								btnMoviequyu.setEnabled(false);
								listhandler.sendEmptyMessage(-1);
							}

						}
					});
					btnMovieShowInFoDateM
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// Middle: the left text gets #ffffff, and the middle
									// background alone is "on". The rest matches the left button's
									// path.
									dateIndex = 1;
									date = movieTheatreShowInfo.dateMovieTheatreShowInfo[1].date;
									theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
									btnMovieShowInFoDateL.setTextColor(Color
											.parseColor("#ffffff"));
									btnMovieShowInFoDateM.setTextColor(Color
											.parseColor("#feffff"));
									btnMovieShowInFoDateR.setTextColor(Color
											.parseColor("#feffff"));

									btnMovieShowInFoDateL
											.setBackgroundResource(R.drawable.videoduanshipinoff);
									btnMovieShowInFoDateM
											.setBackgroundResource(R.drawable.videoquanpianon);

									btnMovieShowInFoDateR
											.setBackgroundResource(R.drawable.videodianyinggunbooff);
									quyuTitle = new String[theatreList.distList
											.size()];
									for (int i = 0; i < theatreList.distList
											.size(); i++) {
										quyuTitle[i] = theatreList.distList
												.get(i).dist.getTitle();
									}
									if (quyuTitle.length > 0) {
										btnMoviequyu.setEnabled(true);
										btnMoviequyu.setText("  "
												+ quyuTitle[0]);
										distTheatreList = theatreList.distList
												.get(0).theatreList;
										listhandler.sendEmptyMessage(0);
									} else {
										Toast.makeText(BuyTicketAct.this,
												"暂无影讯", Toast.LENGTH_SHORT)
												.show();
										btnMoviequyu.setEnabled(false);
										listhandler.sendEmptyMessage(-1);
									}

								}
							});
					btnMovieShowInFoDateR
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Right: the same as middle, but the right background is "on".
									dateIndex = 2;
									date = movieTheatreShowInfo.dateMovieTheatreShowInfo[2].date;
									theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
									btnMovieShowInFoDateL.setTextColor(Color
											.parseColor("#ffffff"));
									btnMovieShowInFoDateM.setTextColor(Color
											.parseColor("#feffff"));
									btnMovieShowInFoDateR.setTextColor(Color
											.parseColor("#feffff"));

									btnMovieShowInFoDateL
											.setBackgroundResource(R.drawable.videoduanshipinoff);
									btnMovieShowInFoDateM
											.setBackgroundResource(R.drawable.videoquanpianoff);

									btnMovieShowInFoDateR
											.setBackgroundResource(R.drawable.videodianyinggunboon);
									quyuTitle = new String[theatreList.distList
											.size()];
									for (int i = 0; i < theatreList.distList
											.size(); i++) {
										quyuTitle[i] = theatreList.distList
												.get(i).dist.getTitle();
									}
									if (quyuTitle.length > 0) {
										btnMoviequyu.setEnabled(true);
										btnMoviequyu.setText("  "
												+ quyuTitle[0]);
										distTheatreList = theatreList.distList
												.get(0).theatreList;
										listhandler.sendEmptyMessage(0);
									} else {
										Toast.makeText(BuyTicketAct.this,
												"暂无影讯", Toast.LENGTH_SHORT)
												.show();
										btnMoviequyu.setEnabled(false);
										// Only the right button's empty case also clears the
										// district button's text.
										btnMoviequyu.setText(null);
										listhandler.sendEmptyMessage(-1);
									}

								}
							});

				}

			}

			super.handleMessage(msg);
		}
	};

	public void onClick(View v) {
		// This one listener serves two buttons: city selection and district selection.
		if (v.getId() == R.id.btnMovieDiQu) {
			Log.v("MY", "btn pressed");
			int len = LocalityHelper.cityLocality.length;
			String[] city = new String[len];
			// Row i is cityLocality[i], and the row whose title equals StartAct.mylocation gets a
			// current-city suffix. This keeps "which" usable as an index.
			for (int i = 0; i < len; i++) {
				if (LocalityHelper.cityLocality[i].getTitle().equals(
						StartAct.mylocation)) {
					city[i] = LocalityHelper.cityLocality[i].getTitle()
							+ "(当前城市)";
					Log.v("MY", city[i]);
				} else {
					city[i] = LocalityHelper.cityLocality[i].getTitle();
				}
			}
			new AlertDialog.Builder(getParent() != null ? getParent() : this)
					.setSingleChoiceItems(city, defaultId,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Log.v("MovieAct:", "which:" + which);
									// A row tap changes Manager.currentCity at once, before OK;
									// Cancel leaves the change in place.
									Manager.currentCity = LocalityHelper.cityLocality[which]
											.getId();
									defaultId = (int) Manager.currentCity;
									cityTitle = LocalityHelper.cityLocality[which]
											.getTitle();
									cityIndex = which;
									Log.v("MY", "ID1:"
											+ DiZhiID.getCityID(cityTitle));
								}
							})
					.setTitle("请选择您的位置：")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// After one pick, pressing OK later without tapping a row
									// reuses the previous cityTitle.
									if (cityTitle == null) {// 没有选城市
										return;
									}
									// The reload shows the overlay, resets the date backgrounds,
									// refetches movies for the new currentCity and sends 0 to
									// handler, which relabels the dates from the current show
									// info. The cinemas stay hidden until new data arrives.
									frameAnim.start();
									RLLoading.setVisibility(View.VISIBLE);
									Button btnMovieDiQu = (Button) findViewById(R.id.btnMovieDiQu);
									btnMovieDiQu.setText("  " + cityTitle);

									chengshiming = cityTitle;
									dateIndex = 0;
									btnMovieShowInFoDateL
											.setBackgroundResource(R.drawable.videoduanshipinoff);
									btnMovieShowInFoDateM
											.setBackgroundResource(R.drawable.videoquanpianoff);
									btnMovieShowInFoDateR
											.setBackgroundResource(R.drawable.videodianyinggunbooff);
									getMovieList();
									handler.sendEmptyMessage(0);
									cinemalist.setVisibility(View.GONE);

								}

							}).setNegativeButton("取消", null).show();
		} else if (v.getId() == R.id.btnMoviequyu) {
			// A row tap switches distTheatreList and the label at once. OK sends listhandler 0 to
			// redraw the cinemas; Cancel keeps the switch but does not redraw.
			new AlertDialog.Builder(getParent() != null ? getParent() : this)
					.setSingleChoiceItems(quyuTitle, QUYUID,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									btnMoviequyu.setText("  "
											+ quyuTitle[which]);
									distTheatreList = theatreList.distList
											.get(which).theatreList;
								}

							})
					.setTitle("请选择您的区域：")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.v("MY", "第：" + which + "个");

									listhandler.sendEmptyMessage(0);
								}
							}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Runs once on the Timer's thread, scheduled in onCreate, to start the loading animation.
	 */
	class MyAnimationRoutine extends TimerTask {
		@Override
		public void run() {
			frameAnim.start();
		}
	}
}
