/*
 * Seat-selection screen for one show: it reads the pending ticket from the launching intent,
 * fetches the seat map on a background thread, and shows one seating area at a time in the theater
 * view. The background run() stores the response in Manager.rm and posts 0 or -1 to the handler,
 * which on 0 builds the area gallery, zoom bar and done button. Picking an area posts UPDATE,
 * which rebuilds the theater view for that area. Seat taps come back through checkSeat, which
 * keeps the static count and chosen list in step, and finish() clears them again.
 */
package com.dorriren.chinamovie.activity.buyticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenor.Seat;
import com.lanlenor.view.MovieTheaterView;
import com.lanlenor.view.TheaterListener;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.activity.DengLu;
import com.dorriren.chinamovie.activity.yingyuan.OrderAct;
import com.dorriren.chinamovie.adapter.buyticket.ZuoQuAdapter;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.SeatList;
import com.dorriren.core.domain.ZuoWeiFormBean;
import com.dorriren.core.domain.ZuoWeiInfo;
import com.dorriren.core.domain.ZuoWeiService;
import com.dorriren.core.domain.Zuowei;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;

import java.util.ArrayList;
import java.util.List;

/**
 * [选择座位]
 */
public class LanleNorActivity extends Activity implements TheaterListener,Runnable{
	/**
	 * Handler message code for switching areas, kept apart from 0 (data loaded) and -1 (failure).
	 */
	private static final int UPDATE =5;
	private TicketToBuy tickettobuy;
	public static boolean DENGLUBIAOJI = false;
	private Button btn_fanhui;
	private Button btn_wancheng;
	private Gallery gallery;
	
	private MovieTheaterView theaterView;
	private TextView piaojia,piaoshu;
	/**
	 * Index into seatlist of the area on screen; stays 0 until the gallery reports a selection.
	 */
	private int zuoqu=0;
	/**
	 * Assigned only in the handler's load branch; UPDATE uses it, which works because UPDATE
	 * arrives as a later message, after that branch has set it.
	 */
	public static SeekBar seekbar;
	public static int selectedCount = 0;
	/**
	 * Static, so the selection is shared by every instance of this screen and must be cleared by
	 * hand.
	 */
	public static ArrayList<Seat> chosenSeats = new ArrayList<Seat>();
	private static final String TAG = "LanleNorActivity";
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// toHome is left set here, while toChangCi below is reset after finishing, so it closes
		// the screen only once.
		if(MainFormTabAct.toHome){
			finish();
		}
		if(MainFormTabAct.toChangCi){
			finish();
			MainFormTabAct.toChangCi = false;
		}
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不显示标题栏
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 
		 // The "tickettobuy" extra is required; without it the log line below throws a
		 // NullPointerException.
		 tickettobuy = (TicketToBuy) getIntent().getSerializableExtra("tickettobuy");
		 Log.v("MY",tickettobuy.getCity()+"  "+tickettobuy.getFilmName()+
				 "  "+tickettobuy.getCinemaName()+
				 "  "+tickettobuy.getDate()+
				 "  "+tickettobuy.getQuyu()
				 );
		 
