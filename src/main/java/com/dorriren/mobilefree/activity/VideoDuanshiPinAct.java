/*
 * Shows one short video's title, text and image, with play and share buttons. onCreate reads
 * videoId and cid from the intent, wires the buttons and starts run() on a background thread
 * through Manager.runThread. run fetches the content through VideoService, stores it in
 * videoContent and posts 0 or -1 to myHandler. On 0 the handler fills the views on the UI thread
 * and makes the image play the first URL in the play list; on -1 it asks the user to check the
 * network. Playback starts with request code Constant.Intent_Result, which onActivityResult
 * watches for.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.widget.SendDialog;
import com.dorriren.core.widget.SendDx;
import com.dorriren.mobilefree.R;

public class VideoDuanshiPinAct extends Activity implements Runnable {
	private static final String TAG = "VideoItemAct:";

	Bitmap bm;
	VideoContent videoContent;
	long videoId;
	int cid;
	String strUrl;

	Manager manager;
	// 该类用于接受分享
	private SendDx message = null;
	// 定义分享按钮
	Button movieshare;
	Button moviestell;

	/**
	 * Created with the activity on the main thread, so view updates posted from run() happen
	 * there.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == -1) {
				MyUtil.promptCheckNet(VideoDuanshiPinAct.this);
			} else {
				// The ternary avoids reading index 0 of an empty play list.
				Log.v(TAG, 
						    "NewsTitle:" + videoContent.getTitle() + "\n " +

					                      "textSize:" + videoContent.getText().length() + "\n " + "playurl"
				 + (videoContent.getPlayList().size() > 0
						 ? videoContent.getPlayList().get(0).getPlayUrl() : ""));
				// 初始化上方文字
				TextView duanshipinItemTitle = (TextView) findViewById(R.id.duanshipinItemTitle);
				TextView duanshipinItemText = (TextView) findViewById(R.id.duanshipinItemText);
				ImageView duanshipinItemImg = (ImageView) findViewById((R.id.duanshipinItemImg));
				duanshipinItemImg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// Only the first play-list entry is played; an empty list shows a toast
						// instead.
						if (videoContent.getPlayList().size() > 0) {
							strUrl = videoContent.getPlayList().get(0).getPlayUrl();
							Log.e("test", strUrl);
							MyUtil.play(VideoDuanshiPinAct.this, strUrl, Constant.Intent_Result);

						} else {
							Toast.makeText(VideoDuanshiPinAct.this, "暂无链接……", Toast.LENGTH_SHORT).show();
						}
					}
				});
				duanshipinItemTitle.setText(videoContent.getTitle());

				// Shows default_list as a placeholder while the cached or downloaded image loads.
				ImageHelper.getImageWithCache(videoContent.getImg(), duanshipinItemImg, R.drawable.default_list, false);
				duanshipinItemText.setText(videoContent.getText());

				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the player, recognised by its request code, triggers changeDrawable.
		if (requestCode == Constant.Intent_Result) {
			Log.v(TAG, "intent for result!!");
			MyUtil.changeDrawable(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoduanshipinitem);
		// The extras must hold videoId as a Long and cid as an Integer; a missing key fails when
		// the null is unboxed.
		videoId = (Long) this.getIntent().getExtras().get("videoId");
		cid = (Integer) this.getIntent().getExtras().get("cid");
		manager = Manager.getInstance(this.getApplicationContext());
		Button btnPlay = (Button) findViewById(R.id.btnPlay);
		Button btn = (Button) this.findViewById(R.id.btnGoToNews);
		btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// 在后台线程加载视频内容
		Manager.runThread(new RunnableAdapter(this, this), true);

		btnPlay.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				// videoContent is still null if the button is tapped before run() finishes, so it
				// is checked first.
				if (videoContent != null && videoContent.getPlayList().size() > 0) {
					strUrl = videoContent.getPlayList().get(0).getPlayUrl();
					MyUtil.play(VideoDuanshiPinAct.this, strUrl, Constant.Intent_Result);

				} else {
					Toast.makeText(VideoDuanshiPinAct.this, "暂无链接……", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 调用可以添加着这种包括文字和图片的消息
		String str = "这是测试数据";
		movieshare = (Button) findViewById(R.id.movieshare);
		moviestell = (Button) findViewById(R.id.moviestell);
		// Sets the fixed text that the share dialogs send by SMS.
		SendDx.setSmsInfo(str);
		movieshare.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				SendDialog.shareInterDialog(VideoDuanshiPinAct.this, message);
			}

		});

		moviestell.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				SendDialog.shareAlertDialog(VideoDuanshiPinAct.this, message);
			}

		});

	}

	/**
	 * Both a network failure and a non-OK result send -1. An OK result sends 0 only after
	 * videoContent is assigned, so the handler sees the new value.
	 */
	public void run() {
		Manager.rm = VideoService.getInstance().getVideoContent(videoId, cid);
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect getVideo is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get getVideo data is ok");
				videoContent = (VideoContent) Manager.rm.getObj();
				Log.v(TAG, (videoContent == null) + "");

			} else {
				Log.v(TAG, "error!" + Manager.rm.getResult());
				myHandler.sendEmptyMessage(-1);
				return;

			}
			myHandler.sendEmptyMessage(0);
		} else {
			myHandler.sendEmptyMessage(-1);
		}

	}
}
