/*
 * List adapter that shows one row per Theatre with its title and a fixed prompt to choose seats,
 * reusing rows through a ViewHolder kept in each row's tag.
 */
package com.dorriren.chinamovie.adapter.buyticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.m1905.mobilefree.dao.Theatre;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

public class CinemaAdapter extends BaseAdapter {
	/**
	 * Shared field, reassigned on every getView call to the current row's holder.
	 */
	ViewHolder holder;
	private Context context;
	private ArrayList<Theatre> theatreList;

	public CinemaAdapter(Context c, ArrayList<Theatre> theatreList) {
		this.context = c;
		this.theatreList = theatreList;
	}

	@Override
	public int getCount() {
		return theatreList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Theatre, so callers must look up theatreList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their TextViews cached in the tag; recycled rows reuse them,
		// so only the text is set each time.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cinemainfo, null);
			holder.cinemaname = (TextView) convertView
					.findViewById(R.id.cinemaname);
			holder.cinematime = (TextView) convertView
					.findViewById(R.id.cinematime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cinemaname.setText(theatreList.get(position).getTitle());
		holder.cinematime.setText("点击去选座");
		return convertView;

	}

	class ViewHolder {
		TextView cinemaname, cinematime;
	}
}
