/*
 * Fills each row of a showtime list from a List of ChangCi. getView inflates paiqiitem only when
 * there is no row to recycle, keeps its TextViews in a ViewHolder stored as the row's tag, then
 * copies hall, time, price, remaining count, language and type from the item at that position. The
 * price-grade label is read from the static ChangCiAct.gradename, which that activity shares with
 * this adapter.
 */
package com.dorriren.chinamovie.adapter.buyticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorriren.chinamovie.activity.buyticket.ChangCiAct;
import com.dorriren.core.domain.ChangCi;
import com.dorriren.mobilefree.R;

import java.util.List;

public class ChangCiAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Context context;
	private List<ChangCi> list;

	public ChangCiAdapter(Context context, List<ChangCi> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position index itself, not the ChangCi at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so views are inflated and looked up
		// once here; a recycled row gets its holder back from the tag and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.paiqiitem, null);
			holder.fangyingting = (TextView) convertView
					.findViewById(R.id.pq_yingTing);
			holder.time = (TextView) convertView.findViewById(R.id.pq_time);
			holder.price = (TextView) convertView.findViewById(R.id.pq_price);
			holder.seat = (TextView) convertView.findViewById(R.id.pq_piaoShu);
			holder.yuZhong = (TextView) convertView
					.findViewById(R.id.pq_yuZhong);
			holder.type = (TextView) convertView.findViewById(R.id.pq_type);
			
			holder.tv_gradename=(TextView) convertView.findViewById(R.id.tv_gradename);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.fangyingting.setText(list.get(position).getHallname());
		holder.time.setText(list.get(position).getTimestr());
		// A null price leaves the field blank; otherwise 元 is appended, e.g. a price of 35 shows
		// as 35元.
		if(list.get(position).getRealprice()==null){
			holder.price.setText("");
		}else{
			holder.price.setText(list.get(position).getRealprice() + "元");
		}
		
		holder.seat.setText(list.get(position).getShengyu());
		holder.yuZhong.setText(list.get(position).getCopylanguage());
		holder.type.setText(list.get(position).getType());
		// The grade label is set only for a non-empty gradename, e.g. 学生 gives 学生价; when it is
		// empty, a recycled row keeps its earlier label text.
		if(!"".equals(ChangCiAct.gradename)){
			holder.tv_gradename.setText(ChangCiAct.gradename+"价");
		}

		return convertView;
	}

	private class ViewHolder {

		private TextView fangyingting, time, price, seat, yuZhong, type,tv_gradename;// 放映厅,时间,价格,票数,语种,类型,票价等级

	}

}
