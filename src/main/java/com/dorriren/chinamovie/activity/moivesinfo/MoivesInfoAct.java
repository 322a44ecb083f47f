/*
 * Shows a paged news list inside a tab, with three sort tabs, a "more" footer, a city picker and a
 * search box. onCreate builds the UI and queues run(). run() fetches page currentPageIndex in
 * currentOrder into newsList and posts 0 or -1 to myHandler. The handler hides the loading panel.
 * The first success creates the adapter; later ones append to newsListMore, feed it to the adapter
 * and move the selection near where the user was. onClick changes the order or the page and calls
 * fetchNewsList(), and onItemClick indexes into newsListMore to open InfoItemAct.
 */
package com.dorriren.chinamovie.activity.moivesinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m1905.mobilefree.adapt.ContentAdapter;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.LocalityHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.NewsService;
import com.dorriren.core.tab.TabChildActivity;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.FirstAct;
import com.dorriren.mobilefree.activity.SearchAct;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MoivesInfoAct extends TabChildActivity implements Runnable,View.OnClickListener,
	AdapterView.OnItemClickListener{
	
	private static final String TAG = "MoivesInfoAct";
	RelativeLayout RLLoading;
	AnimationDrawable frameAnim;
	Manager manager;
	
	ListView moviesZuiXinInfoList;
	ContentAdapter newsListAdapter;
	ArrayList<DetailedContent> newsList;
	/**
	 * Page requested by run(); "more" increments it and a sort-tab change resets it to 0.
	 */
	int currentPageIndex = 0;
	/**
	 * Sort constant passed to getNewsList; each sort tab sets its own value.
	 */
	int currentOrder = Constant.LIST_ORDER_TIME_DESC;
	/**
	 * Every row loaded since the last sort change, in list order; item clicks index into it.
	 */
	ArrayList<DetailedContent> newsListMore = new ArrayList<DetailedContent>();
	
	Button btn_selectArea;
	String chosenArea;
	/**
	 * Preselected row in the city dialog; it is used only when it is below the city count.
	 */
	int defaultId=3;
	/**
	 * First visible position captured before "more" loads, used to place the selection afterwards.
	 */
	int firstVisible;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infolist);
        
        //region tag
		buttonGroup[0] = (Button) findViewById(R.id.infoZuiXin);
		// In both arrays, row 0 is the unselected look and row 1 the selected look; the column is
		// the button index.
		buttonDrawable[0][0] = R.drawable.btnvideoup;
		buttonDrawable[1][0] = R.drawable.btnvideodown;
		buttonTextColor[0][0] = this.getResources().getColor(R.color.videoBtnOrderoff);
		buttonTextColor[1][0] = this.getResources().getColor(R.color.videoBtnOrderon);
		buttonGroup[1] = (Button) findViewById(R.id.infoReMen);
		buttonDrawable[0][1] = R.drawable.btnvideoup;
		buttonDrawable[1][1] = R.drawable.btnvideodown;
		buttonTextColor[0][1] = this.getResources().getColor(R.color.videoBtnOrderoff);
		buttonTextColor[1][1] = this.getResources().getColor(R.color.videoBtnOrderon);
		buttonGroup[2] = (Button) findViewById(R.id.infoJingPin);
		buttonDrawable[0][2] = R.drawable.btnvideoup;
		buttonDrawable[1][2] = R.drawable.btnvideodown;
		buttonTextColor[0][2] = this.getResources().getColor(R.color.videoBtnOrderoff);
		buttonTextColor[1][2] = this.getResources().getColor(R.color.videoBtnOrderon);
		// Each button carries its index as a tag, but onClick dispatches on the view id.
		for (int i = 0; i < 3; i++) {
			buttonGroup[i].setTag(Integer.valueOf(i));
			buttonGroup[i].setOnClickListener(this);
		}
		
		btn_selectArea = (Button)findViewById(R.id.btn_selectArea);
		btn_selectArea.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//1:show a diaglog to choose a city 
				Log.v("MY","btn pressed");
				final int len = LocalityHelper.cityLocality.length;
				final String[] city = new String[len];
				for(int i=0; i<len; i++){
					city[i] = LocalityHelper.cityLocality[i].getTitle();
				}
				// Seeds chosenArea with the preselected city, so pressing OK without touching the
				// list still applies it. If defaultId is out of range, the button's current text
				// is kept.
				chosenArea = defaultId < len ? city[defaultId] : btn_selectArea.getText().toString();
				// When embedded as a tab child the dialog is built on the parent activity,
				// otherwise on this one.
				new AlertDialog.Builder (
						MoivesInfoAct.this.getParent() != null ? MoivesInfoAct.this.getParent() : MoivesInfoAct.this) 
					.setSingleChoiceItems(
							city, 
							defaultId, 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							chosenArea = city[which];
						}
					})
				    .setTitle("请选择您的位置：") 
				    .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
				       public void onClick(DialogInterface dialog, int which) {
				    	   // The button text is where the chosen city is kept; chosenArea is
				    	   // overwritten right after and reseeded on the next open.
				    	   btn_selectArea.setText(chosenArea);
				    	   chosenArea = "成都";
				       }
				    })
				    .setNegativeButton("取消", null) 
				    .show(); 
			}	
		});
		//endregion tag
		manager = Manager.getInstance(getApplicationContext());
		RLLoading = (RelativeLayout) findViewById(R.id.llLoading);
		
		ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
		loadingImg.setBackgroundResource(R.drawable.loadinganim);
		// The frame animation comes from the view background and is started 100 ms later by
		// MyAnimationRoutine on a daemon Timer.
		frameAnim = (AnimationDrawable) loadingImg.getBackground();
		MyAnimationRoutine mar = new MyAnimationRoutine();
		new Timer(true).schedule(mar, 100);
		
		// Footer row whose "more" control routes to this.onClick; as a list row it takes the
		// position after the last item.
		foot = getLayoutInflater().inflate(R.layout.listfoot, null);

		TextView btn_more = (TextView) foot.findViewById(R.id.btn_more); 
		btn_more.setOnClickListener(this);
		
		moviesZuiXinInfoList = (ListView)findViewById(R.id.newsListView);
		moviesZuiXinInfoList.setDivider(null);
		moviesZuiXinInfoList.setOnItemClickListener(this);
		moviesZuiXinInfoList.addFooterView(foot);
		
		initSearch();
		// First load, with page 0 in time order.
		Manager.singleThread.execute(this);
    }
	
	/**
	 * Restarts the loading animation and panel, then queues run(), which reads the page and order
	 * fields as onClick left them.
	 */
	private void fetchNewsList(){
		frameAnim.start();
		RLLoading.setVisibility(View.VISIBLE);
		Manager.singleThread.execute(this);
	}
	
	@Override
	public void run() {
		Manager.rm = NewsService.getInstance().
			getNewsList(Constant.CID_NEWS, currentPageIndex, currentOrder);
		
		if(Manager.rm!=null && Manager.rm.getStatusCode()==HttpClient.NET_SUCCESS){
			if(Manager.rm.getResult()==ResponseMessage.RESULT_OK){
				// newsList holds only the latest page; accumulation happens in the handler.
				newsList = (ArrayList<DetailedContent>) Manager.rm.getObj();
				myHandler.sendEmptyMessage(0);
			}
			else{
				Log.v(TAG,"get serviceIndex data error!");
				myHandler.sendEmptyMessage(-1);
			}
		}
		else{
			myHandler.sendEmptyMessage(-1);
		}
	}
	
    Handler myHandler = new Handler(){
		@Override  
		public void handleMessage(Message msg)
		{
			// Loading teardown runs for success and failure alike. The timer is cancelled right
			// after scheduling, so what takes effect is stopping the animation and hiding the
			// panel.
			MyAnimationRoutine mar = new MyAnimationRoutine();
			Timer timer = new Timer(false);
			timer.schedule(mar, 100);
			frameAnim.stop();
			mar.cancel();
			timer.cancel();
			RLLoading.setVisibility(View.GONE);
			
			if(msg.what==-1){
				new  AlertDialog.Builder(MoivesInfoAct.this.getParent() != null ? MoivesInfoAct.this.getParent() : MoivesInfoAct.this).setTitle("提示") 
				.setMessage("\n连接失败,请检查网络\n") 
				.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					@Override 
					public void onClick(DialogInterface dialog,int which) { 
					// Confirming the failure dialog sets the shared Constant.TIME_STAMP to
					// Integer.MAX_VALUE.
					Constant.TIME_STAMP = Integer.MAX_VALUE;
			     } 
				 }).show(); 	
				}
			else{
				// On the first success, the adapter is built on newsList and the same rows are
				// copied into newsListMore, so click positions line up with adapter rows.
				if(newsListAdapter==null){
					Log.v(TAG,"setAdapter");
					newsListMore.addAll(newsList);
					newsListAdapter = new ContentAdapter(MoivesInfoAct.this, R.layout.infoitem, 
							newsList);
					moviesZuiXinInfoList.setAdapter(newsListAdapter);
				}
				else{
					Log.v(TAG,"notifyDataSetChanged");
					// Appends the new page and hands the whole list to the adapter. For example,
					// 10 rows plus a 10-row "more" page gives 20 rows; with firstVisible 7 the
					// selection lands on row 10. The focus calls wrap setSelection so it applies
					// while in touch mode.
					newsListMore.addAll(newsList);
					newsListAdapter.setContents(newsListMore);
					newsListAdapter.notifyDataSetChanged();
					moviesZuiXinInfoList.requestFocusFromTouch();
					moviesZuiXinInfoList.setSelection(firstVisible + 3);
					moviesZuiXinInfoList.clearFocus();
				}
			}
		}
    };
    
	private View foot;
	private void initSearch() {
		final EditText etSearch = (EditText) this.findViewById(R.id.newsWindowTitleEd);
		etSearch.setHint(FirstAct.newsHint);
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts on Enter key-down only. An empty box falls back to the hint when the hint
				// is non-null, then SearchAct opens with cid 1. Returning false lets the EditText
				// handle the key as well.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) & 
						(event.getAction() == KeyEvent.ACTION_DOWN)) {
					String searchText = etSearch.getText().toString();
					if (searchText.equals("") && FirstAct.newsHint != null) {
						searchText = FirstAct.newsHint;
					}
					Intent it = new Intent(MoivesInfoAct.this, SearchAct.class);
					it.putExtra("cid", 1);
					it.putExtra("searchText", searchText);
					startActivity(it);
				}
				return false;
			}
		});
	}
