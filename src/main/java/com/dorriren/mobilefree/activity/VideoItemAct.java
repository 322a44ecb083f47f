/*
 * Shows the details of one video. onCreate reads the videoId and cid extras and queues run() on
 * Manager.singleThread. run() fetches the content through VideoService and keeps the response in
 * the static Manager.rm, then posts 0 to myHandler on success or -1 on any failure. The handler,
 * created on the main thread, reveals the layout and then either prompts about the network or
 * fills the views from videoContent. Taps on the play button or the poster start the first
 * play-list URL with a request code that onActivityResult checks when the activity gets control
 * back.
 */
package com.dorriren.mobilefree.activity;

import org.apache.http.HttpStatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.VideoContent;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.VideoService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

public class VideoItemAct extends Activity implements Runnable ,OnClickListener{
	private static final String TAG = "VideoItemAct:";

	Manager manager;

	VideoContent videoContent;

	Bitmap bm;

	/**
	 * Both extras must be present, since the casts unbox "videoId" as a Long and "cid" as an
	 * Integer; the btnGoToVideo button only finishes this activity.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoitem);
		videoId = (Long) this.getIntent().getExtras().get("videoId");
		cid = (Integer) this.getIntent().getExtras().get("cid");
		manager = Manager.getInstance(getApplicationContext());

		Button btn = (Button) findViewById(R.id.btnGoToVideo);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoItemAct.this.finish();

			}
		});

		// run() sets videoContent before posting its message, so the handler reads the content
		// only after the fetch has finished.
		Manager.singleThread.execute(this);
	}

	
	//参数
	long videoId;
	int cid;
	String strUrl;
	
	
	/**
	 * Intent_Result is the request code that onClick passes to MyUtil.play, so this branch runs
	 * when playback returns here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == Constant.Intent_Result) {
			Log.v(TAG, "intent for result!!");
			MyUtil.changeDrawable(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void run() {
		// A null response or a status other than 200 skips to the else branch and posts -1.
		Manager.rm = VideoService.getInstance().getVideoContent(videoId,cid);
		if (Manager.rm != null
				&& Manager.rm.getStatusCode() == HttpStatus.SC_OK) {
			Log.v(TAG, "connect getVideo is ok");
			// A 200 response whose result is not RESULT_OK also posts -1, and the early return
			// keeps 0 from also being sent.
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get getVideo data is ok it's videoItemAct..");
				this.videoContent = (VideoContent) Manager.rm.getObj();
				Log.v(TAG, ((videoContent == null) + ""));
			} else {
				Log.v(TAG, "error!" + Manager.rm.getResult());
				myHandler.sendEmptyMessage(-1);
				return;
			}
			myHandler.sendEmptyMessage(0);
		}else{
			myHandler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Message 0 means videoContent is filled and -1 means the fetch failed; llVideoItem becomes
	 * visible in both cases.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Button btnPlay = (Button) findViewById(R.id.btnPlay);
			btnPlay.setOnClickListener(VideoItemAct.this);
			ImageView videoItemImg = (ImageView) findViewById(R.id.videoItemImg);
			videoItemImg.setOnClickListener(VideoItemAct.this);
			TextView videoItemTitle = (TextView) findViewById(R.id.videoItemTitle);
			TextView videoItemDirector = (TextView)findViewById(R.id.videoItemDirector);
			TextView videoItemActor = (TextView) findViewById(R.id.videoItemActor);
			TextView videoItemType = (TextView) findViewById(R.id.videoItemType);
			TextView videoItemDurtion = (TextView) findViewById(R.id.videoItemDurtion);
			TextView videoItemText = (TextView) findViewById(R.id.videoItemText);
			TextView videoItemScore = (TextView) findViewById(R.id.videoItemScore);
			RatingBar RBvideoItemScore = (RatingBar) findViewById(R.id.RBvideoItemScore);
			LinearLayout llVideoItem = (LinearLayout) findViewById(R.id.llVideoItem);

			llVideoItem.setVisibility(LinearLayout.VISIBLE);

			if (msg.what == -1) {
				MyUtil.promptCheckNet(VideoItemAct.this);
			} else {
				Log.v(TAG, "videoContent.getImg():" + videoContent.getImg());
				// The first play-list URL, or an empty string when the list is empty; onClick
				// reads the list again before playing.
				strUrl = videoContent.getPlayList().size() > 0 ? videoContent.getPlayList().get(0).getPlayUrl() : "";
				Log.v(TAG,strUrl);
				ImageHelper.getImageWithCache(videoContent.getImg(),
						videoItemImg, R.drawable.default_quanpianxiangqing,
						false);
				videoItemTitle.setText(videoContent.getTitle());
				videoItemDirector.setText("导演："+videoContent.getDirectors());
				videoItemActor.setText("主演："+videoContent.getActors());
				String type = videoContent.getTags();
				// An empty tag string is swapped for a fixed placeholder before it is labelled.
				if (type.equals("")) {
					type = "未知";
				}
				videoItemType.setText("类型："+type);
				// The duration comes from the first play-list entry, and an empty list gives 0.
				// Zero or below shows as unknown, while 95 displays as 95 with the minutes suffix.
				long duration = videoContent.getPlayList().size() > 0 ? videoContent.getPlayList().get(0).getDuration() : 0;
				if(duration<=0){
				videoItemDurtion.setText("时长：未知");
			}else{
				videoItemDurtion.setText("时长："+duration+"分钟");
			}
				videoItemText.setText("     " + videoContent.getText());
			
				videoItemScore.setText(videoContent.getScore()+"分");
				// The score is halved for the bar, so a score of 8 sets a rating of 4.
				RBvideoItemScore.setRating(videoContent.getScore() / 2);
			super.handleMessage(msg);
			}
		}
		
		
	};
	
	/**
	 * With no content or an empty play list, a toast is shown instead of starting playback.
	 */
	@Override
	public void onClick(View v) {
		if((v.getId()==R.id.btnPlay)||(v.getId()==R.id.videoItemImg)){
			//先实现默认直接调用第一个视频链接
			if(videoContent != null && videoContent.getPlayList().size()>0){
				strUrl = videoContent.getPlayList().get(0).getPlayUrl();
				Log.v(TAG,strUrl);
				MyUtil.play(this,strUrl,Constant.Intent_Result);
			}else{
				Toast.makeText(this, "暂无链接……", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
