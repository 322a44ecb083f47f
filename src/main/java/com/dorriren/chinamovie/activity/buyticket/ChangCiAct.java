/*
 * Lists the showtimes of one film at one cinema on one day and passes the chosen one on to seat
 * selection. onCreate reads the TicketToBuy extra, fills the header and starts run() off the main
 * thread. run() fetches the list through ChangCiService into the shared Manager.rm and posts a
 * code to handler, which either fills the ListView or prompts the user to check the network. A tap
 * copies the showtime's fields into a ZuoWeiFormBean on the ticket, keeps its vcode in a static
 * field and opens LanleNorActivity with the ticket.
 */
package com.dorriren.chinamovie.activity.buyticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.util.MyUtil;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.adapter.buyticket.ChangCiAdapter;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.ChangCi;
import com.dorriren.core.domain.ChangCiService;
import com.dorriren.core.domain.ZuoWeiFormBean;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;

import java.util.List;

/**
 * [选择场次] 某影片在某影院某天的场次，选中后去选座位
 */
public class ChangCiAct extends Activity implements Runnable {
	/**
	 * Static so other classes can read it; run() resets it to "" before each fetch so a value from
	 * an earlier list is not carried over.
	 */
	public static String gradename = "";// 票价等级（ChangCiService 解析时写入）
	/**
	 * Overwritten on every tap, so it holds the vcode of the most recently tapped showtime.
	 */
	public static String vcode;// 所选场次的验证码（OrderService 下单时用）

	private static final String TAG = "ChangCiAct";
	private static final int UPDATE = 1;

	private TicketToBuy tickettobuy;
	private ListView list;
	/**
	 * Stays null until a fetch returns RESULT_OK. It is written on the background thread and read
	 * by handler and the click listener.
	 */
	private List<ChangCi> changCiList;
	Manager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cangci);
		manager = Manager.getInstance(getApplicationContext());
		// The caller must supply this extra; its getters are called below without a null check.
		tickettobuy = (TicketToBuy) getIntent().getSerializableExtra("tickettobuy");

		TextView text_cinemaname = (TextView) findViewById(R.id.text_cinemaname);
		TextView text_riqi = (TextView) findViewById(R.id.text_riqi);
		text_cinemaname.setText(tickettobuy.getCinemaName());
		text_riqi.setText(tickettobuy.getFilmName() + "  " + tickettobuy.getDate());

		Button btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes changCiList directly; rows only exist once handler has
				// built the adapter from this same list.
				ChangCi changci = changCiList.get(position);

				ZuoWeiFormBean zuoWeiFormBean = new ZuoWeiFormBean();
				zuoWeiFormBean.setFeaturappno(changci.getFeaturappno());
				zuoWeiFormBean.setRealprice(changci.getRealprice());
				zuoWeiFormBean.setPlaceno(changci.getPlaceno());
				zuoWeiFormBean.setHallno(changci.getHallno());
				zuoWeiFormBean.setPricetype(changci.getPricetype());
				zuoWeiFormBean.setTimestr(changci.getTimestr());
				zuoWeiFormBean.setType(changci.getType());
				zuoWeiFormBean.setHallname(changci.getHallname());
				zuoWeiFormBean.setTotalSeatAmount(changci.getTotalSeatAmount());
				zuoWeiFormBean.setDatestr(changci.getDatestr());
				zuoWeiFormBean.setViewtimestr(changci.getViewtimestr());
				zuoWeiFormBean.setWeekstr(changci.getWeekstr());
				zuoWeiFormBean.setPlacename(changci.getPlacename());
				zuoWeiFormBean.setFeaturetime(changci.getFeaturetime());

				tickettobuy.setZuoWeiFormBean(zuoWeiFormBean);
				// At this step price is the single-ticket realprice of the chosen showtime.
				tickettobuy.setPrice(changci.getRealprice());
				tickettobuy.setFilmNo(changci.getFilmno());
				vcode = changci.getVcode();

				Intent i = new Intent();
				Bundle b = new Bundle();
				// The ticket travels as a serialized copy; its transient list_seat is not carried
				// across.
				b.putSerializable("tickettobuy", tickettobuy);
				i.putExtras(b);
				i.setClass(ChangCiAct.this, LanleNorActivity.class);
				startActivity(i);
			}
		});

		// Started last, so the list view and click listener are ready before results can arrive.
		Manager.runThread(new RunnableAdapter(this, this), true);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				// UPDATE is also posted when the status is fine but the result is not RESULT_OK.
				// In that case changCiList keeps its old value (null on the first fetch) and the
				// no-showtimes toast appears.
				if (changCiList == null || changCiList.size() == 0) {
					Toast.makeText(ChangCiAct.this, "暂无场次信息。",
							Toast.LENGTH_SHORT).show();
				} else {
					list.setAdapter(new ChangCiAdapter(ChangCiAct.this,
							changCiList));
				}
				break;
			// Posted by run() when there is no response or the HTTP status is not NET_SUCCESS.
			case -1:
				MyUtil.promptCheckNet(ChangCiAct.this);
				break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		UserInfo.userInfo();
		gradename = "";
		Manager.rm = ChangCiService.getInstance().getChangCiList(
				tickettobuy.getMovieId(), tickettobuy.getCinemaId(),
				tickettobuy.getDateId());
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect changCiList is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get changCiList data is ok");
				changCiList = (List<ChangCi>) Manager.rm.getObj();
			} else {
				Log.v(TAG, "error!");
			}
			handler.sendEmptyMessage(UPDATE);
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// When MainFormTabAct.toHome is set, this screen closes as soon as it comes back to the
		// front, unwinding the purchase flow.
		if (MainFormTabAct.toHome) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees each visit start and end.
		MobclickAgent.onPause(this);
	}
}