		setContentView(R.layout.lanlenor);
		manager = Manager.getInstance(getApplicationContext());
		gallery = (Gallery)findViewById(R.id.zuoQu);
		text_cinemaname = (TextView) findViewById(R.id.text_cinemaname);
		piaojia = (TextView) findViewById(R.id.piaojia);
		piaoshu = (TextView) findViewById(R.id.piaoshu);
		btn_fanhui = (Button)findViewById(R.id.btn_fanhui);
		theaterView = (MovieTheaterView) findViewById(R.id.theaterView);
		theaterView.setListener(this);
		// The theater view lets at most 4 seats be checked at once.
		theaterView.setMaxCheckedSeatCount(4);
		
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LanleNorActivity.this.finish();
			}
		});
		
		// run() executes off the UI thread, and its results reach the UI only through handler
		// messages.
		Manager.runThread(new RunnableAdapter(LanleNorActivity.this, this), true);
	}
	/**
	 * Empties the static selection so the next instance starts with zero seats; the back button
	 * and onResume both come through here.
	 */
	public void finish(){
		chosenSeats.clear();
		selectedCount = 0;
		
		tickettobuy.setList_seat(chosenSeats);
		
		super.finish();
	}
	@Override
	public void checkSeat(Seat seat, boolean checked) {
		if (checked) {
			chosenSeats.add(seat);
			selectedCount++;
			piaoshu.setText("已选："+selectedCount);
		}
		else {
			selectedCount--;
			chosenSeats.remove(seat);
			piaoshu.setText("已选："+selectedCount);
		}
	}
	
	Manager manager;
	ZuoWeiInfo zuoweiinfo;
	List<SeatList> seatlist;
	public static List<Zuowei> zuoweilist;
	ListView list_dangqi;
	TextView text_cinemaname;
	
	@Override
	public void run() {
		ZuoWeiFormBean zuoWeiFormBean = tickettobuy.getZuoWeiFormBean();
		
		// The response is kept in the static Manager.rm rather than a local, so other code reading
		// it sees this request.
		Manager.rm=ZuoWeiService.getInstance().getZuoWeiInfo(zuoWeiFormBean);
		
		if (Manager.rm!=null&&Manager.rm.getStatusCode()==HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect chooseSEAt is ok");
			if(Manager.rm.getResult()==ResponseMessage.RESULT_OK){
				Log.v(TAG, "get chooseSEAt data is ok");
				zuoweiinfo=(ZuoWeiInfo) Manager.rm.getObj();
				seatlist = zuoweiinfo.getAreaseatList();
				handler.sendEmptyMessage(0);
			}else {
				handler.sendEmptyMessage(-1);
			}
		}else {
			handler.sendEmptyMessage(-1);
		}
	}
	
	
	/**
	 * Runs on the main thread, where the view changes must happen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
				if(msg.what==-1){
				new AlertDialog.Builder(LanleNorActivity.this)
				.setTitle("提示")
				.setMessage("\n连接失败,请检查网络\n")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Pressing OK on the failure dialog sets Constant.TIME_STAMP to
								// Integer.MAX_VALUE.
								Constant.TIME_STAMP = Integer.MAX_VALUE;
							}
						}).show();

			}else if(msg.what==UPDATE){
				// Seats chosen in the previous area are dropped whenever the area changes.
				selectedCount = 0;
				chosenSeats.clear();
				piaoshu.setText("已选："+selectedCount);
				
				theaterView.reset();
				// Row and column counts come as strings; a non-numeric value throws
				// NumberFormatException here.
				theaterView.setMaxRow(Integer.parseInt(seatlist.get(zuoqu).getMaxrow()));
				theaterView.setMaxNum(Integer.parseInt(seatlist.get(zuoqu).getMaxcol()));
				theaterView.setZuoweilist(seatlist.get(zuoqu).getSeatList());
				// Also resets the zoom, since progress 0 maps to zoom(10).
				seekbar.setProgress(0);
			}else {
				
				// Message 0: first display after the seat data has loaded.
				piaoshu.setText("已选："+selectedCount);
				piaojia.setText("票价："+tickettobuy.getPrice());
				text_cinemaname.setText("请选择座位");
				
				
				gallery.setAdapter(new ZuoQuAdapter(LanleNorActivity.this, seatlist));
				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						zuoqu = position;
						handler.sendEmptyMessage(UPDATE);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				
				seekbar  = (SeekBar) findViewById(R.id.seekbar);
				seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Progress p gives a zoom of (p+1)*10, so 0 maps to 10 and 4 to 50; the +1
						// keeps the zoom above zero.
						theaterView.zoom((progress+1)*10);
					}
				});
				
				btn_wancheng = (Button)findViewById(R.id.btn_wancheng);
				btn_wancheng.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// At least one seat must be chosen; UserInfo.userInfo() is called so that
						// UserInfo.denglu is refreshed before it is read.
						if (selectedCount > 0) {
							UserInfo.userInfo();
							if (UserInfo.denglu) {
								Intent i = new Intent();
								i.setClass(LanleNorActivity.this,
										OrderAct.class);
								Bundle b = new Bundle();
								// The same ticket object is passed on to the order screen as a
								// serializable extra.
								b.putSerializable("tickettobuy", tickettobuy);
								i.putExtras(b);
								startActivity(i);
							} else {
								// When the user is not logged in, the login screen opens, and the
								// seat selection stays in place behind it.
								Intent i = new Intent();
								i.setClass(LanleNorActivity.this,
										DengLu.class);
								startActivity(i);
							}
						} else {
							Toast.makeText(LanleNorActivity.this, "您没有选择票",
									Toast.LENGTH_SHORT).show();
						}
					
					}
				});
			}
		};
	};
}
