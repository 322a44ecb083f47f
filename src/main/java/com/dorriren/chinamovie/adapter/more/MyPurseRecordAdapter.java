/*
 * Shows each CZRecord in a ListView as a single text row built from its recharge time, payment
 * method and amount. getCount and getItem read straight from the list passed to the constructor,
 * so the adapter reflects that list's current contents. getView inflates the row layout only when
 * no recycled view is offered; otherwise it reuses the holder saved as the view's tag.
 */
package com.dorriren.chinamovie.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorriren.core.domain.CZRecord;
import com.dorriren.mobilefree.R;

import java.util.List;

public class MyPurseRecordAdapter extends BaseAdapter {
	private List<CZRecord> list_cz;
	private Context context;
	private CheckBox checked;
	
	public MyPurseRecordAdapter(Context context,CheckBox isClean,List<CZRecord> list_cz) {
		this.context = context;
		this.list_cz = list_cz;
		this.checked = isClean;
	}
	
	@Override
	public int getCount() {
		return list_cz.size();
	}

	@Override
	public Object getItem(int position) {
		return list_cz.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but it is replaced by the tagged one whenever a
		// recycled view is supplied.
		MyPurseHolder myPurseHolder = new MyPurseHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mypurselistitem, null);
			
			myPurseHolder.tv_Record = (TextView) convertView.findViewById(R.id.myPurseRecord);
			convertView.setTag(myPurseHolder);
		} else {
			myPurseHolder = (MyPurseHolder) convertView.getTag();
		}
		
		// Parts are joined with no separator; a record with money 50 ends in "充值50元", directly
		// after the time and pay method.
		String text = list_cz.get(position).getRechargeTime() + list_cz.get(position).getPayMethod() + "充值" + list_cz.get(position).getMoney() + "元";
		myPurseHolder.tv_Record.setText(text);
		
		return convertView;
	}
	
	static class MyPurseHolder{
		TextView tv_Record;
		ImageButton deleteIcon;
	}
}
