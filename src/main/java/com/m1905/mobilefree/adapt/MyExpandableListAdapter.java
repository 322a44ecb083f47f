/*
 * Shows a two-level list for one date's cinema data: each group is a district from di.distList and
 * its children are that district's theatres. Group rows show the current city and district with an
 * arrow that reflects expansion. Child rows show the theatre name, remaining showings and a
 * sale-status icon. Taps go to the supplied Handler: message 1 carries address text, and message 2
 * signals that the shared TicketToBuy has been filled for the chosen theatre.
 */
package com.m1905.mobilefree.adapt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.LocalityHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.MovieTheatreShowInfo;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.mobilefree.R;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private MovieTheatreShowInfo.DateMovieTheatreShowInfo di;
	/**
	 * One holder reused by every group and child row; each view call overwrites the fields it
	 * uses.
	 */
	ViewHolder viewHolder = new ViewHolder();

	// 构造函数
	public MyExpandableListAdapter(Context context,
			MovieTheatreShowInfo.DateMovieTheatreShowInfo di, TicketToBuy tickettobuy,Handler adapterhandler) {
		// The TicketToBuy passed in is filled in place when a purchasable theatre is tapped, so
		// the caller reads it after message 2 arrives.
		this.di = di;
		this.context = context;
		this.tickettobuy = tickettobuy;
		adapterHandler = adapterhandler;

	}

	private Context context;
	private TicketToBuy tickettobuy;
	/**
	 * Receives what 1 with the address text in obj, and what 2 once tickettobuy is filled.
	 */
	private Handler adapterHandler;

	// 获取组中的某个孩子对象
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return di.distList.get(groupPosition).theatreList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return di.distList.get(groupPosition).theatreList.get(childPosition).getId();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return di.distList.get(groupPosition).theatreList.size();
	}

	// 设定组中的某个子孩的View选项
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A fresh row is inflated per call; the listeners below capture the final positions to
		// look the theatre up again when tapped.
		View view = LayoutInflater.from(context).inflate(R.layout.movieshowinfoexchild, null);
		// 不能简单返回电影名称，因为要返回一个Layout
		viewHolder.isSell = (ImageView) view.findViewById(R.id.isSell);
		viewHolder.movieShowInfoYingYuan = (TextView) view
				.findViewById(R.id.movieShowInfoYingYuan);
		viewHolder.ll_add = ((LinearLayout) view.findViewById(R.id.ll_add));
		viewHolder.ll_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = adapterHandler.obtainMessage(1);
				// The phone line is appended only when a non-empty phone number exists, giving
				// "address\n电话：number"; otherwise obj is the address alone.
				if (di.distList.get(groupPosition).theatreList.get(childPosition)
						.getPhoneno() != null
						&& !"".equals(di.distList.get(groupPosition).theatreList
								.get(childPosition).getPhoneno())) {

					msg.obj = di.distList.get(groupPosition).theatreList.get(childPosition)
							.getAddr()
							+ "\n"
							+ "电话："
							+ di.distList.get(groupPosition).theatreList
									.get(childPosition).getPhoneno();
				} else {
					msg.obj = di.distList.get(groupPosition).theatreList.get(childPosition)
							.getAddr();
				}
				adapterHandler.sendMessage(msg);
			}
		});
		viewHolder.rl_buy = (RelativeLayout) view.findViewById(R.id.rl_buy);
		viewHolder.rl_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only isSell equal to "1" counts as on sale; getIsSell must not return null here
				// or in the icon choice below.
				if (!di.distList.get(groupPosition).theatreList.get(childPosition)
						.getIsSell().equals("1")) {
					Toast.makeText(context, "暂无此影院影票。", Toast.LENGTH_SHORT)
					.show();

				} else {
					// District title, theatre name, id as a string, address and phone are all
					// copied into the shared ticket before message 2 is sent, so the receiver sees
					// them complete.
					tickettobuy.setQuyu(di.distList.get(groupPosition).dist.getTitle());
					tickettobuy.setCinemaName(di.distList.get(groupPosition).theatreList
							.get(childPosition).getTitle());
					tickettobuy.setCinemaId("" + di.distList.get(groupPosition).theatreList
							.get(childPosition).getId());
					tickettobuy.setCinemaAdd(di.distList.get(groupPosition).theatreList
							.get(childPosition).getAddr());
					tickettobuy.setCinemaPhone(di.distList.get(groupPosition).theatreList
							.get(childPosition).getPhoneno());
					adapterHandler.sendEmptyMessage(2);

				}
			}
		});
		viewHolder.movieShowInfoYingYuan.setText(di.distList.get(groupPosition).theatreList
				.get(childPosition).getTitle());
		viewHolder.movieShowInfoShengYU = (TextView) view.findViewById(R.id.movieShowInfoShengYU);
		viewHolder.movieShowInfoShengYU.setText("剩余场次:"
				+ di.distList.get(groupPosition).theatreList.get(childPosition)
						.getText());

		// sell01 marks a theatre whose tickets can be bought, paiqi any other value.
		if (di.distList.get(groupPosition).theatreList.get(childPosition).getIsSell()
				.equals("1")) {
			viewHolder.isSell.setImageResource(R.drawable.sell01);
		} else {
			viewHolder.isSell.setImageResource(R.drawable.paiqi);
		}
		return view;

	}

	// 获取指定组中的组数据对象
	@Override
	public Object getGroup(int groupPosition) {
		// The group object is the theatre list itself, not the district entry whose id getGroupId
		// returns.
		return di.distList.get(groupPosition).theatreList;
	}

	// 获取组中组的对象个数
	@Override
	public int getGroupCount() {
		return di.distList.size();
	}

	// 返回某个组的ID
	@Override
	public long getGroupId(int groupPosition) {
		return di.distList.get(groupPosition).dist.getId();
	}

	// 设置组中的组选项
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.movieshowinfoexgroup, null);
		// 如果指定位置的组为展开状态，使用向下箭头
		viewHolder.exJianTouImg = (ImageView) view.findViewById(R.id.exJianTouImg);
		if (isExpanded) {
			viewHolder.exJianTouImg.setBackgroundResource(R.drawable.jiantoudown);
		} else {
			viewHolder.exJianTouImg.setBackgroundResource(R.drawable.jiantouright);
		}
		viewHolder.movieShowInfoDist = (TextView) view.findViewById(R.id.movieShowInfoDist);
		String locality = "";
		// No break, so the last city whose id matches Manager.currentCity wins; with no match the
		// label starts with " > ".
		for (int cityDistIndex = 0; cityDistIndex < LocalityHelper.cityLocality.length; cityDistIndex++) {
			if (LocalityHelper.cityLocality[cityDistIndex].getId() == Manager.currentCity) {
				locality = LocalityHelper.cityLocality[cityDistIndex].getTitle();
			}
		}
		viewHolder.movieShowInfoDist.setText(locality + " > " + di.distList.get(groupPosition).dist.getTitle());
		return view;
	}

	// 如果返回true，那么列表中的一组队可以被选择
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 各项ID稳定
	@Override
	public boolean hasStableIds() {
		// Reported as stable because group and child ids are taken from district and theatre ids
		// rather than positions.
		return true;
	}

	class ViewHolder {
		ImageView exJianTouImg;
		TextView movieShowInfoDist;
		TextView movieShowInfoYingYuan;
		LinearLayout ll_add;
		TextView movieShowInfoShengYU;
		ImageView isSell;
		RelativeLayout rl_buy;
	}
}
