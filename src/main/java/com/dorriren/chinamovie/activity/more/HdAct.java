package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Constant;
import com.mobclick.android.MobclickAgent;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;

public class HdAct extends Activity {
	

	
	private WebView hdWeb;
	
	private Button hdBtn;
	
	private ImageView img;
	
	private Handler handler;
	
	protected void onPause() {
		super.onPause();
		executeHandler=false;
		MobclickAgent.onPause(this);
	};
	
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	};

	private boolean executeHandler=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd);
		
		init();
		
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				img.setVisibility(View.GONE);
				hdWeb.setVisibility(View.VISIBLE);
			}
		};
		
		posterHandler.sendEmptyMessageDelayed(0, 5000);
		
		
	}
	
	private void init(){
		hdWeb=(WebView)findViewById(R.id.hdweb);
		hdBtn=(Button)findViewById(R.id.hdBtn);
		img=(ImageView)findViewById(R.id.welcome);
		//设置webView
		WebSettings webSet=hdWeb.getSettings();
		webSet.setJavaScriptEnabled(true);
		webSet.setAllowFileAccess(true);
		webSet.setLightTouchEnabled(true);
		webSet.setPluginsEnabled(true);
		hdWeb.setBackgroundColor(0);
		hdWeb.loadUrl(Constant.welcomeUrl);
		hdWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				executeHandler=false;
				//脚本接口只给本应用的欢迎页(门户)用, 别的网站拿不到
				if(Uri.parse(Constant.welcomeUrl).getHost().equals(Uri.parse(url).getHost())) view.addJavascriptInterface(new JSInterface(), "android");
				else view.removeJavascriptInterface("android");
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		hdWeb.addJavascriptInterface(new JSInterface(), "android");
		
		hdBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				executeHandler=false;
				startActivity(new Intent(HdAct.this,MainFormTabAct.class));
				finish();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		executeHandler=false;
		super.onDestroy();
	}
	
	public class JSInterface{
		@JavascriptInterface
		public void getHuoDongAct(){
			startActivity(new Intent(HdAct.this,MainFormTabAct.class));
		}
		
		@JavascriptInterface
		public void showToast(String str){
			Toast.makeText(HdAct.this, str, 0).show();
		}
		
		@JavascriptInterface
		public void updateApkDialog(final String url){
			executeHandler=false;
			
			new AlertDialog.Builder(HdAct.this).setTitle("更新").setMessage("检测到新版本,是否需要更新").setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					executeHandler=true;
					posterHandler.sendEmptyMessageDelayed(0, 5000);
					dialog.dismiss();
				}
			}).setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri=Uri.parse(url);
					Intent it=new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}
			}).create().show();
		}
		
		@JavascriptInterface
		public int checkAppEdition(){
			int oldVersion=0;
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
				oldVersion = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();;
			}
			handler.sendEmptyMessage(0);
			return oldVersion;
		}
	}
	
	
	private Handler posterHandler=new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(executeHandler){
			startActivity(new Intent(HdAct.this, MainFormTabAct.class));
			finish();
			}
			
		};
		
	};
}
