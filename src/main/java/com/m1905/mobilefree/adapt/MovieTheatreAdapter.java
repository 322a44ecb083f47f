/*
 * Lays out showtimes two per row: row p shows the start times of items 2p and 2p+1 from the list.
 * The row count is half the item count rounded up. When the last row has no second item, getView
 * hides a part of that row. Every row is inflated fresh from the supplied layout.
 */
package com.m1905.mobilefree.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m1905.mobilefree.dao.ShowInfoItem;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

public class MovieTheatreAdapter extends BaseAdapter {

	private int layoutId;
	private Context context;
	private ArrayList<ShowInfoItem> showInfoItemList;
	ViewHolder viewHolder = new ViewHolder();
	/**
	 * Taken once at construction, so items added to the list later are not counted.
	 */
	private int itemCount;

	public MovieTheatreAdapter(Context context, int layoutId,
			ArrayList<ShowInfoItem> showInfoItemList) {
		this.context = context;
		this.layoutId = layoutId;
		this.showInfoItemList = showInfoItemList;
		this.itemCount = showInfoItemList.size();
	}

	@Override
	public int getCount() {
		// 取半向上取整数
		return (itemCount % 2 == 0) ? (itemCount / 2) : (itemCount / 2 + 1);
	}

	@Override
	public Object getItem(int position) {
		return showInfoItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return showInfoItemList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(layoutId, null);
		/* 向上取整的处理 */
		viewHolder.movietheatreLvItemTvL = (TextView) view
				.findViewById(R.id.movietheatreLvItemTvL);
		viewHolder.movietheatreLvItemTvL.setText(((ShowInfoItem) getItem(position * 2))
				.getStart());
		// With 5 items, row 2 has 2*2+1 = 5, not below 5, so it shows only item 4 and hides
		// llMovieTheatreItem.
		if (position * 2 + 1 < itemCount) {
			viewHolder.movietheatreLvItemTvR = (TextView) view
					.findViewById(R.id.movietheatreLvItemTvR);
			viewHolder.movietheatreLvItemTvR
					.setText(((ShowInfoItem) getItem(position * 2 + 1)).getStart());
		} else {
			viewHolder.llMovieTheatreItem = (LinearLayout) view
					.findViewById(R.id.llMovieTheatreItem);
			viewHolder.llMovieTheatreItem.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		LinearLayout llMovieTheatreItem;
		TextView movietheatreLvItemTvL;
		TextView movietheatreLvItemTvR;
	}
}
