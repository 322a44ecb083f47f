/*
 * Shows one movie's details within a ticket flow. onCreate reads the TicketToBuy extra and the
 * MOVIEDETAIL entry code, wires the buttons, then hands this Runnable to Manager.runThread. run()
 * fetches the MovieContent by movieId into the shared Manager.rm and posts 0 on success or -1 on
 * any failure to myHandler. The handler then fills the views, the stills gallery and the prevue
 * address. The play button depends on strUrl, which stays null until that message arrives, and the
 * buy button forwards the same TicketToBuy to one of two screens chosen by fromWhere.
 */
package com.dorriren.chinamovie.activity.yingyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.MovieContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.MovieService;
import com.m1905.mobilefree.util.MyUtil;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.activity.buyticket.ChangCiAct;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.mobilefree.DetailGalleryAdapter;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.MovieShowInfoAct;

import java.util.ArrayList;
import java.util.List;

public class YingPianDetailAct extends Activity implements Runnable {

	private Button btn_backYingPian;
	private Button btnPlay;
	private Button btn_buyTicket;// 购买影片
	private MovieContent movie;
	/**
	 * Received from the caller and passed on unchanged to the next screen; onCreate expects this
	 * extra to be present.
	 */
	private TicketToBuy tickettobuy;// 带到下一个Act的信息
	private long movieId;
	/**
	 * Entry code from the MOVIEDETAIL extra, defaulting to 0; the buy button acts only on 1 or 2.
	 */
	private int fromWhere;// 从哪里进的

	private ImageView movieImg;
	private TextView movieTitle;// 影片名称
	private TextView movieDirector;// 导演
	private TextView movieActor;// 主演
	private TextView movieType;// 类型
	private TextView movieDuration;// 时长
	private TextView movieText;// 内容简介

	Manager manager;

	/**
	 * Prevue address of the loaded movie; it is null until myHandler handles message 0, so
	 * pressing play before the load finishes shows the 暂无视频 toast.
	 */
	String strUrl = null;
	private static final String TAG = "YingPianDetailAct";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingpianxdetail);
		// 接受数据
		tickettobuy = (TicketToBuy) this.getIntent().getSerializableExtra(
				"tickettobuy");	
		fromWhere = this.getIntent().getIntExtra("MOVIEDETAIL", 0);
		// The id arrives as a string; if it does not parse as a long, the exception is only
		// printed and movieId keeps its default 0, which run() then requests.
		if (tickettobuy.getMovieId() != null) {
			try{
				movieId = Long.valueOf(tickettobuy.getMovieId());
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		manager = Manager.getInstance(getApplicationContext());
		init();
		// Started after init() so every view field is set before myHandler can write to it.
		Manager.runThread(new RunnableAdapter(YingPianDetailAct.this,
				YingPianDetailAct.this), true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		btn_backYingPian = (Button) findViewById(R.id.btn_backYingPian);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(strUrl != null && strUrl.length() != 0){
					MyUtil.play(YingPianDetailAct.this,strUrl, Constant.Intent_Result);
				}else{
					Toast.makeText(YingPianDetailAct.this, "暂无视频。",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		btn_backYingPian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btn_buyTicket = (Button) findViewById(R.id.btn_buyTicket);

		btn_buyTicket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 1 continues to ChangCiAct and 2 to MovieShowInfoAct, each receiving the same
				// tickettobuy under the key "tickettobuy"; any other value, including the default
				// 0, leaves the button without effect.
				switch (fromWhere) {

				case 1:

					Intent in = new Intent();
					Bundle bu = new Bundle();
					bu.putSerializable("tickettobuy", tickettobuy);
					in.putExtras(bu);
					in.setClass(YingPianDetailAct.this, ChangCiAct.class);
					startActivity(in);
					break;
				case 2:

					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("tickettobuy", tickettobuy);
					i.putExtras(b);
					i.setClass(YingPianDetailAct.this, MovieShowInfoAct.class);
					startActivity(i);
					break;
				}

			}
		});
		movieImg = (ImageView) findViewById(R.id.movieImg);
		movieTitle = (TextView) findViewById(R.id.movieTitle); // 影片名称
		movieDirector = (TextView) findViewById(R.id.movieDirector); // 导演
		movieActor = (TextView) findViewById(R.id.movieActor); // 主演
		movieType = (TextView) findViewById(R.id.movieType); // 类型
		movieDuration = (TextView) findViewById(R.id.movieDurtion); // 时长
		movieText = (TextView) findViewById(R.id.movieText); // 内容简介

	}

	@Override
	public void run() {
		// The response is stored in the static Manager.rm, which YingYuanAct also writes; this
		// method reads it back only within this call.
		Manager.rm = MovieService.getInstance().getMovieContent(movieId);
		// A missing response, a failed status and a non-OK result all end in message -1; only a
		// successful status with RESULT_OK sets movie and sends 0.
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect getMovie is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {

				Log.v(TAG, "get getMovie data is ok");
				movie = (MovieContent) Manager.rm.getObj();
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
	 * Created with the no-argument constructor while the activity is being built, so handleMessage
	 * runs on that thread's looper and may update views even when run() posts from another thread.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:

				ImageHelper.getImageWithCache(movie.getImg(), movieImg,
						R.drawable.default_list, false);
				movieTitle.setText(movie.getTitle());// 影片名称
				movieDirector.setText("导演：" + movie.getDirectors());// 导演
				String actors = movie.getActors();
				if (actors.equals("")) {
					actors = "未知";
				}
				movieActor.setText("主演：" + actors);// 主演
				movieType.setText("类型：" + movie.getTags());
				String duration = Long.toString(movie.getDuration());// 时长

				if (duration.equals("")) {
					duration = "未知";
				}
				movieDuration.setText("时长：" + duration);
				movieText.setText("      " + movie.getText()); // 简介

				// 剧照地址以逗号分隔
				List<String> list = new ArrayList<String>();
				String imgUrls = movie.getStills();
				// Stills come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two gallery
				// entries; when the string is null or empty, the gallery is given no adapter.
				if (imgUrls != null && imgUrls.length() != 0) {
					String[] stillUrls = imgUrls.split(",");
					for (int i = 0; i < stillUrls.length; i++) {
						list.add(stillUrls[i]);
					}
					// 影片截图
					// 加载gallery
					Gallery g = (Gallery) findViewById(R.id.ypGallery);
					g.setAdapter(new DetailGalleryAdapter(
							YingPianDetailAct.this, list));
				}

				// Setting strUrl here is what lets the play button start playback.
				strUrl = movie.getPrevueurl();// 影片的播放地址

				break;
			case -1:
				// Shown for both network and result failures reported by run().
				MyUtil.promptCheckNet(YingPianDetailAct.this);
				break;
			}
			super.handleMessage(msg);
		};

	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// toHome is a static flag on MainFormTabAct; while it is set, this screen closes itself
		// whenever it returns to the front.
		if (MainFormTabAct.toHome) {
			YingPianDetailAct.this.finish();
		}
	}
}
