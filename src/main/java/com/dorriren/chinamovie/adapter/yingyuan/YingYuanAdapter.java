/*
 * Turns the cinema list held by a YingYuanList into rows of layout yingyuanlistitem that show a
 * photo, the name and the intro text. Each photo is loaded through ImageHelper's cache, with
 * default_list as the placeholder. Views are recycled with a ViewHolder stored in the row tag.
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
import com.dorriren.core.domain.YingYuanInfo;
import com.dorriren.core.domain.YingYuanList;
import com.dorriren.mobilefree.R;

import java.util.List;

/**
 * 影院列表：图片、影院名称、地址
 */
public class YingYuanAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Context context;
	private List<YingYuanInfo> list;

	public YingYuanAdapter(Context context, YingYuanList yingYuanList) {
		this.context = context;
		// The adapter keeps the list object itself, so cinemas added later through addYingYuan
		// appear after notifyDataSetChanged.
		this.list = yingYuanList.getYingyuans();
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
		// The row is inflated and its three views are looked up only for a new row; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yingyuanlistitem, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.yingyuanphoto);
			holder.title = (TextView) convertView
					.findViewById(R.id.yingYuanTitle);
			holder.detail = (TextView) convertView
					.findViewById(R.id.yingYuanDetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind requests the photo again, so a recycled ImageView is handed the URL of its
		// new position.
		ImageHelper.getImageWithCache(list.get(position).getPhoto(),
				holder.photo, R.drawable.default_list, false);
		holder.title.setText(list.get(position).getTitle());
		holder.detail.setText(list.get(position).getIntro());

		return convertView;
	}

	private class ViewHolder {

		private ImageView photo;// 影院图片
		private TextView title, detail;// 影院名称,地址

	}

}
