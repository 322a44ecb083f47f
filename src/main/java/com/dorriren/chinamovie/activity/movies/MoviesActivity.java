/*
 * Shows a paged, sortable list of short videos and opens a detail screen when a row is tapped.
 * Taps on the sort or "more" buttons change the page index, sort order or append flag, then
 * getVideoList queues run on Manager's shared single-thread executor. run fetches one page through
 * VideoService and posts a message to myHandler, which works on the UI thread. myHandler hides the
 * loading overlay and appends the page to videoListDuanMore, the list behind the adapter, or shows
 * a network error dialog.
 */
package com.dorriren.chinamovie.activity.movies;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.m1905.mobilefree.common.CategoryHelper;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.VideoService;
import com.m1905.mobilefree.util.MyUtil;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.adapter.movies.MovieAdapter;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.SetAct;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

//视频分类列表显示
public class MoviesActivity extends Activity implements Runnable, View.OnClickListener, AdapterView.OnItemClickListener
{
	private static final String TAG = "VideoListAct:";

	ListView duanShiPinListView;

	LinearLayout llquanPianTv;
	LinearLayout llShiPinList;
	LinearLayout llShiPinOrder;
	RelativeLayout RLLoading;

	MovieAdapter duanShiPinAdapter;

	AnimationDrawable frameAnim;

	ImageButton btnSetting;

	/**
	 * First visible row when "more" is tapped, saved so the list can scroll back near it after the
	 * next page is appended.
	 */
	int firstDuanVisible;
	/**
	 * Zero-based page sent to VideoService; "more" increments it and any sort change resets it to
	 * 0.
	 */
	int currentPageIndex = 0;
	int currentCid = CategoryHelper.CID_SHORT_VIDEO;
	/**
	 * Changed only by the sort buttons; run also reads it to decide showBuyTicket.
	 */
	int currentOrder = Constant.LIST_ORDER_NUMVIEW_DESC;// 默认是按照点击量排序

	String gbPlay;

	/**
	 * Set true only by the "more" button; myHandler reads it to restore the scroll position after
	 * appending.
	 */
	boolean more = false;// 是否为查看更多

	/**
	 * The what value run posts on success; onClick resets it to 0, and myHandler ignores 1 and 2
	 * and treats other non-negative values as a list update.
	 */
	int msgWhat = 0;

	boolean selected = false;// 排行按钮是否选中

	// 视频资源
	ArrayList<DetailedContent> videoList = null;

	// 视频存储列表
	ArrayList<DetailedContent> videoListDuanMore = new ArrayList<DetailedContent>();

	boolean playOver = true;

	/**
	 * Recomputed in each run from currentOrder and passed as the "goupiao" extra to the detail
	 * screen.
	 */
	boolean showBuyTicket = true;// 是否显示购票按钮

	Manager manager;

