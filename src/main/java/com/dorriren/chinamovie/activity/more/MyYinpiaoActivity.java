/*
 * Shows the signed-in user's ticket orders in a list, loading them from the server page by page
 * and falling back to a locally cached copy. onCreate builds the request bean (start offset, flag,
 * user id), wires the views, creates two main-thread handlers, then runs this class's run() on a
 * worker thread through RunnableAdapter. run() fetches orders through MyTickesServer and, on
 * success, stores them in uorders and posts NETHANDLER; otherwise it posts LOCALHANDLER. The
 * network handler appends the page to totalList, caches the whole list as JSON in
 * StartAct.myTicketsSp under the user id, and rebinds the adapter. The local handler reads that
 * JSON back when the fetch fails.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.m1905.mobilefree.common.ImageHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.adapter.more.MyYinpiaoAdapter;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.MyTickesServer;
import com.dorriren.core.domain.UserOrder;
import com.dorriren.core.domain.UserOrders;
import com.dorriren.core.domain.YpFormBean;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.StartAct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyYinpiaoActivity extends Activity implements Runnable{
	/**
	 * Message codes: NETHANDLER is posted after a successful fetch and LOCALHANDLER when the cache
	 * must be used instead.
	 */
	private final static int NETHANDLER = 1;
	private final static int LOCALHANDLER=2;
	private Button btn_fanhui,btn_more;
	private TextView text_ticketsnumber;
	/**
	 * count is the number of orders whose state is not 1, shown before the slash in the label;
	 * startnum is never assigned, so the first request starts at 0; selectNum is the row to scroll
	 * to after loading more.
	 */
	private int count,startnum,selectNum;
	private List<UserOrder> infoList;
	private List<UserOrder> myTicketInfo;
	/**
	 * Every page loaded so far, in arrival order; it is what gets displayed and cached.
	 */
	private List<UserOrder> totalList=new ArrayList<UserOrder>();
	private String info;
	Manager manager;
	private MyYinpiaoAdapter ypAdapter;
	/**
	 * Written by run() on the worker thread and read by myHandler on the main thread after the
	 * NETHANDLER message.
	 */
	private UserOrders uorders = new UserOrders();
	private ListView list_ticket;
	private YpFormBean ypbean;
	private ImageView imag;
	private Handler myHandler,localHandler;
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myyinpiao);
		manager=Manager.getInstance(getApplicationContext());
		ypbean= new YpFormBean();
		// Called before UserInfo.userid is read, both for the request and as the cache key.
		UserInfo.userInfo();
		ypbean.setStartnum(startnum);
		ypbean.setFlag(true);
		ypbean.setUserid(String.valueOf(UserInfo.userid));
		myTicketInfo=new ArrayList<UserOrder>();
		infoList=new ArrayList<UserOrder>();
		//载入界面后 本地边框初始化
		init();
		localHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==LOCALHANDLER){
					// The key is the user id as a string, the same key the network handler writes.
					info=StartAct.myTicketsSp.getString(String.valueOf(UserInfo.userid), null);
					Gson g=new Gson();
					Type type=new TypeToken<List<UserOrder>>(){}.getType();
					if(info!=null){
						infoList=g.fromJson(info,type);
						ypAdapter=new MyYinpiaoAdapter(MyYinpiaoActivity.this, infoList);
						list_ticket.setAdapter(ypAdapter);
						// Example: cached orders with states "1", "2", "3" give count 2 and the
						// label "(2/3)"; a state that is not an integer throws
						// NumberFormatException.
						for(int i=0;i<infoList.size();i++){
							if(Integer.parseInt(infoList.get(i).getTicketstate())!=1){
								count++;
							}
						}
						text_ticketsnumber.setText("("+count+"/"+infoList.size()+")");
					}else{
						// With no cached entry, the list and label are left as they are.
						return;
					}	
				}
			};
		};
		myHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==NETHANDLER){
					myTicketInfo=uorders.getUserOrders();
					disBtn(myTicketInfo.size());
					Gson g=new Gson();
					Type type=new TypeToken<List<UserOrder>>(){}.getType();
					// The whole accumulated list is serialized, so the cache holds every page
					// loaded, not just the latest.
					info=g.toJson(totalList,type);
					StartAct.myTicketsSp.edit().putString(String.valueOf(UserInfo.userid),info).commit();
					ypAdapter=new MyYinpiaoAdapter(MyYinpiaoActivity.this, totalList);
					list_ticket.setAdapter(ypAdapter);
					// selectNum is 0 on the first load; after "more" it is the old list size, so
					// the first new row is shown.
					list_ticket.setSelection(selectNum);
					for(int i=0;i<totalList.size();i++){
						// Each QR code URL is loaded into the ImageView imag, which is never added
						// to the layout.
						ImageHelper.getImageWithCache(totalList.get(i).getQrcodeurl() , imag, R.drawable.default_list, false);
						// count is reset only by the "more" button, so each reload recounts over
						// the full totalList.
						if(Integer.parseInt(totalList.get(i).getTicketstate())!=1){
							count++;
						}
					}
					text_ticketsnumber.setText("("+count+"/"+totalList.size()+")");
				}
			};
		};
		// The fetch runs off the main thread; results come back only through the two handlers.
		Manager.runThread(new RunnableAdapter(this, this), true);

	}
	//当数据大于等于11时展现给用户一个查看按钮
	public void disBtn(int num){
		if(num>=11){
			myTicketInfo.remove(10);
			// Removing before adding keeps the footer from being attached twice when a later page
			// also has 11 entries.
			list_ticket.removeFooterView(btn_more);
			list_ticket.addFooterView(btn_more);
		}else{
			list_ticket.removeFooterView(btn_more);
		}
		totalList.addAll(myTicketInfo);
		// The listener is set again on every call and always uses the current totalList size.
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count=0;
				selectNum=totalList.size();
				// The next request starts after the rows already shown; for example, after a first
				// page of 10 it starts at 10.
				ypbean.setStartnum(totalList.size());
				Manager.runThread(new RunnableAdapter(MyYinpiaoActivity.this, MyYinpiaoActivity.this), true);
				}
			});
	}
	private void init() {
		// Off-screen target for the QR code image loads; it is not part of the layout.
		imag=new ImageView(this);
		btn_fanhui=(Button) findViewById(R.id.btn_fanhui);
		text_ticketsnumber=(TextView) findViewById(R.id.text_ticketsnumber);
		list_ticket=(ListView) findViewById(R.id.list_ticket);
		// The footer button is created in code rather than taken from the layout.
		btn_more=new Button(this);
		btn_more.setText("查看更多");
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyYinpiaoActivity.this.finish();
			}
		});
		list_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}
	@Override
	public void run() {
		Manager.rm = MyTickesServer.getInstance().getMyTickes(ypbean);
		if(Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS){
			if(Manager.rm.getResult()==ResponseMessage.RESULT_OK){
				// When StartAct.TIMEOUT is set, nothing is posted, so neither the list nor the
				// cache changes.
				if(StartAct.TIMEOUT){
					return;
				}
				uorders=(UserOrders) Manager.rm.getObj();
				myHandler.sendEmptyMessage(NETHANDLER);
			}else{
				// A non-OK result, like a failed request, falls back to the cached list.
				localHandler.sendEmptyMessage(LOCALHANDLER);
			}
		}else{
		localHandler.sendEmptyMessage(LOCALHANDLER);
		}
	}
}
