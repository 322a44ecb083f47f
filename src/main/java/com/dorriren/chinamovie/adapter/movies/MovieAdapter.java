/*
 * Shows a ranked list of content items, each row with a "第n名" rank label, title, description and
 * cached image. Clicking a view tagged with an item fetches that item's play list on
 * Manager.singleThread and stores the response in Manager.rm. It then posts to a Handler that
 * plays the first entry. playList is the state shared between the worker and the handler, and the
 * handler shows a toast when playback cannot start.
 */
package com.dorriren.chinamovie.adapter.movies;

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
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.VideoService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends BaseAdapter implements View.OnClickListener {
	private final static String TAG = "ContentAdapter";
	private ArrayList<DetailedContent> contents;
	/**
	 * This is written by the worker thread and read by myHandler. It is null until a fetch
	 * succeeds with RESULT_OK.
	 */
	private ArrayList<DetailedContent> playList;
	private Context context;
	private int layoutId;
	LayoutInflater factory;

	/**
	 * A single holder is shared by all rows; each getView call overwrites its fields and tags the
	 * new row with it.
	 */
	ViewHolder viewHolder = new ViewHolder();
	/**
	 * The Handler is built with the default constructor, so it runs on the Looper of the thread
	 * that created the adapter. Any exception, such as a null or empty playList or a context that
	 * is not an Activity, ends in the toast.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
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
	/**
	 * Holds the rank strings "1", "2", and so on, indexed by position.
	 */
	private List<String> list;

	public MovieAdapter(Context context, int layoutId,
			ArrayList<DetailedContent> contents) {
		this.context = context;
		this.layoutId = layoutId;
		this.contents = contents;
		this.list = new ArrayList<String>();
		factory = LayoutInflater.from(context);
		for (int i = 0; i < contents.size(); i++) {
			list.add("" + (i + 1));
		}
	}

	public void setContents(ArrayList<DetailedContent> contents) {
		this.contents = contents;
		// The rank list only grows and never shrinks. With 3 items it holds "1".."3"; setting 5
		// items adds "4" and "5". Shrinking to 2 items keeps all five strings, which still covers
		// every position.
		for (int i = list.size(); i < contents.size(); i++) {
			list.add("" + (i + 1));
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		View view = factory.inflate(
				layoutId,
				null);
		viewHolder.textView = (TextView) view
				.findViewById(R.id.selectItemTitle);
		viewHolder.descView = (TextView) view.findViewById(R.id.selectItemDesc);
		viewHolder.rankView = (TextView) view.findViewById(R.id.moviepaiming);
		view.setTag(viewHolder);
		// 列表项对应的内容
		DetailedContent content = (DetailedContent) getItem(position);
		viewHolder.rankView.setText("第" + list.get(position) + "名");
		viewHolder.textView.setText(content.getTitle());
		viewHolder.descView.setText(content.getDesc());
		viewHolder.imageView = (ImageView) view
				.findViewById(R.id.selectItemImg);
		ImageHelper.getImageWithCache(content.getImg(), viewHolder.imageView,
				R.drawable.default_list, false);
		// Only items of type 2 or 6 get the item as the image's tag, and onClick reads exactly
		// that tag.
		if (content.getType() == 2 || content.getType() == 6) {
			viewHolder.imageView.setTag(content);
		}
		
		else {
			viewHolder.imageView.clearFocus();
		}

		return view;
	}


	@Override
	public void onClick(View v) {
		final DetailedContent content = (DetailedContent) v.getTag();
		Manager.singleThread.execute(new Runnable() {
			@Override
			public void run() {
				// playList is reset first, so a failed or non-OK fetch leaves it null and the
				// handler falls into its toast.
				playList = null;
				Manager.rm = VideoService.getInstance().getPlayList(
						content.getId(), content.getCid());
				if (Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
					if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
						playList = (ArrayList<DetailedContent>) Manager.rm
								.getObj();

					} else {
						Log.v("ContentAdapter", "error!" + Manager.rm.getResult());
					}
				}
				// The message is sent whatever the fetch outcome, so the handler always runs once
				// per click.
				myHandler.sendEmptyMessage(0);
			}
		});
	}

	class ViewHolder{
		TextView textView;
		ImageView imageView;
		TextView descView;
		TextView rankView;
	}
}
