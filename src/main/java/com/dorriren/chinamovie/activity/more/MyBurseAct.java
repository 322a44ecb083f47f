/*
 * Runs the wallet screen: it shows the balance, lists either top-up records or order records, and
 * starts a top-up payment. Network work runs off the UI thread via Manager.runThread with a
 * RunnableAdapter. The activity's own run() loads top-up records, ZFRecordThread loads orders and
 * ChongzhiThread requests a top-up order. Each stores its response in the static Manager.rm and
 * posts a message code that handler turns into view updates. UserInfo.logintype "0" gets the
 * top-up record path; any other value hides the top-up controls and loads orders only.
 */
package com.dorriren.chinamovie.activity.more;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.adapter.more.MyPurseRecordAdapter;
import com.dorriren.chinamovie.adapter.more.ZFAdapter;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.CZJilu;
import com.dorriren.core.domain.CZService;
import com.dorriren.core.domain.ChongzhiFormBean;
import com.dorriren.core.domain.ChongzhiOrder;
import com.dorriren.core.domain.ChongzhiServer;
import com.dorriren.core.domain.MyTickesServer;
import com.dorriren.core.domain.UserOrder;
import com.dorriren.core.domain.UserOrders;
import com.dorriren.core.domain.YpFormBean;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.StartAct;
import com.dorriren.tiantianfu.TTFAct;
import com.dorriren.zhifubao.AlixDemo;

import java.util.List;

public class MyBurseAct extends Activity implements Runnable{
	
	private TextView text_qianbao,text_xiaofeijilu,tv_zfjl;
	private Button btn_ChongZhiRecord,btn_ZhiFuRecord,btnGoToManage,btn_chongzhi;
	private ListView lv_bursejilu;
	private CheckBox btn_cleanjilu;
	private boolean chongZhiIsSelected = true;
	private CZJilu czJilu;
	private MyPurseRecordAdapter purseAdapter;
	private ChongzhiFormBean czBean;
	private YpFormBean ypbean;
	Manager manager;
	
	/**
	 * Message codes posted by the worker runnables; each case in handleMessage matches one of
	 * these values.
	 */
	private static final int OK = 0;
	private static final int ERROR = 1;
	private static final int ZFOK = 2;
	private static final int CZOK=3;
	String PREFS_NAME="com.dorriren.chinamovie.mymoneybag";
	/**
	 * Amounts offered in the top-up dialog. selectedIndex indexes this array twice: when czBean's
	 * price is set, and again when handler passes price1 to AlixDemo. For example, the fifth item
	 * gives index 4, which is "100" in both places.
	 */
	String[] zhifubaojine={"10","20","30","50","100","200","300","500"};
	/**
	 * Shared by the amount dialog and handler. It is reset to 0 after a CZOK result and on cancel,
	 * so it matches the dialog's preselected item 0 if the user confirms without tapping a choice.
	 */
	int selectedIndex = 0;
	/**
	 * These Thread subclasses are never started themselves; they are only passed as Runnable
	 * targets to RunnableAdapter.
	 */
	private ZFRecordThread thread = new ZFRecordThread();
	private ChongzhiThread czThread = new ChongzhiThread();
	private static final String TAG = "MyBurseAct";
	/**
	 * Replaced by ZFRecordThread on each successful response; handler reads it for the balance of
	 * other login types and for the order list.
	 */
	private UserOrders uorders = new UserOrders();
	/**
	 * Replaced by ChongzhiThread: the parsed order when the result is 0, otherwise a fresh
	 * ChongzhiOrder. handler tests it with isRes().
	 */
	private ChongzhiOrder czOrder = new ChongzhiOrder();
	private List<UserOrder> uorderList;
	
