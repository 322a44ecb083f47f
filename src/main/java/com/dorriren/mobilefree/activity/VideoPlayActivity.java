/*
 * Plays one video full-screen from the URL in the launching Intent's "playUrl" extra, keeping the
 * screen on. onCreate sets the video URI and registers this activity as the prepared, completion
 * and error listener. When preparation finishes, playback starts and the loading layout is hidden;
 * on completion, playback stops and the activity closes. Pressing Back stops playback before
 * normal key handling.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorriren.mobilefree.R;

/**
 * 视频播放页面
 */
public class VideoPlayActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	VideoView videoView;
	RelativeLayout videoLoadingLayout;
	String strUrl;
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, or Android throws.
		 requestWindowFeature(getWindow().FEATURE_NO_TITLE);//去标题栏
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
	     setContentView(R.layout.videoplay);
	     videoLoadingLayout=(RelativeLayout)findViewById(R.id.videoLoading);
	     videoView=(VideoView)findViewById(R.id.videoView);
	     Intent it=getIntent();
	     Bundle bd=it.getExtras();
	     // An Intent with no extras gives a null bd, so this line throws.
	     strUrl=bd.getString("playUrl");
	     Uri videoUri=Uri.parse(strUrl);
	     videoView.setVideoURI(videoUri);
	     //添加控制条
	     MediaController control = new MediaController(this);  
	     videoView.setMediaController(control);
	     videoView.setOnCompletionListener(this);
	     videoView.setOnErrorListener(this);
	     videoView.setOnPreparedListener(this);
	     
	 }

	/**
	 * 视频播放结束
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		videoView.stopPlayback();
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false marks the error unhandled, so VideoView's default error handling still
		// runs.
		return false;
	}
	/**
	 * 准备播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		videoView.start();
		videoLoadingLayout.setVisibility(View.INVISIBLE);
	}
	 
	/**
	 * 监听按键事件
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Acts on key-down only; super still handles Back, which normally finishes the
			// activity.
			videoView.stopPlayback();
		}
		return super.dispatchKeyEvent(event);
	}

}
