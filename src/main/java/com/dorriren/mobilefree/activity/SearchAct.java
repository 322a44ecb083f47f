/*
 * Shows paged search results for the category id and query passed in the launching intent.
 * onCreate reads both extras, sets up the loading animation and a "more" footer, then calls
 * getServiceData. getServiceData shows the loader and queues this Runnable on
 * Manager.singleThread. run fetches one page into the shared Manager.rm and searchInfo, then posts
 * 0 or -1 to myHandler. myHandler, on the UI thread, hides the loader and either reports failure
 * or appends the page to ListMore and refreshes the list.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.adapt.ContentAdapter;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.search.SearchInfo;
import com.m1905.mobilefree.service.InitService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

public class SearchAct extends Activity implements Runnable,View.OnClickListener {
	private static final String TAG = "SearchAct:";
	AnimationDrawable frameAnim;
	RelativeLayout RLLoading;
	ListView lv;
	int cid;
	SearchInfo searchInfo;
	ContentAdapter Adapter;
	/**
	 * 当前页
	 */
	int currentPageIndex = 0;
	/**
	 * 默认排序方式
	 */
	int currentOrder = Constant.LIST_ORDER_TIME_DESC;
	/**
	 * 脚布局
	 */
	private View foot;
	/**
	 * List position of the top row, recorded when the footer button is pressed and used to restore
	 * scrolling after the next page is appended.
	 */
	int firstVisible;
	/**
	 * Collects every loaded page in load order; item clicks index into it, so it must mirror what
	 * the adapter shows.
	 */
	ArrayList<DetailedContent> ListMore = new ArrayList<DetailedContent>();
	String searchText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchlist);

		// The launching intent must carry both extras; cid and searchText are sent unchanged with
		// every page request.
		this.cid=this.getIntent().getExtras().getInt("cid");
		this.searchText=this.getIntent().getExtras().getString("searchText");
		Log.v(TAG, "cid:"+cid);
		Log.v(TAG, "searchText:"+searchText);
		RLLoading = (RelativeLayout) findViewById(R.id.llLoading);
		ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
		loadingImg.setBackgroundResource(R.drawable.loadinganim);
		frameAnim = (AnimationDrawable) loadingImg.getBackground();

		foot = getLayoutInflater().inflate(R.layout.listfoot, null);
		TextView btn_more = (TextView) foot.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		
		lv = (ListView) findViewById(R.id.searchListView);
		lv.setDivider(null);
		// The footer is added here, before myHandler ever calls setAdapter, since older ListView
		// versions accept footers only before an adapter is set.
		lv.addFooterView(foot);
		getServiceData();
	}

	/**
	 * The page requested is whatever currentPageIndex holds when the worker thread reaches run,
	 * not when this is called.
	 */
	private void getServiceData() {
		frameAnim.start();
		this.RLLoading.setVisibility(View.VISIBLE);
		Manager.singleThread.execute(this);
	}

	/**
	 * Runs on the worker thread, so it touches no views; it only stores the result and signals
	 * myHandler, with -1 for a failed connection or a non-OK result and 0 for data.
	 */
	public void run() {
		Manager.rm = InitService.getInstance().getSearchList(cid, currentPageIndex, Constant.LIST_PAGESIZE,searchText);
		if (Manager.rm == null || Manager.rm.getStatusCode() != HttpClient.NET_SUCCESS) {
			myHandler.sendEmptyMessage(-1);
		} else {
			Log.v(TAG, "connect getSearchList is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG,"get getSearchList data is ok");
				searchInfo = (SearchInfo) Manager.rm.getObj();
			} else {
				Log.v(TAG, "get getSearchList data error!");
				myHandler.sendEmptyMessage(-1);
				return;
			}
			myHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Only the footer button advances the page, e.g. from index 0 to 1 to request the second page;
	 * the request itself is issued for any view.
	 */
	public void onClick(View v) {
		if(v.getId()==R.id.btn_more){
			//List滑动后头部序号
			firstVisible=lv.getFirstVisiblePosition();
			currentPageIndex++;
		}
		getServiceData();
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs on the main
	 * looper and may update views.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			frameAnim.stop();
			RLLoading.setVisibility(View.GONE);
			if(msg.what == -1){
				MyUtil.promptCheckNet(SearchAct.this);
			}else{
				// An empty page only shows a toast naming the query and leaves the list as it was.
				if(searchInfo.getSearchInfoAL().size()==0){
					Toast.makeText(SearchAct.this, "抱歉，没有找到与\""+searchText+"\"相关的内容", Toast.LENGTH_SHORT).show();
				}else{
					// The first page builds the adapter from that page's own list. Later pages
					// pass the accumulated ListMore, which holds all pages, to the adapter.
					if (Adapter == null) {
						Log.v(TAG, "setAdapter");
						ListMore.addAll(searchInfo.getSearchInfoAL());
						Adapter = new ContentAdapter(SearchAct.this, R.layout.firstitem,searchInfo.getSearchInfoAL());
						lv.setAdapter(Adapter);
					} else {
						Log.v(TAG, "notifyDataSetChanged");
						ListMore.addAll(searchInfo.getSearchInfoAL());
						Adapter.setContents(ListMore);
						Adapter.notifyDataSetChanged();
						lv.requestFocusFromTouch();
						//暂时加3
						lv.setSelection(firstVisible+3);
						//清除焦点
						lv.clearFocus();
					}
					// Reinstalled after each successful load; the tapped position reads ListMore
					// directly.
					lv.setOnItemClickListener( new AdapterView.OnItemClickListener(){
						 public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							 int type=ListMore.get(position).getType();
							 Log.v(TAG, "type:"+type);
							 // News items open NewsItemAct with newsId, video items open
							 // VideoDuanshiPinAct with videoId and cid, and any other type is
							 // ignored.
							 if(type==Constant.TYPE_NEWS){
								 Intent it = new Intent(SearchAct.this, NewsItemAct.class);
								 it.putExtra("newsId", ListMore.get(position).getId());
								 startActivity(it);
							 }else if(type==Constant.TYPE_VIDEO){
								 Intent it = new Intent(SearchAct.this, VideoDuanshiPinAct.class);
								 it.putExtra("videoId", ListMore.get(position).getId());
								 it.putExtra("cid", ListMore.get(position).getCid());
								 startActivity(it);
							 }
						 }
					});
				}
				super.handleMessage(msg);
			}
		}
	};
}
