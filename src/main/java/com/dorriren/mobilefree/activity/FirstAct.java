/*
 * Shows the home screen: a frame animation plays while run() loads the first-page data on
 * Manager.singleThread, then myHandler fills a top Gallery and a ListView from the result.
 * onCreate must create myHandler before queuing run(), because run() reports back only by posting
 * to it. It posts msgNetError on failure, or 0 after firstInfo and the three static hints are set.
 * The gallery's selection listener delays title updates through toShowIndex and showingIndex. Item
 * clicks open news or video screens using ids from firstInfo.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m1905.mobilefree.adapt.ContentAdapter;
import com.m1905.mobilefree.adapt.ImageGalleryAdapter;
import com.m1905.mobilefree.common.CategoryHelper;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.FirstInfo;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.InitService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

import java.util.Timer;
import java.util.TimerTask;

public class FirstAct extends Activity implements Runnable,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "FirstAct";
	Handler myHandler;
	/**
	 * Set by run() from the first three ad-list entries, so a successful load needs at least
	 * three; firstHint also becomes the search hint and the default query.
	 */
	public static String firstHint;
	public static String newsHint;
	public static String videoHint;
	public static Activity instance;

	/**
	 * Written by run() on the worker thread and read on the UI thread after myHandler's success
	 * message; null before that.
	 */
	FirstInfo firstInfo = null;
	// prevent repeated update in a very short time
	private int showingIndex = -1; // current image index
	private int toShowIndex = 0; // image index we want to show
	private static final int TIME_OUT_DISPLAY = 300; // millisecond
	RelativeLayout firstTopUp, firstTopDown;

	/* for the loading animation */
	AnimationDrawable frameAnim;
	Timer timer;
	MyAnimationRoutine mar;

	Manager manager;
	RelativeLayout rlFirstTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		instance=this;

		manager = Manager.getInstance(getApplicationContext());

		ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
		loadingImg.setBackgroundResource(R.drawable.loadinganim);
		frameAnim = (AnimationDrawable) loadingImg.getBackground();
		mar = new MyAnimationRoutine();
		// A non-daemon timer starts the frame animation after 100 ms; only the success branch of
		// myHandler cancels the timer and stops the animation.
		timer = new Timer(false);
		timer.schedule(mar, 100);

		firstTopUp = (RelativeLayout) findViewById(R.id.firstTopUp);
		firstTopDown = (RelativeLayout) findViewById(R.id.firstTopDown);
		rlFirstTop = (RelativeLayout) findViewById(R.id.rlFirstTop);
		firstTopUp.setOnClickListener(this);
		firstTopDown.setOnClickListener(this);
		rlFirstTop.setOnClickListener(this);

		ImageButton btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);

		btnSetting.requestFocus();
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message, error or not, first sets the search hint, clears focus and hides
				// the soft keyboard.
				final EditText etSearch = (EditText) findViewById(R.id.firstWindowTitleEd);
				Configuration config = getResources().getConfiguration();
				etSearch.setHint(FirstAct.firstHint);
				etSearch.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
				Log.v(TAG, "config:" + config.hardKeyboardHidden);

				// On error the loading layout stays visible and the user is asked to check the
				// network.
				if (msg.what == Constant.msgNetError) {
					MyUtil.promptCheckNet(FirstAct.this);
				} else {
					final RelativeLayout llLoading = (RelativeLayout) FirstAct.this
							.findViewById(R.id.llLoading);
					frameAnim.stop();
					timer.cancel();
					llLoading.setVisibility(View.GONE);

					final TextView topTitleUp = (TextView) findViewById(R.id.firstTopTitleUp);
					final TextView topTitleDown = (TextView) findViewById(R.id.firstTopTitleDown);
					Gallery gallery = (Gallery) findViewById(R.id.firstg);
					gallery.setAdapter(new ImageGalleryAdapter(FirstAct.this,
							R.layout.galleryitem, firstInfo.getTopListData(),
							true));

					gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, final int position, long id) {
							// Each selection records its position and starts a thread that waits
							// TIME_OUT_DISPLAY. The thread posts to the handler only if no newer
							// selection arrived meanwhile, and the handler also skips a position
							// already shown. For example, with selections 3, 4 and 5 within 300
							// ms, the threads for 3 and 4 find toShowIndex at 5, so only 5 updates
							// the titles.
							toShowIndex = position;
							// Created here on the UI thread so its messages, and so the title
							// updates, are handled there.
							final Handler handler = new Handler() {
								public void handleMessage(Message msg) {
									if (showingIndex != toShowIndex) // not
									// repeated
									// update
									{
										showingIndex = toShowIndex;
										// The position is reduced modulo the list size, so
										// position 12 over 5 items shows item 2; both title views
										// get the same text.
										total = firstInfo.getTopListData()
												.size();
										topTitleUp
												.setText(firstInfo
														.getTopListData()
														.get(
																position
																		% total)
														.getTitle());
										topTitleDown
												.setText(firstInfo
														.getTopListData()
														.get(
																position
																		% total)
														.getTitle());
									}
								}
							};
							Thread checkChange = new Thread() {
								public void run() {
									// only update when toShow index does not
									// change during the wait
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

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					gallery.setOnItemClickListener(FirstAct.this);
					etSearch.setOnKeyListener(new View.OnKeyListener() {

						public boolean onKey(View v, int keyCode, KeyEvent event) {
							// Enter on key-down opens SearchAct with cid CID_SHORT_VIDEO, using
							// firstHint when the box is empty; returning false leaves the key to
							// the EditText's own handling.
							if (event.getAction() == KeyEvent.ACTION_DOWN
									& keyCode == KeyEvent.KEYCODE_ENTER) {
								String searchText = etSearch.getText()
										.toString();
								if (searchText.equals("")) {
									searchText = firstHint;
								}
								Intent it = new Intent(FirstAct.this,
										SearchAct.class);
								it.putExtra("cid",
										CategoryHelper.CID_SHORT_VIDEO);
								it.putExtra("searchText", searchText);
								startActivity(it);
							}
							return false;
						}

					});

					ListView lv = (ListView) findViewById(R.id.firstListView);
					lv.setDivider(null);
					lv.setAdapter(new ContentAdapter(FirstAct.this,
							R.layout.firstitem, firstInfo.getSelectListData()));
					lv.setOnItemClickListener(FirstAct.this);

				}
				super.handleMessage(msg);
			}
		};
		Manager.singleThread.execute(this);
	}

	public void run() {
		// The response is kept in the static Manager.rm; both the HTTP status and the result code
		// must pass before firstInfo is read.
		Manager.rm = InitService.getInstance().serviceFirst();
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect serviceIndex is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK)// 获取首页数据
			{
				Log.v(TAG, "get serviceIndex data is ok");
				firstInfo = (FirstInfo) Manager.rm.getObj();
				firstHint = firstInfo.getAdListData().get(0)
						.getTitle();
				newsHint = firstInfo.getAdListData().get(1)
						.getTitle();
				videoHint = firstInfo.getAdListData().get(2)
						.getTitle();
			} else {
				Log.v(TAG, "get serviceIndex data error!");
				myHandler.sendEmptyMessage(Constant.msgNetError);
				return;
			}
			// Sent only after firstInfo and the hints are assigned, so the handler's success
			// branch can read them.
			myHandler.sendEmptyMessage(0);
		} else {
			if (Manager.rm == null) {
				Log.v(TAG, "net error with rm null!");
			} else {
				Log.v(TAG, "net error with code " + Manager.rm.getStatusCode());
			}
			myHandler.sendEmptyMessage(Constant.msgNetError);
		}
	}

	/**
	 * Size of the top list, written by the selection handler just before it is used as the
	 * modulus.
	 */
	int total;

	/* respond to the button click */
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置
		case R.id.btnSetting:
			// Finishes this screen before starting SetAct, so it is not kept on the back stack.
			finish();
			startActivity(new Intent(this, SetAct.class));
			break;

		// Tapping rlFirstTop shows firstTopDown and hides firstTopUp; tapping firstTopDown
		// reverses that. Clicks on firstTopUp fall to the default case.
		case R.id.rlFirstTop:
			firstTopUp.setVisibility(View.GONE);
			firstTopDown.setVisibility(View.VISIBLE);
			break;
		case R.id.firstTopDown:
			firstTopUp.setVisibility(View.VISIBLE);
			firstTopDown.setVisibility(View.GONE);
			break;
		default:
			break;

		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Gallery taps map the position modulo the top-list size to a news id, as the title update
		// does. List taps open NewsItemAct or VideoItemAct by item type, and other types open
		// nothing.
		if (parent.getId() == R.id.firstg) {
			Intent it = new Intent(FirstAct.this, NewsItemAct.class);
			it.putExtra("newsId", firstInfo.getTopListData().get(
					position % firstInfo.getTopListData().size()).getId());
			startActivity(it);
		} else if (parent.getId() == R.id.firstListView) {
			Log.v(TAG, "type"
					+ firstInfo.getSelectListData().get(position)
							.getType());
			Log.v(TAG, "Id"
					+ firstInfo.getSelectListData().get(position)
							.getId());

			int type = firstInfo.getSelectListData().get(
					position).getType();
			if (type == Constant.TYPE_NEWS) {
				Intent it = new Intent(this, NewsItemAct.class);
				it.putExtra("newsId", firstInfo
						.getSelectListData().get(position).getId());
				startActivity(it);
			} else if (type == Constant.TYPE_VIDEO) {
				Intent it = new Intent(this, VideoItemAct.class);
				it.putExtra("videoId", firstInfo
						.getSelectListData().get(position).getId());
				it.putExtra("cid", firstInfo
						.getSelectListData().get(position).getCid());
				startActivity(it);
			}

		}
	}

	/**
	 * Runs once on the timer thread to start the loading animation.
	 */
	class MyAnimationRoutine extends TimerTask {

		@Override
		public void run() {
			frameAnim.start();
		}
	}
}
