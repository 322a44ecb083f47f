/*
 * Lists settings entries, inflating each row fresh from the given layout and filling its label and
 * background image from two parallel arrays at the same position.
 */
package com.m1905.mobilefree.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriren.mobilefree.R;

public class SettingAdapter extends BaseAdapter {
	private static final String TAG = "ContentAdapter";
	private Context context;
	private int layoutId;
	private ViewHolder viewHolder = new ViewHolder();
	String[] text;
	/**
	 * Drawable resource ids read at the same index as text, so it needs at least as many entries
	 * as text.
	 */
	int[] imgId;

	public SettingAdapter(Context context, int layoutId, String[] text,
			int[] imgId) {
		this.context = context;
		this.layoutId = layoutId;
		this.text = text;
		this.imgId = imgId;
	}

	@Override
	public int getCount() {
		return text.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; the position itself serves as the row id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(layoutId, null);
		viewHolder.textView = (TextView) view.findViewById(R.id.setTv);
		viewHolder.imageView = (ImageView) view.findViewById(R.id.setImg);
		viewHolder.textView.setText(text[position]);
		viewHolder.imageView.setBackgroundResource(imgId[position]);
		return view;
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

}
