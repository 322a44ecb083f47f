/*
 * Lists the user's unused tickets, taken from the static TicketDTO.list, and shows a count of
 * unused tickets out of all tickets, both unused and used. Each row shows film, cinema and
 * showtime, and its button opens UseTicketActivity with that row's position as the "args" extra.
 * Finishing the screen sets the static zhuye flag for other screens to read.
 */
package com.dorriren.chinamovie.activity.buyticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriren.chinamovie.adapter.buyticket.ImageLoader;
import com.dorriren.chinamovie.buyticket.TicketDTO;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

/**
 * [我的票]
 */
public class MyTicketsActivity extends Activity {
	Button btn_fanhui;
	private ListView ticketslist;
	private TextView text_ticketsnumber; 
	/**
	 * These fields hold the same static lists as TicketDTO, so changes made there show up here.
	 */
	private ArrayList<TicketDTO> list = TicketDTO.list ;
	private ArrayList<TicketDTO> usedList = TicketDTO.usedList ;
	public static boolean zhuye = false; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.mytickets);
		btn_fanhui = (Button)findViewById(R.id.btn_fanhui);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("MY", "返回！");
				MyTicketsActivity.this.finish();
			}
		});
		ticketslist = (ListView)findViewById(R.id.list_ticket);
		ticketslist.setAdapter(new MyAdapter(MyTicketsActivity.this));
		text_ticketsnumber = (TextView)findViewById(R.id.text_ticketsnumber);
		// For example, 2 unused and 3 used tickets give the text "(2/5".
		text_ticketsnumber.setText("("+list.size()+"/"+(list.size()+usedList.size()));
	}
	public void finish(){
		// Set on every finish, including the back button.
		zhuye = true;
		super.finish();
	}
	private class MyAdapter extends BaseAdapter{
		Activity context;
		ViewHolder holder;
		private ImageLoader imageLoader;
		/**
		 * One ImageLoader serves all rows of this adapter.
		 */
		private MyAdapter(Activity context) {
			this.context = context;
			imageLoader =  new ImageLoader(context);
		}

		@Override
		public int getCount() {
			
			// Only unused tickets become rows; usedList is used only for the count.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position itself, not the TicketDTO.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in their tag and skip the findViewById
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.myticketlist, null);
				holder = new ViewHolder();
				holder.img_movie = (ImageView)convertView.findViewById(R.id.img_movie);
				holder.text_moviename = (TextView)convertView.findViewById(R.id.text_moviename);
				holder.text_cinemaname = (TextView)convertView.findViewById(R.id.text_cinemaname);
				holder.text_changci = (TextView)convertView.findViewById(R.id.text_changci);
				holder.text_isused = (TextView)convertView.findViewById(R.id.text_isused);
				holder.btn_use =(Button)convertView.findViewById(R.id.btn_shiyong);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any image-loading exception is swallowed so the row still gets its text.
			try {
				imageLoader.DisplayImage("http://images.example:8080/ImageServer/"+list.get(position).getImgurl(), context, holder.img_movie);
			} catch (Exception e) {
			}
			holder.text_moviename.setText(list.get(position).getMoviename());
			holder.text_cinemaname.setText(list.get(position).getCinemaname());
			holder.text_changci.setText(list.get(position).getDate()+" "+list.get(position).getTime());
			
			// Every row is marked as not used, which matches its source being the unused list.
			holder.img_movie.setImageResource(R.drawable.erweima);
			holder.text_isused.setText(R.string.text_notused);
			holder.btn_use.setText(R.string.btn_shiyong);
			// The position is copied to a final local so the click listener can capture it.
			final int index=position;
			holder.btn_use.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("args", index);
					i.setClass(MyTicketsActivity.this, UseTicketActivity.class);
					startActivity(i);
					Log.v("MY", index+"  pressed");
				}
			});
			return convertView;
		}
		private class ViewHolder{
			TextView text_moviename,text_cinemaname,text_changci,text_isused;
			ImageView img_movie;
			Button btn_use;
		}
	}
}
