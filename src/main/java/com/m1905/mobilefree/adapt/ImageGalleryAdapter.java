/*
 * Feeds a gallery from a list of BaseContent items, inflating a row per position and loading each
 * image through ImageHelper's cache with the default_top placeholder. In loop mode a non-empty
 * list reports Integer.MAX_VALUE items and every position wraps with a modulo, so the gallery
 * appears endless.
 */
package com.m1905.mobilefree.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.dao.BaseContent;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	/**
	 * Elements must be BaseContent, since getItemId and getView cast them.
	 */
	private ArrayList<?> images;
	/**
	 * When true and the list is non-empty, positions wrap: with 3 images, position 7 maps to index
	 * 1.
	 */
	private boolean loop;
	/**
	 * Passed to ImageHelper; the four-argument constructor leaves it false.
	 */
	private boolean reflect;
	private ViewHolder viewHolder = new ViewHolder();

	public ImageGalleryAdapter(Context context, int layoutId,
			ArrayList<?> images, boolean loop) {
		this.context = context;
		this.layoutId = layoutId;
		this.images = images;
		this.loop = loop;
	}

	public ImageGalleryAdapter(Context context, int layoutId,
			ArrayList<?> images, boolean loop, boolean reflect) {
		this.context = context;
		this.layoutId = layoutId;
		this.images = images;
		this.loop = loop;
		this.reflect = reflect;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 even in loop mode, so no modulo by zero is reached through the
		// count.
		return loop && images.size() > 0 ? Integer.MAX_VALUE : images.size();
	}

	@Override
	public Object getItem(int position) {
		return loop ? images.get(position % images.size()) : images
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return loop ? ((BaseContent) images.get(position % images.size()))
				.getId() : ((BaseContent) images.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(layoutId, null);
		BaseContent baseImage;
		if (loop) {
			// Applying the modulo here and again in getItem gives the same index, since (p % n) %
			// n equals p % n.
			baseImage = (BaseContent) getItem(position % images.size());
		} else {
			baseImage = (BaseContent) getItem(position);
		}
		viewHolder.imageView = (ImageView) view.findViewById(R.id.galleryImgView);
		ImageHelper.getImageWithCache(baseImage.getImg(), viewHolder.imageView,
				R.drawable.default_top, reflect);
		return view;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
