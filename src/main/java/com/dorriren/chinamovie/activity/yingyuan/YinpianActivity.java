/*
 * Shows the films playing at one cinema for up to three dates and lets the user pick one to buy
 * tickets. onCreate reads the cinema id and a TicketToBuy from the intent, wires the views and
 * installs a Handler, then starts a background load whose run() stores the response in
 * mulYingPians and posts SETDATA. The Handler picks the film list for dateIndex into totalList and
 * rebuilds the adapter, and the date buttons change dateIndex and post UPDATE. Tapping a film
 * copies its id, title, date and image into the TicketToBuy and opens YingPianDetailAct with it.
 */
package com.dorriren.chinamovie.activity.yingyuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.dorriren.chinamovie.adapter.yingyuan.YinpianAdapter;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.MulYingPians;
import com.dorriren.core.domain.YingPian;
import com.dorriren.core.domain.YingPianService;
import com.dorriren.core.domain.YingPians;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击电影院名称跳转到该电影院的放映影片界面
 */
public class YinpianActivity extends Activity implements View.OnClickListener,
		Runnable {
	
	private String yingYuanId; // 影院ID
	/**
	 * Films for the selected date, replaced on every handler message; the item click listener
	 * indexes it by list position.
	 */
	private List<YingPian> totalList; // 数据集
	private static final String TAG = "YinpianActivity";
	private ListView ypListview;
	private YinpianAdapter ypadapter;
	private Handler handler;
	Manager manager;
	private Button btnGoToMovie;// 转到电影票界面
	private Button dateOne, dateTwo, dateThree;
	private TextView movieName;
	private TicketToBuy tickettobuy;
	/**
	 * Ranges over 0 to 2, one value per date button; it is also sent on as a 1-based dateId.
	 */
	int dateIndex = 0;// 日期索引，根据点击的日期取值

	/**
	 * SETDATA follows a network load and also labels the date buttons; UPDATE only refreshes the
	 * list.
	 */
	private static final int SETDATA = 0;
	private static final int UPDATE = 1;
	
	/**
	 * One entry per date, each with its own film list; null until run() gets an OK result.
	 */
	private MulYingPians mulYingPians;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingpian);
		yingYuanId = this.getIntent().getStringExtra("yingYuanId");//获取影院ID
		manager = Manager.getInstance(this.getApplicationContext());
		// init() reads the cinema name from tickettobuy, so this must come before init().
		tickettobuy = (TicketToBuy)this.getIntent().getSerializableExtra("tickettobuy");
		init();
		// Created on the UI thread, so messages posted from run() update the views there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With no data loaded nothing changes, so choosing a date before the load finishes
				// leaves the list as it was.
				if(mulYingPians == null || mulYingPians.getMulYingPians() == null  || mulYingPians.getMulYingPians().size() == 0){
					//nothing
				}else{
					// If fewer dates came back than the chosen index, for example two dates and
					// dateIndex 2, an empty list is used and the no-data toast shows.
					totalList = dateIndex < mulYingPians.getMulYingPians().size() ? mulYingPians.getMulYingPians().get(dateIndex).getYingPians() : new ArrayList<YingPian>();
					if (totalList.size() == 0) {// 后台无数据
						Toast.makeText(YinpianActivity.this, "暂无影片信息。",
								Toast.LENGTH_SHORT).show();
						ypListview.setVisibility(View.INVISIBLE);
					}else{
						ypListview.setVisibility(View.VISIBLE);
					}
					switch (msg.what) {
					case SETDATA://设置日期，当后台返回数据时
						// Labels follow response order: entry 0 on dateOne, 1 on dateTwo, 2 on
						// dateThree; a missing entry leaves its button text unchanged.
						dateOne.setText(mulYingPians.getMulYingPians().get(0).getDate());
						if (mulYingPians.getMulYingPians().size() > 1) dateTwo.setText(mulYingPians.getMulYingPians().get(1).getDate());
						if (mulYingPians.getMulYingPians().size() > 2) dateThree.setText(mulYingPians.getMulYingPians().get(2).getDate());
						// 正常情况下，后台返回时，影片数据全部显示
						ypadapter = new YinpianAdapter(YinpianActivity.this,
								totalList);
						ypListview.setAdapter(ypadapter);
						break;
					case UPDATE://当日期改变时
						ypadapter = new YinpianAdapter(YinpianActivity.this,
								totalList);
						ypListview.setAdapter(ypadapter);
						break;
					}
				}
			}

		};
		ypListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent it = new Intent();
				tickettobuy.setMovieId(totalList.get(position).getId());
				tickettobuy.setFilmName(totalList.get(position).getTitle().toString());
				// 1-based: dateIndex 0 gives "1".
				tickettobuy.setDateId(String.valueOf(dateIndex+1));
				tickettobuy.setDate(mulYingPians.getMulYingPians().get(dateIndex).getDate());
				tickettobuy.setFilmPhotoUrl(mulYingPians.getMulYingPians().get(dateIndex).getYingPians().get(position).getImg());
				
				Bundle bd = new Bundle();
				bd.putSerializable("tickettobuy", tickettobuy);
				it.putExtras(bd);
				it.putExtra("MOVIEDETAIL", 1);
				it.setClass(YinpianActivity.this, YingPianDetailAct.class);
				startActivity(it);
			}
		});
		//去网络上获取最新数据
		Manager.runThread(new RunnableAdapter(this, this), true);// 开启异步加载数据
	}

	private void init() {
		btnGoToMovie = (Button) findViewById(R.id.btnGoToMovie);
		dateOne = (Button) findViewById(R.id.dateOne);
		dateTwo = (Button) findViewById(R.id.dateTwo);
		dateThree = (Button) findViewById(R.id.dateThreee);
		movieName = (TextView) findViewById(R.id.movieName);
		movieName.setText(tickettobuy.getCinemaName());
		btnGoToMovie.setOnClickListener(this);
		dateOne.setOnClickListener(this);
		dateTwo.setOnClickListener(this);
		dateThree.setOnClickListener(this);
		ypListview = (ListView) findViewById(R.id.ypList);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGoToMovie:
			// Returns early so no UPDATE is posted for a screen that is closing.
			finish();
			return;
		// 改变日期时，改变字体颜色以及按钮图片
		case R.id.dateOne:
			// Each case sets dateIndex to the button's position and highlights only that button;
			// the list itself is redrawn by the UPDATE message below.
			dateIndex=0;
			dateOne.setTextColor(Color.parseColor("#ffffff"));
			dateTwo.setTextColor(Color.parseColor("#feffff"));
			dateThree.setTextColor(Color.parseColor("#feffff"));
			dateOne.setBackgroundResource(R.drawable.videoduanshipinon);
			dateTwo.setBackgroundResource(R.drawable.videoquanpianoff);
			dateThree.setBackgroundResource(R.drawable.videodianyinggunbooff);
			break;
		case R.id.dateTwo:
			dateIndex=1;
			dateOne.setTextColor(Color.parseColor("#feffff"));
			dateTwo.setTextColor(Color.parseColor("#ffffff"));
			dateThree.setTextColor(Color.parseColor("#feffff"));
			dateOne.setBackgroundResource(R.drawable.videoduanshipinoff);
			dateTwo.setBackgroundResource(R.drawable.videoquanpianon);
			dateThree.setBackgroundResource(R.drawable.videodianyinggunbooff);
			break;
		case R.id.dateThreee:
			dateIndex=2;
			dateOne.setTextColor(Color.parseColor("#feffff"));
			dateTwo.setTextColor(Color.parseColor("#feffff"));
			dateThree.setTextColor(Color.parseColor("#ffffff"));
			dateOne.setBackgroundResource(R.drawable.videoduanshipinoff);
			dateTwo.setBackgroundResource(R.drawable.videoquanpianoff);
			dateThree.setBackgroundResource(R.drawable.videodianyinggunboon);
			break;
		}
		handler.sendEmptyMessage(UPDATE);// 通知handler更新数据
	}

	@Override
	public void run() {
		// The response is kept in the shared static Manager.rm, and the current city is passed as
		// a string.
		Manager.rm = YingPianService.getInstance().getYingPianList(
				yingYuanId, String.valueOf(Manager.currentCity));

		// If the request fails nothing is posted and the screen stays empty. SETDATA is posted
		// even for a non-OK result; mulYingPians then stays null on a first load and the handler
		// does nothing.
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect yingPian is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get yingPian data is ok");
				mulYingPians = (MulYingPians)Manager.rm.getObj();//服务器返回数据集
			} else {
				Log.v(TAG, "error!");
			}
			handler.sendEmptyMessage(SETDATA);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Closes this screen whenever it resumes while the shared MainFormTabAct.toHome flag is
		// set.
		if (MainFormTabAct.toHome) {
			this.finish();
		}
	}

}
