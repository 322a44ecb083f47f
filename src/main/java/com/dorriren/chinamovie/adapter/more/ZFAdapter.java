/*
 * Lists UserOrder entries as single text rows, using the same row layout and holder class as
 * MyPurseRecordAdapter, so both lists look alike. Row views are recycled: a holder is created and
 * stored as the tag only when a new row is inflated.
 */
package com.dorriren.chinamovie.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorriren.core.domain.UserOrder;
import com.dorriren.mobilefree.R;

import java.util.List;

public class ZFAdapter extends BaseAdapter {

	private Context context;
	private List<UserOrder> uorderList;
	
	public ZFAdapter(List<UserOrder> uorderList, Context context) {
		this.uorderList = uorderList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return uorderList.size();
	}

	@Override
	public Object getItem(int position) {
		return uorderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This borrows MyPurseRecordAdapter's package-private holder type. The tag set below must
		// stay a MyPurseHolder, or the cast for recycled rows fails.
		MyPurseRecordAdapter.MyPurseHolder myPurseHolder = new MyPurseRecordAdapter.MyPurseHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mypurselistitem, null);
			
			myPurseHolder.tv_Record = (TextView) convertView.findViewById(R.id.myPurseRecord);
			convertView.setTag(myPurseHolder);
		} else {
			myPurseHolder = (MyPurseRecordAdapter.MyPurseHolder) convertView.getTag();
		}
		
		// Fields are joined without separators; a paymoney of 30 gives text ending in "支付30元".
		String text = uorderList.get(position).getBuydate() + uorderList.get(position).getPaytype() + "支付" + uorderList.get(position).getPaymoney() + "元";
		myPurseHolder.tv_Record.setText(text);
		
		return convertView;
	}

}
