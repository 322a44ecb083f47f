/*
 * Turns each SeatList entry into a centred white-text label with its area name on the btntitleoff
 * background, for a list or grid of seating areas.
 */
package com.dorriren.chinamovie.adapter.buyticket;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorriren.core.domain.SeatList;
import com.dorriren.mobilefree.R;

import java.util.List;

public class ZuoQuAdapter extends BaseAdapter {
	private Context context;
	private List<SeatList> seatlist;

	public ZuoQuAdapter(Context context, List<SeatList> seatlist) {
		this.context = context;
		this.seatlist = seatlist;
	}

	@Override
	public int getCount() {
		return seatlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the SeatList object itself.
		return seatlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new TextView and no rows are recycled;
		// the padding is 8 pixels on each side.
		TextView tv = new TextView(context);
		tv.setText(seatlist.get(position).getAreaname());
		tv.setPadding(8, 8, 8, 8);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.btntitleoff);

		return tv;
	}
}