	/**
	 * Created with the no-argument constructor while the activity is being built, so messages are
	 * handled on the main thread; views are only changed here after worker results.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OK:
				// Login type "0" shows the balance from czJilu and caches it as a float under
				// "balance". Float.parseFloat throws if getYuE is not numeric. It then binds the
				// top-up records, keeping the adapter so the clear checkbox can refresh it. Other
				// login types only run ZFRecordThread, so their balance comes from uorders.
				if (UserInfo.logintype.equals("0")) {
					text_qianbao.setText("钱包余额："+czJilu.getYuE()+"元");
					StartAct.sp.edit().putFloat("balance", Float.parseFloat(czJilu.getYuE())).commit();
					purseAdapter = new MyPurseRecordAdapter(MyBurseAct.this, btn_cleanjilu,czJilu.getList_cz());
					lv_bursejilu.setAdapter(purseAdapter);
				}else{
					text_qianbao.setText("钱包余额："+uorders.getBalance()+"元");
					StartAct.sp.edit().putFloat("balance", uorders.getBalance()).commit();
				}
				break;
			case ZFOK:
				// Used for both login types; it replaces whatever adapter the list held, including
				// the top-up record adapter.
				uorderList = uorders.getUserOrders();
				lv_bursejilu.setAdapter(new ZFAdapter(uorderList, MyBurseAct.this));
				break;
			case CZOK:
				// A positive order opens AlixDemo with the server's URL and order number plus the
				// chosen amount string; otherwise only a toast is shown.
				if(czOrder.isRes()){
					Intent intent2 = new Intent();
					intent2.putExtra("name1", "充值");
					intent2.putExtra("intro1", "快速充值.");
					intent2.putExtra("url", czOrder.getSendUrl());
					intent2.putExtra("order", czOrder.getHkorderno());
					intent2.putExtra("price1", zhifubaojine[selectedIndex]);
					intent2.setClass(MyBurseAct.this, AlixDemo.class);
					startActivity(intent2);
				}else{
					Toast.makeText(MyBurseAct.this, "充值失败", Toast.LENGTH_SHORT).show();
				}
				selectedIndex = 0;
				break;
			case ERROR:
				Toast.makeText(MyBurseAct.this, "记录读取有误，请重试。", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfo.userInfo();
		czBean = new ChongzhiFormBean();
		ypbean = new YpFormBean();
		// Built once per creation; ZFRecordThread sends this bean, so the user id is the one
		// current at onCreate.
		ypbean.setUserid(String.valueOf(UserInfo.userid));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mypurse);
		manager = Manager.getInstance(getApplicationContext());
		
		text_xiaofeijilu = (TextView)findViewById(R.id.text_xiaofei);
		btn_ChongZhiRecord = (Button)findViewById(R.id.btn_chongzhijilu);
		btn_ZhiFuRecord = (Button)findViewById(R.id.btn_zhifujilu);
		tv_zfjl = (TextView) findViewById(R.id.zfjl);
		UserInfo.userInfo();
		btn_ChongZhiRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置按钮选择状态,当按钮被选时浮层背景改变
				Manager.runThread(new RunnableAdapter(MyBurseAct.this,MyBurseAct.this), true);
				lv_bursejilu.setVisibility(View.VISIBLE);//列表控件的可视性改变
				text_xiaofeijilu.setVisibility(View.GONE);
				chongZhiIsSelected = true;
				//设置按钮的属性
				btn_ChongZhiRecord.setBackgroundResource(R.drawable.btntitleon);
				btn_ZhiFuRecord.setBackgroundResource(R.drawable.btntitleoff);
			}
		});
		text_qianbao = (TextView)findViewById(R.id.burseBalance);
		text_qianbao.setText("钱包余额："+UserInfo.balance+"元");//在钱包处显示余额
		btn_ZhiFuRecord.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Loads orders; the list switches to them when ZFOK arrives.
				Manager.runThread(new RunnableAdapter(thread,MyBurseAct.this), true);
				chongZhiIsSelected = false;
				btn_ZhiFuRecord.setBackgroundResource(R.drawable.btntitleon);
				btn_ChongZhiRecord.setBackgroundResource(R.drawable.btntitleoff);
				text_xiaofeijilu.setVisibility(View.VISIBLE);
			}
		});	
		
		btn_cleanjilu = (CheckBox)findViewById(R.id.btn_cleanjilu);
		btn_cleanjilu.setButtonDrawable(R.drawable.clearjilu);
		btn_cleanjilu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only asks the record adapter to redraw, and that adapter was given this checkbox
				// when created. Before the first OK result there is no adapter and the tap does
				// nothing.
				if (purseAdapter != null) purseAdapter.notifyDataSetChanged();
			}
		});
		

		lv_bursejilu = (ListView)findViewById(R.id.lv_bursejilu); //初始化
		btnGoToManage = (Button)findViewById(R.id.btnGoToManage);
		btnGoToManage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		btn_chongzhi.setOnClickListener(new View.OnClickListener() {
			// Field of the anonymous listener, so it keeps its value across clicks; every cancel
			// path sets it back to 0.
			int selectedPayIndex=0;
			
			@Override
			public void onClick(View v) {
                // A top-up needs a payment password; a null or empty one stops here with a toast.
                if(UserInfo.zfpassw==null||UserInfo.zfpassw.length()==0) {
                    Toast.makeText(MyBurseAct.this, "请进入账户管理设置支付密码",Toast.LENGTH_SHORT).show();
                } else {
                    String[] zhifu = {"支付宝"};
                    new AlertDialog.Builder(MyBurseAct.this).setSingleChoiceItems(zhifu, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedPayIndex = which;
                        }
                    }).setTitle("请选择充值方式").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The method list shown holds one entry at index 0, which leads to the
                            // amount dialog below.
                            switch (selectedPayIndex) {
                                case 0:
                                    new AlertDialog.Builder(MyBurseAct.this).setSingleChoiceItems(zhifubaojine, 0, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            selectedIndex = which;
                                        }
                                    }).setTitle("请选择充值金额(单位:元)").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                    		// czBean must be filled before the runnable starts,
                                    		// because ChongzhiThread reads it on the worker
                                    		// thread.
                                    		czBean.setType("zfb");
                                    		czBean.setUserid(String.valueOf(UserInfo.userid));
                                    		czBean.setPrice(zhifubaojine[selectedIndex]);
                                    		Manager.runThread(new RunnableAdapter(czThread,MyBurseAct.this), true);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            selectedIndex = 0;
                                        }
                                    }).show();
                                    break;
                                case 1:
                                    String[] jine = {"10元","20元","30元","50元","100元","200元","300元"};
                                    new AlertDialog.Builder(MyBurseAct.this).setSingleChoiceItems(jine, 0, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            selectedIndex = which;
                                        }
                                    }).setTitle("请选择充值金额").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Maps the chosen index to a string 100 times the yuan
                                            // label. For example, index 3 ("50元") gives "5000",
                                            // which is passed to TTFAct as payMoney.
                                            String payMoney=null;
                                            switch (selectedIndex) {
                                                case 0:
                                                    payMoney="1000";
                                                    break;
                                                case 1:
                                                    payMoney="2000";
                                                    break;
                                                case 2:
                                                    payMoney="3000";
                                                    break;
                                                case 3:
                                                    payMoney="5000";
                                                    break;
                                                case 4:
                                                    payMoney="10000";
                                                    break;
                                                case 5:
                                                    payMoney="20000";
                                                    break;
                                                case 6:
                                                    payMoney="30000";
                                                    break;
                                            }
                                            selectedPayIndex = 0;
                                            selectedIndex=0;
                                            Intent intent = new Intent();
                                            intent.putExtra("payMoney", payMoney);
                                            intent.setClass(MyBurseAct.this, TTFAct.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            selectedIndex = 0;
                                            selectedPayIndex=0;
                                        }
                                    }).show();
                                    break;
                                default:
                                    selectedPayIndex = 0;
                                    break;
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedPayIndex = 0;
                            selectedIndex = 0;
                        }
                    }).show();
                }
			}
		});
		
		// Initial load chosen by login type. onResume repeats the same branch, so a fresh launch
		// starts the load twice.
		if(UserInfo.logintype.equals("0")){
			Manager.runThread(new RunnableAdapter(MyBurseAct.this,MyBurseAct.this), true);
		}else {
			btn_chongzhi.setVisibility(View.GONE);
			btn_ChongZhiRecord.setVisibility(View.GONE);
			tv_zfjl.setVisibility(View.VISIBLE);
			Manager.runThread(new RunnableAdapter(thread,MyBurseAct.this), true);
		}
	}	

	@Override
	public void run() {

		// Fetches the top-up record for the current user id into the shared Manager.rm; a null
		// response or a failed status posts ERROR.
		Manager.rm = CZService.getInstance().getCZRecord(String.valueOf(UserInfo.userid));
		if (Manager.rm == null || Manager.rm.getStatusCode() != HttpClient.NET_SUCCESS) {
			handler.sendEmptyMessage(ERROR);
		} else {
			Log.v(TAG, "connect yingYuanList is ok");
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
				Log.v(TAG, "get yingYuanList data is ok");
				// When StartAct.TIMEOUT is set, it returns without posting, so neither the balance
				// nor an error toast appears.
				if(StartAct.TIMEOUT){
					return ;
				}
				czJilu = (CZJilu) Manager.rm.getObj();
				Log.e("test", czJilu.getYuE());
				handler.sendEmptyMessage(OK);
			} else {
				Log.v(TAG, "error!");
				handler.sendEmptyMessage(ERROR);
			}
		}
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads on every return to the screen, so the balance and list reflect changes made
		// elsewhere, such as a completed payment.
		if(UserInfo.logintype.equals("0")){
			Manager.runThread(new RunnableAdapter(MyBurseAct.this,MyBurseAct.this), true);
		}else {
			btn_chongzhi.setVisibility(View.GONE);
			btn_ChongZhiRecord.setVisibility(View.GONE);
			tv_zfjl.setVisibility(View.VISIBLE);
			Manager.runThread(new RunnableAdapter(thread,MyBurseAct.this), true);
		}
		
	}
	
	class ChongzhiThread extends Thread{
		@Override
		public void run() {
			super.run();
			Manager.rm = ChongzhiServer.getInstance().getChongzhi(czBean);
			// The status is compared with the literal 200. A null response or any other status
			// posts nothing, so no toast appears and selectedIndex keeps its value.
			if (Manager.rm != null && Manager.rm.getStatusCode() == 200) {
				if (Manager.rm.getResult() == 0) {
					czOrder = (ChongzhiOrder)Manager.rm.getObj();
					Log.e("test", czOrder.getSendUrl()+"|"+czOrder.isRes()+"|"+czOrder.getHkorderno());
				} else {
					czOrder = new ChongzhiOrder();
				}
				handler.sendEmptyMessage(CZOK);
			}
		}
	}
	
	class ZFRecordThread extends Thread{
		@Override
		public void run() {
			super.run();
			Manager.rm = MyTickesServer.getInstance().getMyTickes(ypbean);
			// For non-"0" logins, OK is posted first so the balance updates, then ZFOK binds the
			// orders. ZFOK is also posted when the status succeeds but the result is not OK, and
			// the earlier uorders is bound again. TIMEOUT returns before any message.
			if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
				if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
					if(StartAct.TIMEOUT){
						return;
					}
					uorders = (UserOrders) Manager.rm.getObj();
					if (!UserInfo.logintype.equals("0")) {
						handler.sendEmptyMessage(OK);
					}
				}
				handler.sendEmptyMessage(ZFOK);
			}
		
		}
	}
	
}
