/*
 * Adapts a list of image URLs to a Gallery, each shown as a fixed-size ImageView that
 * ImageHelper.getImageWithCache fills. The constructor builds one view per URL up front into the
 * static movieimages list, while getView builds a fresh view through the same helper on every
 * call. Items are the URL strings and ids are their positions.
 */
package com.dorriren.mobilefree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.m1905.mobilefree.common.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailGalleryAdapter extends BaseAdapter {
	private Context context;

	private List<String> images;

	/**
	 * Replaced on each construction, so it holds only the newest adapter's views, in URL order.
	 */
	public static List<ImageView> movieimages;

	Bitmap originalImage;

	Bitmap reflectionImage;

	Bitmap bitmapWithReflection;

	private int mGalleryItemBackground;

	private Resources res;

	final HashMap<String, Bitmap> bmmap = new HashMap<String, Bitmap>();

	public DetailGalleryAdapter(Context c, List<String> imagesIn) {
		context = c;
		res = c.getResources();
		images = imagesIn;
		movieimages = null;
		movieimages = new ArrayList<ImageView>();
		for (int i = 0; i < images.size(); i++) {
			movieimages.add(createReflectedImages(images.get(i)));
		}
	}

	/**
	 * Shared by every createReflectedImages call, which overwrites imageView each time.
	 */
	private ViewHolder viewHolder = new ViewHolder();

	class ViewHolder {
		ImageView imageView;

	}

	/**
	 * Sizes the view from the detail_with and detail_height dimensions and stretches the image
	 * with FIT_XY.
	 */
	private ImageView createReflectedImages(String imgUrl) {
		viewHolder.imageView = new ImageView(context);

		viewHolder.imageView.setLayoutParams(new Gallery.LayoutParams(
				(int) res.getDimension(R.dimen.detail_with),
				(int) res.getDimension(R.dimen.detail_height)));
		viewHolder.imageView.setBackgroundResource(R.drawable.default_list);
		ImageHelper.getImageWithCache(imgUrl, viewHolder.imageView,
				R.drawable.default_list, false, ImageHelper.IMG_THUMBNAIL);
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return viewHolder.imageView;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, so no view is recycled.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return createReflectedImages(images.get(position));
	}
}
