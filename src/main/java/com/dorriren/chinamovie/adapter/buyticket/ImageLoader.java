/*
 * Loads network images into ImageViews through ImageHelper.getImageWithCache, with imageloading as
 * the placeholder drawable. Create an instance first so that the Manager instance holding
 * ImageHelper's cache records exists.
 */
package com.dorriren.chinamovie.adapter.buyticket;

import android.app.Activity;
import android.widget.ImageView;

import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.dorriren.mobilefree.R;

/**
 * 异步加载网络图片（经 ImageHelper 的内存与文件缓存）
 */
public class ImageLoader {

	public ImageLoader(Activity activity) {
		// ImageHelper 的缓存记录在 Manager.sp_cache 中
		Manager.getInstance(activity.getApplicationContext());
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		ImageHelper.getImageWithCache(url, imageView, R.drawable.imageloading,
				false);
	}
}
