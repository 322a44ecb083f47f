/*
 * Shows a list of YingPian films in rows of layout yipianlist. Each row has a poster loaded
 * through ImageHelper's cache with default_list as the placeholder, the title, the director and
 * tags with fixed labels, and the showInfo text. Rows are recycled through a ViewHolder saved in
 * the view tag.
 */
package com.dorriren.chinamovie.adapter.yingyuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.m1905.mobilefree.common.ImageHelper;
import com.dorriren.core.domain.YingPian;
import com.dorriren.mobilefree.R;

import java.util.List;

/**
 * 影院某天放映的影片：海报、片名、导演、类型、简介
 */
public class YinpianAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Context context;
	private List<YingPian> list;

	public YinpianAdapter(Context context, List<YingPian> list) {
		this.context = context;
		// The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their five views found once; recycled rows take the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yipianlist, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			holder.daoyan = (TextView) convertView
					.findViewById(R.id.text_daoyan);
			holder.type = (TextView) convertView.findViewById(R.id.text_type);
			holder.info = (TextView) convertView.findViewById(R.id.text_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageHelper.getImageWithCache(list.get(position).getImg(),
				holder.img, R.drawable.default_list, false);
		holder.name.setText(list.get(position).getTitle());
		// A null director or tags value is rendered by string concatenation as the label followed
		// by the word null.
		holder.daoyan.setText("导演：" + list.get(position).getDirector());
		holder.type.setText("类型：" + list.get(position).getTags());
		holder.info.setText(list.get(position).getShowInfo());

		return convertView;
	}

	private class ViewHolder {

		private ImageView img;// 海报
		private TextView name, daoyan, type, info;// 片名,导演,类型,简介

	}

}
