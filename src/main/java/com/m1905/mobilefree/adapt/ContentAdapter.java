/*
 * Binds DetailedContent items to rows inflated from a settable layout, filling in the title,
 * description, score, rating stars and a cached image. For video and short-video items, tapping
 * the play button or the image runs a playlist request on Manager.singleThread. The reply is
 * stored in Manager.rm and the list in the playList field, and then myHandler is messaged. The
 * handler plays the first entry's URL or shows a toast. playList is the state shared between the
 * worker thread and the handler.
 */
package com.m1905.mobilefree.adapt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.CategoryHelper;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.VideoService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class ContentAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "ContentAdapter";
	private Context context;
	private int layoutId;
	/**
	 * Read directly by getCount, getItem and getItemId; setContents swaps it without notifying the
	 * list.
	 */
	private ArrayList<DetailedContent> contents;
	LayoutInflater factory;
	// 电影列表播放链接的存储
	private ArrayList<DetailedContent> playList;
	/**
	 * One holder shared by every row; getView overwrites its fields on each call.
	 */
	ViewHolder viewHolder = new ViewHolder();

	public ContentAdapter(Context context, int layoutId,
			ArrayList<DetailedContent> contents) {
		this.context = context;
		this.layoutId = layoutId;
		this.contents = contents;
		factory = LayoutInflater.from(context);
	}

	public void setContents(ArrayList<DetailedContent> contents) {
		this.contents = contents;
	}

	public void setLayout(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return contents.get(position).getId();
	}

	// 主线程通信
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler runs this on the thread that created the adapter. A null or
			// empty playList makes get(0) throw, and the catch then shows the "no link" toast
			// instead of playing.
			try {
				MyUtil.play((Activity) context, playList.get(0).getUrl(),
						Constant.Intent_Result);
			} catch (Exception e) {
				Toast.makeText(context, "暂无连接……", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = factory.inflate(layoutId, null);
		viewHolder.btnPlay = (ImageView) view.findViewById(R.id.btnPlay);
		viewHolder.llRate = (LinearLayout) view.findViewById(R.id.llRate);
		viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.RbFirstScore);
		viewHolder.textView = (TextView) view.findViewById(R.id.selectItemTitle);
		viewHolder.descView = (TextView) view.findViewById(R.id.selectItemDesc);
		viewHolder.scoreView = (TextView) view
				.findViewById(R.id.selectItemScore);
		view.setTag(viewHolder);
		DetailedContent detailedContent = (DetailedContent) getItem(position);
		// News hides the play button and rating row; short video hides only the rating; long video
		// keeps all; any other category hides rating and description.
		if (detailedContent.getType() == Constant.TYPE_NEWS) {
			viewHolder.btnPlay.setVisibility(View.GONE);
			viewHolder.llRate.setVisibility(View.GONE);
		} else if (detailedContent.getCid() == CategoryHelper.CID_SHORT_VIDEO) {
			viewHolder.llRate.setVisibility(View.GONE);
		} else if (detailedContent.getCid() == CategoryHelper.CID_LONG_VIDEO
				|| detailedContent.getCid() == CategoryHelper.CID_SHORT_VIDEO) {

		} else {
			viewHolder.llRate.setVisibility(View.GONE);
			viewHolder.descView.setVisibility(View.GONE);
		}
		viewHolder.textView.setText(detailedContent.getTitle());
		viewHolder.descView.setText(detailedContent.getDesc());
		// Halved for the star bar, so a score of 8 shows 4 stars.
		viewHolder.scoreView.setText(detailedContent.getScore() + "分");
		viewHolder.ratingBar
				.setRating(detailedContent.getScore() / 2);
		viewHolder.imageView = (ImageView) view
				.findViewById(R.id.selectItemImg);
		ImageHelper.getImageWithCache(detailedContent.getImg(),
				viewHolder.imageView, R.drawable.default_list, false);
		// Only these types get the click listener, with the item itself as the tag that onClick
		// reads back.
		if (detailedContent.getType() == Constant.TYPE_VIDEO || detailedContent.getType() == Constant.TYPE_SHORT_VIDEO) {
			viewHolder.btnPlay.setTag(detailedContent);
			viewHolder.btnPlay.setOnClickListener(this);
			viewHolder.imageView.setTag(detailedContent);
			viewHolder.imageView.setOnClickListener(this);
		} else {
			viewHolder.btnPlay.clearFocus();
			viewHolder.imageView.clearFocus();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		final DetailedContent detailedContent = (DetailedContent) v.getTag();
		Manager.singleThread.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread rather than the handler's thread; the reply is kept in
				// the shared Manager.rm.
				Manager.rm = VideoService.getInstance().getPlayList(
						detailedContent.getId(), detailedContent.getCid());
				// Reset first so a failed or non-OK reply leaves no list from an earlier tap, and
				// the handler takes its toast path.
				playList = null;
				if (Manager.rm != null && Manager.rm.getStatusCode() == HttpURLConnection.HTTP_OK) {
					if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
						playList = (ArrayList<DetailedContent>) Manager.rm
								.getObj();
					} else {
						Log.v("ContentAdapter", "error!"
								+ Manager.rm.getResult());
					}
				}
				// Sent in every case; the handler chooses between playback and the toast.
				myHandler.sendEmptyMessage(0);
			}
		});
	}

	class ViewHolder {
		ImageView btnPlay;
		TextView textView;
		TextView descView;
		TextView scoreView;
		ImageView imageView;
		LinearLayout llRate;
		RatingBar ratingBar;
	}
}
