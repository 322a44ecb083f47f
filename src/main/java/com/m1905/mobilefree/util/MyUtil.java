/*
 * Android helper routines for screens: a notice dialog, starting VideoPlayActivity for a URL with
 * a one-time mobile-data warning, setting the app locale from a stored choice, and opening the
 * package installer on a downloaded APK. They share state through static fields, including
 * Manager.promptNetwork, Constant.TIME_STAMP and Constant.SET_SINGLE_CHOICE.
 */
package com.m1905.mobilefree.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.m1905.mobilefree.common.CacheFileHelper;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.common.PackageHelper;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.VideoPlayActivity;

import java.util.Locale;

/**
 * 工具类
 */
public class MyUtil {
	public static final String TAG="MyUtil";
	public static void promptCheckNet(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.tishi,null);
		new AlertDialog.Builder(context).setTitle("提示").setView(v).setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the dialog stores Integer.MAX_VALUE in the shared
				// Constant.TIME_STAMP.
				Constant.TIME_STAMP = Integer.MAX_VALUE;
			}
		}).show();
	}
	
	public static boolean play(final Activity activity, final String playUrl,final int resultCode) {
		// The warning appears only while promptNetwork is set and the network type equals
		// NET_TYPE_UNKNOWN; every other type starts playback at once.
		if(Manager.promptNetwork && Manager.identify.getNetWork() == Constant.NET_TYPE_UNKNOWN) {
			//如果是非WIFI转态
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("网络连接提示");
			builder.setMessage("    建议使用WIFI网络播放视频内容。使用手机网络播放视频，效果欠佳并会产生较高流量费，流量费由运营商收取。如有手机网络设置问题请参考“帮助”信息。");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity,VideoPlayActivity.class);
					intent.putExtra("playUrl", playUrl);
					activity.startActivityForResult(intent,resultCode);
					// Cleared only after the user accepts, so later plays skip the warning, while
					// Cancel leaves it set and the next play asks again.
					Manager.promptNetwork = false;
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}else {
			//WIFI 转态
			Intent intent = new Intent(activity,VideoPlayActivity.class);
			intent.putExtra("playUrl", playUrl);
			activity.startActivityForResult(intent,resultCode);
		}
		// Returns true in every case, even when the dialog is shown and the user cancels.
		return true;
	}
	
	public static void changeDrawable(Context mContext)  {
		Resources resources =mContext.getResources();
        Configuration conf =resources.getConfiguration();
        DisplayMetrics dm =resources.getDisplayMetrics();
        // Choices 0, 1 and 2 pick Chinese, English and French; any other value keeps the current
        // locale, but the configuration is still applied.
        if(Constant.SET_SINGLE_CHOICE == 0){
        	conf.locale= Locale.SIMPLIFIED_CHINESE;
        	}
        	else if(Constant.SET_SINGLE_CHOICE ==1){
        	 conf.locale=Locale.ENGLISH;
        	}
        	else if(Constant.SET_SINGLE_CHOICE == 2 ){
        	 conf.locale=Locale.FRENCH;
        	}
        resources.updateConfiguration(conf,dm);
	}
	

	public static void updatePackage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		String filePath = PackageHelper.getApkPath();	//安装包所在地址
		Log.v(TAG,"filePath:"+filePath);
		//设置intent的file与MimeType 
		intent.setDataAndType(Uri.parse("file://"+ filePath), "application/vnd.android.package-archive"); 
		// The cache is deleted before the installer starts, so this runs whether or not the
		// install goes ahead.
		CacheFileHelper.deleteCacheFile();
		Log.v(TAG,"updatePackage  is ok");
		activity.startActivity(intent);
	}
}
