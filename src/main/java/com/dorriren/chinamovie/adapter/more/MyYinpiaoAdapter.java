/*
 * Backs a list of ticket orders. Each row shows the film poster, film name, cinema name and start
 * time, and labels the ticket as used or unused. A row whose ticket is not in state 1 keeps a
 * button that opens AccessTicketActivity for that order.
 */
package com.dorriren.chinamovie.adapter.more;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m1905.mobilefree.common.ImageHelper;
import com.dorriren.chinamovie.activity.more.AccessTicketActivity;
import com.dorriren.chinamovie.activity.more.MyYinpiaoActivity;
import com.dorriren.core.domain.UserOrder;
import com.dorriren.mobilefree.R;

import java.util.List;

public class MyYinpiaoAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so changes the caller makes to it show up on the next redraw.
	 */
	private List<UserOrder> myTicketInfo;
	private Context con;
	/**
	 * Holder is filled on every getView call and never stored with the row, so it only groups the
	 * lookups for one call.
	 */
	class Holder {
		private ImageView moveimg;

		private TextView movename;

		private TextView yinyuanname;

		private TextView movetime;

		private TextView torf;

		private Button access;

	}

	public MyYinpiaoAdapter(MyYinpiaoActivity myYinpiaoActivity,
			List<UserOrder> ticketList) {
		con = myYinpiaoActivity;
		myTicketInfo = ticketList;
	}

	@Override
	public int getCount() {
		return myTicketInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return myTicketInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it is not tied to the order itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused.
		View view = LayoutInflater.from(con).inflate(R.layout.myyinpiaoitem,
				null);
		Holder holder = new Holder();
		holder.moveimg = (ImageView) view.findViewById(R.id.moveimg);
		holder.movename = (TextView) view.findViewById(R.id.yinpianname);
		holder.yinyuanname = (TextView) view.findViewById(R.id.yinyuanname);
		holder.movetime = (TextView) view.findViewById(R.id.yinpiantime);
		holder.torf = (TextView) view.findViewById(R.id.torf);
		holder.access = (Button) view.findViewById(R.id.access);
		ImageHelper
				.getImageWithCache(myTicketInfo.get(position).getImgurl(),
						holder.moveimg, R.drawable.default_list,
						false);
		holder.movename.setText(myTicketInfo.get(position).getFilmname());
		holder.yinyuanname.setText(myTicketInfo.get(position).getCinemaname());
		holder.movetime.setText(myTicketInfo.get(position).getBegintime());
		// Integer.parseInt throws NumberFormatException if the ticket state is not a decimal
		// integer. Only the value 1 counts as used; any other number, such as 0 or 2, takes the
		// unused branch.
		if (Integer.parseInt(myTicketInfo.get(position).getTicketstate()) == 1) {
			holder.torf.setText("已使用");
			// Hiding the button on used tickets means only unused tickets can reach
			// AccessTicketActivity.
			holder.access.setVisibility(View.GONE);
		} else {
			holder.torf.setText("未使用");
		}
		holder.access.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The handler closes over the final position, so it sends the order at that index
				// in the list as it stands at click time, under the "userorder" key.
				intent.putExtra("userorder",
						myTicketInfo.get(position));
				intent.setClass(con, AccessTicketActivity.class);
				con.startActivity(intent);
			}
		});
		return view;
	}

}
