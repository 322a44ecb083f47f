/*
 * Builds one movie row per MovieContent, showing its title, its directors and tags with label
 * prefixes, and a poster loaded through ImageHelper's cached loader. Each getView call inflates a
 * new row and fills a new holder, whether or not a recycled view is offered. A row therefore never
 * shows content left over from another position.
 */
package com.dorriren.chinamovie.adapter.movies;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.dao.MovieContent;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

public class YinXunAdapter extends BaseAdapter {
	Context context;

	ArrayList<MovieContent> movieList;

	/**
	 * It refers to the holder of the most recently built row, and every getView call replaces it.
	 */
	ViewHolder holder;

	private int mGalleryItemBackground;

	public YinXunAdapter(Context context, ArrayList<MovieContent> movieList) {
		super();
		this.context = context;
		this.movieList = movieList;
	}

	@Override
	public int getCount() {
		return movieList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		// A new row is inflated on every call, so convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.yinxunlist,
				null);

		holder.text = (TextView) view.findViewById(R.id.text_name);
		holder.img = (ImageView) view.findViewById(R.id.img);
		holder.text_daoyan = (TextView) view.findViewById(R.id.text_daoyan);
		holder.text_leixing = (TextView) view.findViewById(R.id.text_type);
		holder.text_intro = (TextView) view.findViewById(R.id.text_info);
		holder.text.setText(movieList.get(position).getTitle());

		// The label is put directly in front of the raw getter value, so directors "X" displays as
		// "导演：X".
		holder.text_daoyan.setText("导演："
				+ movieList.get(position).getDirectors());
		holder.text_leixing.setText("类型："
				+ movieList.get(position).getTags());
		
		// The value from getImg goes to ImageHelper together with this row's ImageView, and the
		// loader fills that view.
		ImageHelper.getImageWithCache(movieList.get(position).getImg(),
				holder.img, mGalleryItemBackground, false);
		Log.v("MY321", movieList.get(position).getImg());
		view.setTag(holder);
		return view;
	}

	private class ViewHolder {
		TextView text_leixing;
		TextView text;
		ImageView img;
		TextView text_daoyan;
		TextView text_intro;
	}

}
