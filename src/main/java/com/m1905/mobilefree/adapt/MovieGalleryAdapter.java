/*
 * Supplies a Gallery with one image view per movie, each sized from the gallery dimension
 * resources and filled from the movie's image address through the caching image helper over a
 * placeholder background. The constructor also prebuilds a view for every item into a static list,
 * and each new adapter replaces that list. getView ignores both that list and the recycled
 * convertView and builds a fresh view on every call.
 */
package com.m1905.mobilefree.adapt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.dao.MovieContent;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieGalleryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Movies in gallery order; getCount, getItem, getItemId and getView all index into this list.
	 */
	private List<MovieContent> images;
	private Resources res;
	private int mGalleryItemBackground;
	final HashMap<String, Bitmap> bmmap = new HashMap<String, Bitmap>();
	Bitmap bitmapWithReflection;
	Bitmap originalImage;
	Bitmap reflectionImage;

	private ViewHolder viewHolder = new ViewHolder();
	/**
	 * Shared by all instances; each constructor reassigns it, so it holds only the views of the
	 * most recently built adapter.
	 */
	public static List<ImageView> movieimages;

	public MovieGalleryAdapter(Context c, List<MovieContent> items) {
		this.context = c;
		res = c.getResources();
		images = items;
		movieimages = null;
		movieimages = new ArrayList<ImageView>();
		for (int i = 0; i < items.size(); i++) {
			movieimages.add(createReflectedImages(items.get(i).getImg()));
		}
	}

	/**
	 * Stores the new view in the single shared holder before returning it, so the holder only ever
	 * points at the last view made.
	 */
	private ImageView createReflectedImages(String imgItem) {

		viewHolder.imageView = new ImageView(context);
		viewHolder.imageView.setLayoutParams(new Gallery.LayoutParams((int) res
				.getDimension(R.dimen.gallery_with), (int) res
				.getDimension(R.dimen.gallery_height)));
		viewHolder.imageView.setBackgroundResource(R.drawable.default_list);
		ImageHelper.getImageWithCache(imgItem, viewHolder.imageView,
				R.drawable.default_list, false, 1);
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		return viewHolder.imageView;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the movie's own id, not its position.
		return (images.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createReflectedImages(images.get(position).getImg());
	}

	class ViewHolder {
		ImageView imageView;
	}
}
