/*
 * Lists news items page by page with a "more" footer, opens an item in NewsItemAct and sends
 * search text to SearchAct. run fetches one page for currentPageIndex and currentOrder through
 * NewsService and posts 0 or -1 to myHandler. The handler hides the loading panel and either
 * builds the adapter or appends the new page to newsListMore, the list that item clicks read.
 * Clicking "more" records the scroll position, advances the page and calls fetchNewsList, which
 * shows the loading animation and queues run again.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m1905.mobilefree.adapt.ContentAdapter;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.NewsService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewsListAct extends Activity implements Runnable, View.OnClickListener, AdapterView.OnItemClickListener{

	private static final String TAG = "NewsAct";

	Manager manager;


    RelativeLayout RLLoading;
	AnimationDrawable frameAnim;

	ArrayList<DetailedContent> newsList;
	ContentAdapter newsListAdapter;
	ListView newsListListView;

	/**
	 * Zero-based page index, raised by one for each "more" click before fetching.
	 */
	int currentPageIndex = 0;
	int currentOrder = Constant.LIST_ORDER_TIME_DESC;

	/**
	 * Every page loaded so far, in order; list view positions index into it.
	 */
	ArrayList<DetailedContent> newsListMore = new ArrayList<DetailedContent>();



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist);

		manager = Manager.getInstance(getApplicationContext());

		 RLLoading = (RelativeLayout)findViewById(R.id.llLoading) ;

		ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
		loadingImg.setBackgroundResource(R.drawable.loadinganim);
		//获得这个对象的动画
		frameAnim = (AnimationDrawable)loadingImg.getBackground();

		// The footer stays at the end of the list, below all loaded pages.
		foot = getLayoutInflater().inflate(R.layout.listfoot,null);//列表底部的“更多”按钮
		TextView btn_more = (TextView) foot.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);

		newsListListView = (ListView) findViewById(R.id.newsListView);
		newsListListView.setDivider(null);
		newsListListView.setOnItemClickListener(this);
		newsListListView.addFooterView(foot);

		initSearch();

		// The first fetch is queued directly rather than through fetchNewsList, so the animation
		// is not started here.
		Manager.singleThread.execute(this);

	}
	private void fetchNewsList(){

		frameAnim.start();
		RLLoading.setVisibility(View.VISIBLE);
		Manager.singleThread.execute(this);
	}
	@Override
	public void run() {
		// Runs off the UI thread; newsList holds only the latest page.
		Manager.rm = NewsService.getInstance().getNewsList(Constant.CID_NEWS,
				currentPageIndex, currentOrder);

		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {

				newsList = (ArrayList<DetailedContent>) Manager.rm.getObj();
				myHandler.sendEmptyMessage(0);

			} else {
				Log.v(TAG, "get serviceIndex data error!");
				myHandler.sendEmptyMessage(-1);
			}
		} else {
			myHandler.sendEmptyMessage(-1);
		}
	}

	private void initSearch() {

		final EditText etSearch = (EditText) findViewById(R.id.newsWindowTitleEd);
		etSearch.setHint(FirstAct.newsHint);

		etSearch.setOnKeyListener(new View.OnKeyListener() { //软键盘搜索
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts once per Enter press by reacting to key-down only; returning false lets the
				// key continue to the default handling.
				if (((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN))) {

					String searchText = etSearch.getText().toString();
					// An empty field falls back to the hint shown in it, so a bare Enter searches
					// the suggested term.
					if(searchText.equals("") && FirstAct.newsHint != null){
						searchText = FirstAct.newsHint;
					}

					Intent it = new Intent(NewsListAct.this, SearchAct.class);

					it.putExtra("cid", Constant.CID_NEWS);
					it.putExtra("searchText", searchText);
					startActivity(it);
				}
				return false;
			}
		});
	}
	private View foot;
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

        	// The task would restart the animation after 100 ms, but timer.cancel below discards
        	// it if it has not run yet, so normally the animation just stops and the panel hides.
        	MyAnimationRoutine mar = new MyAnimationRoutine();
			Timer timer = new Timer(false);
			timer.schedule(mar, 100);

			frameAnim.stop();
			//取消定时任务
			timer.cancel();
			RLLoading.setVisibility(View.GONE);

            // On -1 nothing is appended, while currentPageIndex keeps the value it was raised to.
            if (msg.what == -1) {
                MyUtil.promptCheckNet(NewsListAct.this);
            }else{


            	// First page: newsListMore starts empty, so after addAll it holds the same items
            	// as newsList, which the adapter is built on.
            	if(newsListAdapter == null){
            		Log.v(TAG, "setAdapter");
                	newsListMore.addAll(newsList);
                	newsListAdapter = new ContentAdapter(NewsListAct.this, R.layout.firstitem, newsList);
                	newsListListView.setAdapter(newsListAdapter);
            	}
            	else{
            		Log.v(TAG, "notifyDataSetChanged");
            		newsListMore.addAll(newsList);
            		// Later pages: the adapter is switched to the accumulated list so old and new
            		// rows show together.
            		newsListAdapter.setContents(newsListMore);
            		newsListAdapter.notifyDataSetChanged();

            		newsListListView.requestFocusFromTouch();
            		// Scrolls three rows past where the user was, e.g. a first visible row of 10
            		// lands on 13.
            		newsListListView.setSelection(firstVisible+3);


            		newsListListView.clearFocus();
            	}
            }

        }

    };

	//实现一个“foot”——更多的点击事件。
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_more) {
			// 请求数据，并通知Adapter change ....
			firstVisible = newsListListView.getFirstVisiblePosition();

			currentPageIndex++;
		}

		// Reached for any view passed to this listener; only the footer button registers it here.
		fetchNewsList();
	}

	int firstVisible;
	/**
	 * click for news list item
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.v(TAG,"item click");

		Intent it = new Intent(this, NewsItemAct.class);
		// Reads the accumulated list, so positions stay valid after more pages are added.
		it.putExtra("newsId", newsListMore.get(position).getId());
		Log.v(TAG, "newsList.get(position).getId()"+newsListMore.get(position).getId());
		startActivity(it);
	}

	/**
	 * Restarts the frame animation when the timer fires.
	 */
	class MyAnimationRoutine extends TimerTask
	{
	    public void run()
	    {
	    
	    	frameAnim.start();
	    	
	    }
	}
	
}
