/*
 * Binds a list of maps to rows of layout tixinglistitem, each showing an image and a title. A tap
 * on a row copies that row's map values into an Intent and opens TiXingJianjie. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.dorriren.chinamovie.activity.more;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriren.mobilefree.R;

import java.util.List;
import java.util.Map;

/**
 * 提醒列表，点击一行进入活动详情（TiXingJianjie）
 */
public class TixingAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each map needs an Integer under txImg, used as an image resource id, and a String under
	 * title. The other values must be Strings or null, or the casts throw ClassCastException.
	 */
	private List<Map<String, Object>> listItem;

	public TixingAdapter(Context context, List<Map<String, Object>> listItem) {
		this.context = context;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when no recycled view is offered; otherwise the holder
		// saved in the tag spares repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tixinglistitem, null);
			holder = new ViewHolder();
			holder.txImg = (ImageView) convertView.findViewById(R.id.txImg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = listItem.get(position);
		holder.txImg.setImageResource((Integer) map.get("txImg"));
		holder.tvTitle.setText((String) map.get("title"));
		// The listener is replaced on every bind, so a recycled row always opens the map of its
		// current position, which is captured as final.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The image id goes out as its decimal text, and the value under the key content
				// is sent under txContent.
				intent.putExtra("txImg", String.valueOf(map.get("txImg")));
				intent.putExtra("txPerson", (String) map.get("txPerson"));
				intent.putExtra("txType", (String) map.get("txType"));
				intent.putExtra("txPrize", (String) map.get("txPrize"));
				intent.putExtra("txAdress", (String) map.get("txAdress"));
				intent.putExtra("txTime", (String) map.get("txTime"));
				intent.putExtra("txContent", (String) map.get("content"));
				intent.setClass(context, TiXingJianjie.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView txImg;
		TextView tvTitle;
	}
}
