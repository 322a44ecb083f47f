/*
 * Shows one video's details, its play, buy-ticket, follow and share buttons. onCreate reads the
 * id, category, title and buy-ticket flag that the list screen passes in, wires the buttons and
 * queues run on Manager's shared single-thread executor. run loads the VideoContent through
 * VideoService and posts to myHandler. myHandler fills the title, rank, follow count and image,
 * and sets the static ShareContent fields that the share dialogs use.
 */
package com.dorriren.chinamovie.activity.movies;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.VideoContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.VideoService;
import com.m1905.mobilefree.util.MyUtil;
import com.mobclick.android.MobclickAgent;
import com.dorriren.core.util.SavePic;
import com.dorriren.core.widget.SendDialog;
import com.dorriren.core.widget.SendDx;
import com.dorriren.core.widget.ShareContent;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;

public class MoviesContentActivity extends Activity implements Runnable
{
	private static final String TAG = "VideoItemAct:";
	long videoId;// 视频ID
	int cid;
	
	String titleName;
	/**
	 * Text between the first 《 and the first 》 in the title.
	 */
	String videoName;
	
	long newsId;// 新闻Id

	VideoContent videoContent;

	String strUrl;
	Manager manager;
	
	// 视频分享按钮
	Button moviestell;
	Button movieshare;
	// 视频底部控制
	ImageButton moviesplay;
	ImageButton moviesgoupiao; 
	ImageButton moviesguanzhu;
	
	// 视频底部信息栏

	TextView moviesplaytv;
	TextView moviespaihangtv;
	TextView moviesguanzhutv;
	Bitmap bm;

	private SendDx message = null;
	/**
	 * Follow count shown on screen; seeded from the server's view count, then raised by one on a
	 * follow tap.
	 */
	int count = 0;
	