	// 控制按钮图片变换
	private final Button[] buttonGroup = new Button[6];
	/**
	 * Row 0 holds the unselected look and row 1 the selected look; the column is the button's tag,
	 * and onCreate fills only columns 3 to 5.
	 */
	private final int[][] buttonDrawable = new int[2][6];
	private final int[][] buttonTextColor = new int[2][6];
	/**
	 * Selected tag per button row; row 1 starts at 4 so the highlighted button matches the default
	 * view-count order.
	 */
	private int[] currentButtonSelected =
	{ 0, 4 };

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1)
		{
			Log.v(TAG, "intent for result!!");
			MyUtil.changeDrawable(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moviemain);

		manager = Manager.getInstance(getApplicationContext());

		// 设置键的单击事件响应
		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(MoviesActivity.this, SetAct.class));
			}
		});

		llquanPianTv = (LinearLayout) findViewById(R.id.llquanPianTv);

		llShiPinList = (LinearLayout) findViewById(R.id.llShiPinList);

		llShiPinOrder = (LinearLayout) findViewById(R.id.llShiPinOrder);

		// 近期热播
		buttonGroup[3] = (Button) findViewById(R.id.btnVideoZuiXin);
		buttonDrawable[0][3] = R.drawable.btnvideoup;
		buttonDrawable[1][3] = R.drawable.btnvideodown;
		buttonTextColor[0][3] = this.getResources().getColor(R.color.videoBtnOrderoff);
		buttonTextColor[1][3] = this.getResources().getColor(R.color.videoBtnOrderon);
		// Button 3 is hidden, so only tags 4 and 5 can be tapped.
		buttonGroup[3].setVisibility(View.GONE);

		// 本期最热
		buttonGroup[4] = (Button) findViewById(R.id.btnVideoReMen);
		buttonDrawable[0][4] = R.drawable.btnvideoup;
		buttonDrawable[1][4] = R.drawable.btnvideodown;
		buttonTextColor[0][4] = this.getResources().getColor(R.color.videoBtnOrderoff);
		buttonTextColor[1][4] = this.getResources().getColor(R.color.videoBtnOrderon);

		// 本期排行
		buttonGroup[5] = (Button) findViewById(R.id.btnVideoPaiMing);
		buttonDrawable[0][5] = R.drawable.btnvideoup;
		buttonDrawable[1][5] = R.drawable.btnvideodown;
		buttonTextColor[0][5] = this.getResources().getColor(R.color.videoBtnOrderoff);
		buttonTextColor[1][5] = this.getResources().getColor(R.color.videoBtnOrderon);

		// 设置键的单击事件响应
		for (int buttonLoop = 3; buttonLoop <= 5; buttonLoop++)
		{
			// The tag is read back in onClick as an Integer to find the button's column in the
			// arrays above.
			buttonGroup[buttonLoop].setTag(buttonLoop);
			buttonGroup[buttonLoop].setOnClickListener(this);
		}

		RLLoading = (RelativeLayout) findViewById(R.id.llLoading);

		ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
		loadingImg.setBackgroundResource(R.drawable.loadinganim);
		frameAnim = (AnimationDrawable) loadingImg.getBackground();

		MyAnimationRoutine myAnimationRoutine = new MyAnimationRoutine();
		Timer animationTimer = new Timer(false); // Create Timer
		// Starts the frame animation from a timer task 100 ms later instead of directly in
		// onCreate; the task runs on the timer's thread.
		animationTimer.schedule(myAnimationRoutine, 100);

		duanShiPinListView = (ListView) findViewById(R.id.videoDuanShiPinListView);
		duanShiPinListView.setDivider(null);
		duanShiPinListView.setOnItemClickListener(this);

		// The first fetch uses page 0 and the default order and bypasses getVideoList, so the
		// timer starts the animation.
		Manager.singleThread.execute(this);
	}

	/**
	 * Shows the loading overlay and queues run; myHandler stops the animation and hides the
	 * overlay whatever the outcome.
	 */
	public void getVideoList()
	{
		// 开启动画
		frameAnim.start();
		RLLoading.setVisibility(View.VISIBLE);

		Manager.singleThread.execute(this);
	}

	/**
	 * Worker-thread fetch of one page with the current cid, page, page size and order; it never
	 * touches views and reports only through myHandler.
	 */
	public void run()
	{
		// 按评分排序时不显示购票按钮
		if (currentOrder == Constant.LIST_ORDER_SCORE_DESC)
			showBuyTicket = false;
		else
			showBuyTicket = true;
		Log.e("tstsssssss", "flag!" + showBuyTicket);

		Log.e(TAG, "currentOrder!" + currentOrder);
		// The response is kept in the static Manager.rm and read right back for status and result
		// checks.
		Manager.rm = VideoService.getInstance().getVideoList(currentCid, currentPageIndex, Constant.LIST_PAGESIZE,
																currentOrder);
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS)
		{
			Log.v(TAG, "connect getVideoList is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK)
			{
				Log.v(TAG, "get getVideoList data is ok");
				videoList = (ArrayList<DetailedContent>) Manager.rm.getObj();
				// Success posts msgWhat; a null response, a failed status or a non-OK result all
				// post -1.
				myHandler.sendEmptyMessage(msgWhat);
			}
			else
			{
				Log.v(TAG, "error!");
				myHandler.sendEmptyMessage(-1);
			}
		}
		else
			myHandler.sendEmptyMessage(-1);
	}

	public void onClick(View v)
	{
		// Play or item-image taps reload the current page with more off.
		if (v.getId() == R.id.btnPlay || v.getId() == R.id.selectItemImg)
		{
			more = false;

		}
		else if (v.getId() == R.id.btn_more)
		{
			more = true;
			// Saves the scroll position and requests the next page; myHandler appends it to the
			// pages already shown.
			firstDuanVisible = duanShiPinListView.getFirstVisiblePosition();
			currentPageIndex++;
		}
		else
		{
			more = false;
			int index = (Integer) v.getTag();

			// Tapping the already-selected sort button does nothing and triggers no reload.
			if (index == currentButtonSelected[1])
			{
				return;
			}

			int line;
			if (index <= 2)
				line = 0;
			else if (index <= 5)
				line = 1;
			else
				line = 2;

			buttonGroup[index].setTextColor(buttonTextColor[1][index]);
			buttonGroup[index].setBackgroundResource(buttonDrawable[1][index]);
			// The previous selection in the same row is switched back to its unselected look
			// before the new one is remembered; e.g. tapping 5 while 4 is selected turns 5 on and
			// 4 off.
			buttonGroup[currentButtonSelected[line]].setTextColor(buttonTextColor[0][currentButtonSelected[line]]);
			buttonGroup[currentButtonSelected[line]].setBackgroundResource(buttonDrawable[0][currentButtonSelected[line]]);
			// 记住选中
			currentButtonSelected[line] = index;
			// A new order starts again from page 0, and each branch below clears the accumulated
			// list so pages of different orders never mix.
			currentPageIndex = 0;
			msgWhat = 0;
			// 近期热播
			if (index == 3)
			{
				videoListDuanMore.clear();
				currentOrder = Constant.LIST_ORDER_TIME_DESC;
			}
			// 本期最热
			else if (index == 4)
			{
				videoListDuanMore.clear();
				currentOrder = Constant.LIST_ORDER_NUMVIEW_DESC;
				selected = false;
			}
			// 本期排行
			else
			{
				videoListDuanMore.clear();
				// Score order makes run set showBuyTicket to false.
				currentOrder = Constant.LIST_ORDER_SCORE_DESC;
				selected = true;
			}

		}
		getVideoList();
	}

	// 点击事件处理
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// currentCid is never reassigned in this class, so this branch always runs.
		if (currentCid == CategoryHelper.CID_SHORT_VIDEO)
		{
			Log.e("videoId111", videoListDuanMore.get(position).getId() + "");
			Log.e("cid222", videoListDuanMore.get(position).getCid() + "");
			Intent intent = new Intent(this, MoviesContentActivity.class);
			// 查看更多时的数据处理
			if (more)
			{
				// Both branches send the same extras; the size check keeps out positions past the
				// loaded items.
				if (position < videoListDuanMore.size())
				{
					// The detail screen reads these keys; videoId is read there as a Long.
					intent.putExtra("videoId", videoListDuanMore.get(position).getId());
					intent.putExtra("cid", videoListDuanMore.get(position).getCid());
					intent.putExtra("videoTitle", videoListDuanMore.get(position).getTitle());
					intent.putExtra("goupiao", showBuyTicket);
					startActivity(intent);
				}

			}
			else
			// 非查看更多时的项的点击事件
			{
				if (position < videoListDuanMore.size())
				{
					intent.putExtra("videoId", videoListDuanMore.get(position).getId());
					intent.putExtra("cid", videoListDuanMore.get(position).getCid());
					intent.putExtra("videoTitle", videoListDuanMore.get(position).getTitle());
					intent.putExtra("goupiao", showBuyTicket);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 定时启动动画
	 */
	class MyAnimationRoutine extends TimerTask
	{
		@Override
		public void run()
		{
			frameAnim.start();
		}
	}

	// 联网结果处理
	Handler myHandler = new Handler()
	{
		// Created during field initialisation of the activity, so messages are handled on the UI
		// thread.
		public void handleMessage(Message msg)
		{
			// 关闭动画
			frameAnim.stop();
			RLLoading.setVisibility(View.GONE);

			if (msg.what == -1)
			{
				Log.v("MY", "断点");
				// When the activity is hosted inside a parent activity, the dialog is attached to
				// the parent; otherwise it uses this activity.
				new AlertDialog.Builder(MoviesActivity.this.getParent() != null ? MoviesActivity.this.getParent() : MoviesActivity.this).setTitle("提示").setMessage("\n连接失败,请检查网络\n")
						.setPositiveButton("确定", null).show();

			}
			else
			{
				// What values 1 and 2 are skipped; only 0 is sent in this class.
				if (msg.what == 1 || msg.what == 2)
				{
					// 不处理
				}
				else
				{
					// 处理短视频列表
					if (currentCid == CategoryHelper.CID_SHORT_VIDEO)
					{
						llquanPianTv.setVisibility(View.GONE);
						llShiPinOrder.setVisibility(View.VISIBLE);
						llShiPinList.setVisibility(View.VISIBLE);
						// The first successful load creates the adapter over videoListDuanMore;
						// later loads only append to it and notify.
						if (duanShiPinAdapter == null)
						{
							Log.v(TAG, "setAdapter");
							videoListDuanMore.addAll(videoList);
							duanShiPinAdapter = new MovieAdapter(MoviesActivity.this, R.layout.movieslistitem,
																		videoListDuanMore);
							duanShiPinListView.setAdapter(duanShiPinAdapter);
						}
						else
						{
							Log.v(TAG, "notifyDataSetChanged");
							videoListDuanMore.addAll(videoList);
							if (more)
							{
								duanShiPinAdapter.setContents(videoListDuanMore);
								duanShiPinAdapter.notifyDataSetChanged();
								duanShiPinListView.requestFocusFromTouch();
								// Jumps two rows past the saved first visible row; e.g. first
								// visible 7 selects row 9, near where the new page begins.
								duanShiPinListView.setSelection(firstDuanVisible + 2);
								duanShiPinListView.clearFocus();
							}
							// Runs for both cases, so after "more" the adapter is refreshed twice.
							duanShiPinAdapter.setContents(videoListDuanMore);
							duanShiPinAdapter.notifyDataSetChanged();
						}
					}

				}
			}

		}
	};
}