/*********************************tag*******************************************************************************/
	private int currentButtonSelected = 0;// 当前单击所在button
	/**
	 * Indices 0 to 2 match the tags and currentButtonSelected, which starts at 0, the time-ordered
	 * tab.
	 */
	private final Button[] buttonGroup = new Button[3];
	private final int buttonDrawable[][] = new int[2][3];
	private final int buttonTextColor[][] = new int[2][3];
	
	@Override
	public void onClick(View v) {
		// "More" keeps the accumulated rows, records the scroll position and advances one page
		// before fetching.
		if (v.getId() == R.id.btn_more){
			firstVisible = moviesZuiXinInfoList.getFirstVisiblePosition();
			currentPageIndex++;
		}
		else {
			// tag logic
			if (v.getId() == R.id.infoZuiXin) {
				// Re-clicking the active tab returns before fetchNewsList, so nothing reloads.
				if (currentButtonSelected == 0) {
					return;
				}
				currentOrder = Constant.LIST_ORDER_TIME_DESC;
				// Highlights the clicked tab, then resets the previously selected one to the
				// unselected look.
				buttonGroup[0].setTextColor(buttonTextColor[1][0]);
				buttonGroup[0].setBackgroundResource(buttonDrawable[1][0]);
	
				buttonGroup[currentButtonSelected].setTextColor(buttonTextColor[0][0]);
				buttonGroup[currentButtonSelected].setBackgroundResource(buttonDrawable[0][0]);
	
				currentButtonSelected = 0;
			}		
			if (v.getId() == R.id.infoReMen) {
				if (currentButtonSelected == 1) {
					return;
				}
				currentOrder = Constant.LIST_ORDER_NUMVIEW_DESC;
				buttonGroup[1].setTextColor(buttonTextColor[1][1]);
				buttonGroup[1].setBackgroundResource(buttonDrawable[1][1]);
	
				buttonGroup[currentButtonSelected].setTextColor(buttonTextColor[0][1]);
				buttonGroup[currentButtonSelected].setBackgroundResource(buttonDrawable[0][1]);
				currentButtonSelected = 1;
			}		
			if (v.getId() == R.id.infoJingPin) {
				if (currentButtonSelected == 2) {
					return;
				}
				currentOrder = Constant.LIST_ORDER_SCORE_DESC;
				buttonGroup[2].setTextColor(buttonTextColor[1][2]);
				buttonGroup[2].setBackgroundResource(buttonDrawable[1][2]);
	
				buttonGroup[currentButtonSelected].setTextColor(buttonTextColor[0][2]);
				buttonGroup[currentButtonSelected].setBackgroundResource(buttonDrawable[0][2]);
	
				currentButtonSelected = 2;
			}
			// After a sort change the accumulated rows are dropped and paging restarts at 0. The
			// handler then hands the adapter only the new page.
			newsListMore.clear();
			currentPageIndex = 0;
		}
		// Both the "more" path and the tab path end in a fetch.
		fetchNewsList();
	}
/*********************************tag*******************************************************************************/	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v(TAG, "item click");
		// Ignores the footer row: with 20 rows loaded the footer sits at position 20, which equals
		// the size.
		if (position >= newsListMore.size()) return;
		Intent it = new Intent(this, InfoItemAct.class);
		// The id goes under "newsId", which InfoItemAct reads back as a Long.
		it.putExtra("newsId",newsListMore.get(position).getId());
		Log.v(TAG, "newsList.get(arg2).getId()" + newsListMore.get(position).getId());
		startActivity(it);
	}
	
	/**
	 * TimerTask whose only job is to start the frame animation after a delay.
	 */
	class MyAnimationRoutine extends TimerTask {
		@Override
		public void run() {
			frameAnim.start();
		}
	}
}