	/**
	 * Starts from the "goupiao" extra; onCreate forces it false when the title has no 《.
	 */
	boolean showBuyTicket = true;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moviescontent);

		// 获取上一个Activity传过来的videoId,Cid和标题
		videoId = (Long) getIntent().getExtras().get("videoId");
		cid = (Integer) getIntent().getExtras().get("cid");
		showBuyTicket = getIntent().getExtras().getBoolean("goupiao");
		titleName = getIntent().getExtras().getString("videoTitle");
		Log.e("testflag", showBuyTicket + "");
		
		// Example: for 看《X》 start is the index of 《 and substring(start + 1, end) yields X; a
		// title without 《 hides the buy-ticket button.
		if(titleName.contains("《"))
		{
			int start = titleName.indexOf("《");
			int end = titleName.indexOf("》");
			videoName = titleName.substring(start + 1,end);
		}
		else
			showBuyTicket = false;

		manager = Manager.getInstance(getApplicationContext());

		// 设置返回按钮的单击响应事件，关闭当前页面
		Button btn = (Button) findViewById(R.id.btnGoToNews);
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				MoviesContentActivity.this.finish();
			}
		});
		
		movieshare = (Button)findViewById(R.id.movieshare);
		moviestell = (Button)findViewById(R.id.moviestell);

		// 视频底部信息栏
		moviesplay = (ImageButton)findViewById(R.id.moviesplay);
		moviesgoupiao = (ImageButton)findViewById(R.id.moviesgoupiao);
		moviesguanzhu = (ImageButton)findViewById(R.id.moviesguanzhu);
		moviesplaytv = (TextView)findViewById(R.id.moviesplaytv);
		moviespaihangtv = (TextView)findViewById(R.id.moviespaihangtv);
		moviesguanzhutv = (TextView)findViewById(R.id.moviesguanzhutv);
		
		// 不显示购票按钮
		if(!showBuyTicket)
		{
			// INVISIBLE keeps the button's layout space, so the other bottom buttons stay in
			// place.
			moviesgoupiao.setVisibility(View.INVISIBLE);
		}
		
		// The fetch is queued before the listeners below are set, so a tap can come before the
		// data arrives; play checks for null content first.
		Manager.singleThread.execute(this);
		
		moviesplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Plays only the first entry of the play list and shows a toast when there is no
				// content or the list is empty.
				if(videoContent != null && videoContent.getPlayList().size() > 0)
				{
					
					strUrl = videoContent.getPlayList().get(0).getPlayUrl();
					Log.e("视频Url", strUrl);
					MyUtil.play(MoviesContentActivity.this, strUrl, Constant.Intent_Result);
				}

				else
					Toast.makeText(MoviesContentActivity.this, "暂无链接……",Toast.LENGTH_SHORT).show();
			}
		});
		
		// 设置购票按钮的响应事件，切换到第二个标签页
		moviesgoupiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches the main tab host to its second tab.
				MainFormTabAct.tabHost.setCurrentTab(1);
				Message message = new Message();
				Bundle b = new Bundle();
                // 存入数据
                b.putString("titleName",titleName);
                message.setData(b);
			}
		});
		
		moviesguanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Example: a count of 41 becomes "关注度: 42人关注", and the span from just after ':' up
				// to '人' colours " 42" yellow.
				count++;
				String guanzhu = "关注度: " + count + "人关注"; 
				SpannableStringBuilder guanzhuSpan = new SpannableStringBuilder(guanzhu);
				
				guanzhuSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), guanzhu.indexOf(":")+1, guanzhu.indexOf("人"),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				moviesguanzhutv.setText(guanzhuSpan);
				
				// Disabling the button after the first tap lets the count rise only once per
				// screen.
				moviesguanzhu.setClickable(false);
				moviesguanzhu.setImageResource(R.drawable.guanzhuon);
				
			}
		});
		
		// 分享数据
		SendDx.setSmsInfo("这是测试数据");
		
		movieshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both share buttons pass this activity and the message field to SendDialog, which
				// works from the ShareContent values set by myHandler.
				SendDialog.shareInterDialog(MoviesContentActivity.this, message);
			}
		});
		
		moviestell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SendDialog.shareAlertDialog(MoviesContentActivity.this, message);
			}
		});
	}

	Handler myHandler = new Handler()
	{
		// A what of -1 prompts the user to check the network; any other value fills the screen
		// from videoContent.
		public void handleMessage(Message msg)
		{
			if (msg.what == -1)
				MyUtil.promptCheckNet(MoviesContentActivity.this);
			else
			{
				Log.v(TAG, "NewsTitle:" + videoContent.getTitle() + "\n textSize:" + videoContent.getText().length());

				TextView duanshipinItemTitle = (TextView) findViewById(R.id.duanshipinItemTitle);
				ImageView duanshipinItemImg = (ImageView) findViewById(R.id.duanshipinItemImg);
				
				// The follow count starts from the server's view count, so a later follow tap adds
				// to that number.
				count = videoContent.getNumView();
				moviesplaytv.setText(videoContent.getTitle());
				String paihang = "本周热度排行榜: 第" + videoContent.getCid() + "位";
				String guanzhu = "关注度: " + count + "人关注"; 
				SpannableStringBuilder paihangSpan = new SpannableStringBuilder(paihang);
				SpannableStringBuilder guanzhuSpan = new SpannableStringBuilder(guanzhu);
				
				Log.e("11111111111", paihang.indexOf(":") + "");
				Log.e("22222222222" , guanzhu.indexOf(":") + "");
				// Colours everything after ':' to the end of the rank text.
				paihangSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), paihang.indexOf(":")+1, paihang.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				guanzhuSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), guanzhu.indexOf(":")+1, guanzhu.indexOf("人"),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				moviespaihangtv.setText(paihangSpan);
				moviesguanzhutv.setText(guanzhuSpan);
				ShareContent.strTitle = titleName;
				String desc = videoContent.getDesc();
				// Shares at most 100 characters of the description; e.g. 250 characters keep the
				// first 100, and a 60-character text stays whole.
				ShareContent.strDetail = desc.substring(0, Math.min(100, desc.length()));
				Log.v("content test",ShareContent.strDetail);
				ShareContent.strPhoto = videoContent.getImg();
				SavePic.SaveImage(MoviesContentActivity.this,videoContent.getImg());
				
				duanshipinItemTitle.setText(titleName);
				// Loads the cover through ImageHelper's cache, showing default_list as the
				// placeholder.
				ImageHelper.getImageWithCache(videoContent.getImg(),
						duanshipinItemImg, R.drawable.default_list, false);

				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Worker-thread load of the content for videoId and cid; posts 0 on success, and -1 on a null
	 * response, a failed status or a non-OK result.
	 */
	public void run()
	{
		Manager.rm = VideoService.getInstance().getVideoContent(videoId, cid);
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS)
		{
			Log.v(TAG, "connect getVideo is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK)
			{
				Log.v(TAG, "get getVideo data is ok");
				videoContent = (VideoContent) Manager.rm.getObj();
				Log.v(TAG, (videoContent == null) + "");
				myHandler.sendEmptyMessage(0);
			}
			else
			{
				Log.v(TAG, "error!" + Manager.rm.getResult());
				myHandler.sendEmptyMessage(-1);
			}
		}
		else
			myHandler.sendEmptyMessage(-1);
	}
}
