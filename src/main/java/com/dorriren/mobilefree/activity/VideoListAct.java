/*
 * Shows one screen of a video catalogue: six buttons pick a category (short video, full film,
 * rolling play) and a sort order, and each choice triggers a page fetch. getVideoList hands run()
 * to Manager.runThread; run() asks VideoService for a page, stores the response in the shared
 * Manager.rm and posts msgWhat to myHandler. The handler hides the loading view and, depending on
 * the message, shows a network prompt, the rolling-play gallery, the full-film panel, or appends
 * the page to the short-video list. The page index, cid, order and the more flag carry state
 * between a click, the fetch and the handler that renders it.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m1905.mobilefree.adapt.ContentAdapter;
import com.m1905.mobilefree.adapt.ImageGalleryAdapter;
import com.m1905.mobilefree.common.CategoryHelper;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.VideoService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

/**
 * 视频列表页
 * 
 */
public class VideoListAct extends Activity implements Runnable,
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnKeyListener {

	private final static String TAG = "VideoListAct:";

	// for loading
	RelativeLayout RLLoading;

	EditText searchEditText;

	/** 滚播 */
	private RelativeLayout layoutGunbo;

	/** 短视频 */
	LinearLayout llShiPinOrder;
	/**
	 * Together with llShiPinOrder, it is shown only while the short-video category is active and
	 * hidden by the full-film and rolling-play paths.
	 */
	LinearLayout llShiPinList;

	// 全片
	LinearLayout llquanPianTv;

	// 为了点more更新
	int currentPageIndex = 0;
	// 当前视频的CID
	int currentCid = CategoryHelper.CID_SHORT_VIDEO;
	/**
	 * Sort order sent with every fetch; the buttons at indexes 3, 4 and 5 set it to time, view
	 * count or score descending.
	 */
	int currentOrder = Constant.LIST_ORDER_TIME_DESC;
	// more
	boolean more = false;

	/**
	 * Message code run() posts on success: 0 renders the short-video list and 1 the rolling-play
	 * gallery; onClick resets it to 0 before each category or order change.
	 */
	int msgWhat = 0;

	// 默认的数据源
	ArrayList<DetailedContent> videoList = null;

	// 为了适配more时的显示
	ArrayList<DetailedContent> videoListDuanMore = new ArrayList<DetailedContent>();
	/**
	 * Accumulates every page loaded since the last category or order change, so "more" appends
	 * rather than replaces; the short-video adapter is bound to videoListDuanMore.
	 */
	ArrayList<DetailedContent> videoListQuanMore = new ArrayList<DetailedContent>();

	/** Adapter **/
	// 短视频
	ContentAdapter duanShiPinAdapter;

	// 条目
	ListView duanShiPinListView;

	Manager manager;

	/**
	 * Created in the constructor, so it is bound to the looper of the thread that builds the
	 * activity; run() only posts codes here and all view updates happen in handleMessage.
	 */
	Handler myHandler;

	// 滚播播放地址
	String gbPlay;
	// 点more前列表第一个可见条目的位置
	int firstDuanVisible;

	/**
	 * 视频 
	 * 0.短视频 1.全片 2.电影滚播 3.最新 4.热门 5.排名
	 */
	private final Button[] buttonGroup = new Button[6];
	/**
	 * Indexed [state][button], with state 0 meaning off and 1 meaning on; the order buttons 3 to 5
	 * share one up/down pair of drawables.
	 */
	private final int[][] buttonDrawable = new int[2][6];
	private final int[][] buttonTextColor = new int[2][6];
	// 为了实现点了一个视频后，再加载时让按钮保持原状
	// [0]类别按钮 [1]排序按钮
	private int[] currentButtonSelected = new int[] { 0, 3 };
	/**
	 * List footer holding the "more" control; because it is a footer, its list position equals the
	 * data size, which the bounds checks in onItemClick rely on.
	 */
	private View foot;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Constant.Intent_Result is the request code the gallery's play button passes to
		// MyUtil.play, so this runs when that playback returns.
		if (requestCode == Constant.Intent_Result) {
			Log.v(TAG, "intent for result!!");
			MyUtil.changeDrawable(VideoListAct.this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		manager = Manager.getInstance(getApplicationContext());

		layoutGunbo = (RelativeLayout) findViewById(R.id.layoutGunbo);
		layoutGunbo.setVisibility(View.GONE);

		// 全片
		llquanPianTv = (LinearLayout) findViewById(R.id.llquanPianTv);

		// 短视频
		llShiPinList = (LinearLayout) findViewById(R.id.llShiPinList);
		llShiPinOrder = (LinearLayout) findViewById(R.id.llShiPinOrder);
		// 滚播
		layoutGunbo = (RelativeLayout) findViewById(R.id.layoutGunbo);

		layoutGunbo = (RelativeLayout) findViewById(R.id.layoutGunbo);

		// type
		buttonGroup[0] = (Button) findViewById(R.id.btnVideoDuanShiPin);
		buttonDrawable[0][0] = R.drawable.videoduanshipinoff;
		buttonDrawable[1][0] = R.drawable.videoduanshipinon;
		buttonTextColor[0][0] = getResources().getColor(
				R.color.videoBtnTypeoff);
		buttonTextColor[1][0] = getResources().getColor(R.color.videoBtnTypeon);

		buttonGroup[1] = (Button) findViewById(R.id.btnVideoQuanPian);
		buttonDrawable[0][1] = R.drawable.videoquanpianoff;
		buttonDrawable[1][1] = R.drawable.videoquanpianon;
		buttonTextColor[0][1] = getResources().getColor(
				R.color.videoBtnTypeoff);
		buttonTextColor[1][1] = getResources().getColor(R.color.videoBtnTypeon);

		buttonGroup[2] = (Button) findViewById(R.id.btnVideoDianYingGunBo);
		buttonDrawable[0][2] = R.drawable.videodianyinggunbooff;
		buttonDrawable[1][2] = R.drawable.videodianyinggunboon;
		buttonTextColor[0][2] = getResources().getColor(
				R.color.videoBtnTypeoff);
		buttonTextColor[1][2] = getResources().getColor(R.color.videoBtnTypeon);

		// order
		buttonGroup[3] = (Button) findViewById(R.id.btnVideoZuiXin);
		buttonDrawable[0][3] = R.drawable.btnvideoup;
		buttonDrawable[1][3] = R.drawable.btnvideodown;
		buttonTextColor[0][3] = getResources().getColor(
				R.color.videoBtnOrderoff);
		buttonTextColor[1][3] = getResources()
				.getColor(R.color.videoBtnOrderon);

		buttonGroup[4] = (Button) findViewById(R.id.btnVideoReMen);
		buttonDrawable[0][4] = R.drawable.btnvideoup;
		buttonDrawable[1][4] = R.drawable.btnvideodown;
		buttonTextColor[0][4] = getResources().getColor(
				R.color.videoBtnOrderoff);
		buttonTextColor[1][4] = getResources()
				.getColor(R.color.videoBtnOrderon);

		buttonGroup[5] = (Button) findViewById(R.id.btnVideoPaiMing);
		buttonDrawable[0][5] = R.drawable.btnvideoup;
		buttonDrawable[1][5] = R.drawable.btnvideodown;
		buttonTextColor[0][5] = getResources().getColor(
				R.color.videoBtnOrderoff);
		buttonTextColor[1][5] = getResources()
				.getColor(R.color.videoBtnOrderon);

		// Each button's tag is its index in buttonGroup, which onClick reads to find its row
		// (index / 3) and its on/off resources.
		for (int i = 0; i < 6; i++) {
			buttonGroup[i].setTag(i);
			buttonGroup[i].setOnClickListener(this);
		}

		// 搜索框
		searchEditText = (EditText) findViewById(R.id.videoWindowTitleEd);
		// An empty search falls back to this hint in onKey, so the hint doubles as the default
		// query.
		searchEditText.setHint(FirstAct.videoHint);
		searchEditText.setOnKeyListener(this);

		// 网络加载中
		RLLoading = (RelativeLayout) findViewById(R.id.llLoading);

		((ImageView) findViewById(R.id.loadingImg))
				.setBackgroundResource(R.drawable.loadinganim);

		foot = this.getLayoutInflater().inflate(R.layout.listfoot, null);

		TextView btn_more = (TextView) foot.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);

		duanShiPinListView = (ListView) findViewById(R.id.videoDuanShiPinListView);
		duanShiPinListView.setDivider(null);// removes list item split line
		duanShiPinListView.setOnItemClickListener(this);
		// The footer must be added before any adapter is set, which is why the first setAdapter
		// happens later in the handler.
		duanShiPinListView.addFooterView(foot);

		// The first load uses the field defaults: short-video cid, page 0, time-descending order
		// and msgWhat 0.
		getVideoList();
	}

	public VideoListAct() {
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				RLLoading.setVisibility(View.GONE);
				// -1 comes from run() on a failed connection, a null response or a non-OK result;
				// the loading view is already hidden above for every code.
				if (msg.what == -1) {
					MyUtil.promptCheckNet(VideoListAct.this);
				} else if (msg.what == 1) {
					showGunboView();
				} else if (msg.what == 2) {

					showQuanpianView();

				} else {
					// If the cid is not short video (for example an order button pressed while
					// rolling play is active), a code-0 message only hides the loading view.
					if (currentCid == CategoryHelper.CID_SHORT_VIDEO) {
						llquanPianTv.setVisibility(View.GONE);
						llShiPinOrder.setVisibility(View.VISIBLE);
						llShiPinList.setVisibility(View.VISIBLE);
						// The adapter is created once on the first successful load; later loads
						// reuse it and only swap its contents.
						if (duanShiPinAdapter == null) {
							Log.v(TAG, "setAdapter");
							videoListDuanMore.addAll(videoList);
							duanShiPinAdapter = new ContentAdapter(
									VideoListAct.this, R.layout.firstitem,
									videoListDuanMore);
							duanShiPinListView.setAdapter(duanShiPinAdapter);
						} else {
							Log.v(TAG, "notifyDataSetChanged");
							// The list was cleared on any category or order change, so this add
							// yields just page 0 after a change and a growing list after each
							// "more".
							videoListDuanMore.addAll(videoList);
							if (more) {
								duanShiPinAdapter
										.setContents(videoListDuanMore);
								duanShiPinAdapter.notifyDataSetChanged();

								/**
								 * 作用：不让listview每次都从头开始
								 */
								duanShiPinListView.requestFocusFromTouch();
								// Restores the scroll near where the user was: if firstDuanVisible
								// was 7 the list jumps to 9 instead of back to the top.
								duanShiPinListView
										.setSelection(firstDuanVisible + 2);
								duanShiPinListView.clearFocus();
							}
							duanShiPinAdapter.setContents(videoListDuanMore);
							duanShiPinAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
	}

	public void getVideoList() {
		// RunnableAdapter receives this activity both as the Runnable and as its context, so the
		// task it runs is this class's run().
		Manager.runThread(
				new RunnableAdapter(this, VideoListAct.this), true);
	}

	@Override
	public void run() {
		Log.v(TAG, "currentOrder!" + currentOrder);
		// currentPageIndex, currentCid and currentOrder are read here, so onClick must update them
		// before calling getVideoList.
		Manager.rm = VideoService
				.getInstance()
				.getVideoList(currentCid, currentPageIndex,
						Constant.LIST_PAGESIZE, currentOrder);

		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect getVideoList is ok");
			// A successful HTTP status alone is not enough; the payload result must also be
			// RESULT_OK, otherwise the handler gets -1 and videoList keeps the previous page.
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get getVideoList data is ok");
				// getObj() is cast unchecked to a list of DetailedContent; the handler and
				// onItemClick then read this field as the latest page.
				videoList = (ArrayList<DetailedContent>) Manager.rm.getObj();
			} else {
				Log.v(TAG, "error!");
				myHandler.sendEmptyMessage(-1);
				return;
			}
			// msgWhat was chosen by the last button click, so the same fetch renders either the
			// list or the gallery.
			myHandler.sendEmptyMessage(msgWhat);
		} else {
			myHandler.sendEmptyMessage(-1);
		}
	}

	public void onClick(View v) {

		// play
		if (v.getId() == R.id.btnPlay || v.getId() == R.id.selectItemImg) {
			// Any click that is not "more" clears the flag, so the next handler pass replaces the
			// scroll position instead of restoring it.
			more = false;
		} else if (v.getId() == R.id.btn_more) {
			more = true;
			// Saved before the page index advances so the handler can return the list to this row
			// once the next page is appended.
			firstDuanVisible = duanShiPinListView.getFirstVisiblePosition();
			currentPageIndex++;
		} else {
			more = false;
			int index = (Integer) v.getTag();
			// Clicking the button already selected in its row does nothing and triggers no fetch;
			// for example index 4 is in row 4 / 3 = 1 and is compared with
			// currentButtonSelected[1], which starts at 3.
			if (index == currentButtonSelected[index / 3])
				return;

			int line = index / 3;
			// The clicked button is switched to its on look and the previously selected button in
			// the same row back to off, so exactly one button per row looks selected.
			buttonGroup[index].setTextColor(buttonTextColor[1][index]);
			buttonGroup[index]
					.setBackgroundResource(buttonDrawable[1][index]);

			buttonGroup[currentButtonSelected[line]]
					.setTextColor(buttonTextColor[0][currentButtonSelected[line]]);

			buttonGroup[currentButtonSelected[line]]
					.setBackgroundResource(buttonDrawable[0][currentButtonSelected[line]]);

			currentButtonSelected[line] = index;

			// Tag为"0,1,2,3,4,5"
			// type
			currentPageIndex = 0;
			// Every category or order change restarts at page 0 with the list renderer; only
			// rolling play below overrides msgWhat to 1.
			msgWhat = 0;
			if (line == 0) {
				if (index == 0) {// 短视频
					videoListDuanMore.clear();
					videoListQuanMore.clear();
					currentCid = CategoryHelper.CID_SHORT_VIDEO;
					searchEditText.setVisibility(View.VISIBLE);
					layoutGunbo.setVisibility(View.GONE);
				} else if (index == 1) {// 全片
					// Full film needs no fetch: it posts code 2 straight to the handler and
					// returns before getVideoList, leaving cid, lists and order unchanged.
					myHandler.sendEmptyMessage(2);
					layoutGunbo.setVisibility(View.GONE);
					return;
				} else {// 电影滚播
					videoListDuanMore.clear();
					videoListQuanMore.clear();
					currentCid = CategoryHelper.CID_GUNBO_VIDEO;
					// The gallery renderer takes over for this fetch, and the short-video list is
					// hidden at once rather than when the data arrives.
					msgWhat = 1;
					llShiPinList.setVisibility(View.GONE);
					layoutGunbo.setVisibility(View.VISIBLE);
				}
			} else {// order
				if (index == 3) {// 最新
					videoListDuanMore.clear();
					videoListQuanMore.clear();
					currentOrder = Constant.LIST_ORDER_TIME_DESC;
				} else if (index == 4) {// 最热
					videoListDuanMore.clear();
					videoListQuanMore.clear();
					currentOrder = Constant.LIST_ORDER_NUMVIEW_DESC;
				} else {// 排名
					videoListDuanMore.clear();
					videoListQuanMore.clear();
					currentOrder = Constant.LIST_ORDER_SCORE_DESC;
				}
			}

		}
		// Reached by "more", a play click, or any category or order change except full film, and
		// always fetches with the fields as they now stand.
		getVideoList();
	}

	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// The target screen depends on the cid, and the more flag picks which list holds the
		// clicked row: the accumulated list after paging, otherwise the latest page.
		if (currentCid == CategoryHelper.CID_SHORT_VIDEO) {
			Intent it = new Intent(VideoListAct.this, VideoDuanshiPinAct.class);
			if (more) {
				// The bound check skips clicks whose position is not a data row, such as the
				// footer, whose position equals the list size.
				if (position < videoListDuanMore.size()) {
					it.putExtra("videoId", videoListDuanMore.get(position)
							.getId());
					it.putExtra("cid", videoListDuanMore.get(position).getCid());
					startActivity(it);
				}
			} else {
				if (position < videoList.size()) {
					it.putExtra("videoId", videoList.get(position).getId());
					it.putExtra("cid", videoList.get(position).getCid());
					startActivity(it);
				}
			}
		} else {
			Intent it = new Intent(VideoListAct.this, VideoItemAct.class);
			if (more) {
				if (position < videoListQuanMore.size()) {
					it.putExtra("videoId", videoListQuanMore.get(position)
							.getId());
					it.putExtra("cid", videoListQuanMore.get(position).getCid());
					startActivity(it);
				}
			} else {
				if (position < videoList.size()) {
					it.putExtra("videoId", videoList.get(position).getId());
					it.putExtra("cid", videoList.get(position).getCid());
					startActivity(it);
				}
			}
		}
	}


	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Both the Enter key and the key-down action must match, so one key press opens search
		// once instead of once per down and up event.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			String searchText = searchEditText.getText().toString();
			if (searchText.equals("") && FirstAct.videoHint != null)
				searchText = FirstAct.videoHint;
			Intent it = new Intent(VideoListAct.this, SearchAct.class);
			it.putExtra("cid", currentCid);
			it.putExtra("searchText", searchText);
			startActivity(it);
		}

		// Returning false leaves the key event unconsumed, so the EditText still gets its normal
		// handling.
		return false;
	}

	/**
	 * Renders the latest page as a rolling-play gallery: gbPlay tracks the URL of the selected
	 * item, and four dot indicators mark positions 0 to 3.
	 */
	void showGunboView() {
		llquanPianTv.setVisibility(View.GONE);

		ArrayList<String> imgList = new ArrayList<String>();
		final int len = videoList.size();

		// gbPlay is null when the page is empty, and it stays null until a gallery item is
		// selected.
		gbPlay = len > 0 ? videoList.get(0).getUrl() : null;

		for (int i = 0; i < len; i++) {
			imgList.add(videoList.get(i).getImg());
		}
		final ImageView gbDianImg0 = ((ImageView) findViewById(R.id.gbDianImg0));
		final ImageView gbDianImg1 = ((ImageView) findViewById(R.id.gbDianImg1));
		final ImageView gbDianImg2 = ((ImageView) findViewById(R.id.gbDianImg2));
		final ImageView gbDianImg3 = ((ImageView) findViewById(R.id.gbDianImg3));
		Gallery gallery = (Gallery) findViewById(R.id.mygallery);
		gallery.setAdapter(new ImageGalleryAdapter(this,
				R.layout.gallerygbitem, videoList, false, true));
		// The gallery opens on the middle item: with 5 videos, 5 / 2 = 2, so the third item and
		// dot are selected first.
		if (len > 0)
			gallery.setSelection(videoList.size() / 2);

		// 为Gallery设置监听器
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				gbPlay = ((DetailedContent) parent.getItemAtPosition(position)).getUrl();
				// With three or fewer videos only three dots are used, so the fourth is hidden;
				// selected positions above 3 leave all dots unchanged.
				if (len <= 3) {
					gbDianImg3.setVisibility(View.GONE);
				}
				// 根据索引值设置圆点状态
				if (position == 0) {
					gbDianImg0.setBackgroundResource(R.drawable.gbyuandianon);
					gbDianImg1.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg2.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg3.setBackgroundResource(R.drawable.gbyuandianoff);
				} else if (position == 1) {
					gbDianImg0.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg1.setBackgroundResource(R.drawable.gbyuandianon);
					gbDianImg2.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg3.setBackgroundResource(R.drawable.gbyuandianoff);
				} else if (position == 2) {
					gbDianImg0.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg1.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg2.setBackgroundResource(R.drawable.gbyuandianon);
					gbDianImg3.setBackgroundResource(R.drawable.gbyuandianoff);
				} else if (position == 3) {
					gbDianImg0.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg1.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg2.setBackgroundResource(R.drawable.gbyuandianoff);
					gbDianImg3.setBackgroundResource(R.drawable.gbyuandianon);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// The play button reads gbPlay when it is tapped, so it plays whichever item the gallery
		// last selected.
		ImageView gbBtnPlay = (ImageView) findViewById(R.id.gbBtnPlay);
		gbBtnPlay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MyUtil.play(VideoListAct.this, gbPlay,
						Constant.Intent_Result);
			}
		});
		
	}

	/**
	 * Swaps the short-video controls, search box and list for the full-film panel; it runs from
	 * handler code 2 without any data load.
	 */
	void showQuanpianView() {
		llquanPianTv.setVisibility(View.VISIBLE);
		searchEditText.setVisibility(View.GONE);
		llShiPinOrder.setVisibility(View.GONE);
		llShiPinList.setVisibility(View.GONE);
		
		TextView downLoadTv = (TextView) findViewById(R.id.downLoadTv);
		downLoadTv.setText("请下载");
		downLoadTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
	}

}
