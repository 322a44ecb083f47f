/*
 * Shows a contact-message list from LianXiDTO items. Each row is inflated from lianxiwomenlist,
 * and its views are cached in a ViewHolder stored as the row's tag. The row then gets a replied or
 * not-replied icon, the title and the date. getCount reads the list's size, so the list passed in
 * must not be null once the adapter is attached.
 */
package com.dorriren.chinamovie.adapter.buyticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriren.chinamovie.buyticket.LianXiDTO;
import com.dorriren.mobilefree.R;

import java.util.List;

public class LianXiAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Context context;
	private List<LianXiDTO> lianxilist;

	public LianXiAdapter(Context context, List<LianXiDTO> lianxilist) {
		this.context = context;
		this.lianxilist = lianxilist;
	}

	public int getCount() {
		return lianxilist.size();
	}

	/**
	 * Returns the position index rather than the LianXiDTO at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder field is reassigned on every call, so it always points at the row being bound
		// now.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lianxiwomenlist, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.shifouhuifu);
			holder.text_biaoti = (TextView) convertView
					.findViewById(R.id.tv_biaoti);
			holder.text_riqi = (TextView) convertView.findViewById(R.id.tv_riqi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set an image, so a recycled row never shows the previous item's reply
		// icon.
		if (lianxilist.get(position).isIshuifu()) {
			holder.img.setImageResource(R.drawable.ishuifu);
		} else {
			holder.img.setImageResource(R.drawable.nothuifu);
		}
		holder.text_biaoti.setText(lianxilist.get(position).getTitle());
		holder.text_riqi.setText(lianxilist.get(position).getRiqi());

		return convertView;
	}

	private class ViewHolder {

		ImageView img;
		TextView text_biaoti, text_riqi;// 是否回复，标题，发布日期，

	}

}
