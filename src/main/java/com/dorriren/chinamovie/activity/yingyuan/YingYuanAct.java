/*
 * Lists cinemas for the current city and lets the user change city or pick a cinema to continue a
 * ticket purchase. run() asks YingYuanService for the list by Manager.currentCity, stores the
 * response in the static Manager.rm and posts UPDATE or -1 to yingYuanHandler. The handler then
 * binds a YingYuanAdapter or shows a message. A load is started from onCreate, from the city
 * dialog's confirm button, and from onResume when MainFormTabAct.currentYingxunCityChang is set.
 * Each resume starts a fresh TicketToBuy, which the city choice and the list click fill before it
 * is sent to YinpianActivity.
 */
package com.dorriren.chinamovie.activity.yingyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.m1905.mobilefree.common.LocalityHelper;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.util.MyUtil;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.adapter.yingyuan.YingYuanAdapter;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.core.domain.YingYuanList;
import com.dorriren.core.domain.YingYuanService;
import com.dorriren.core.widget.ArrayWheelAdapter;
import com.dorriren.core.widget.OnWheelChangedListener;
import com.dorriren.core.widget.WheelView;
import com.dorriren.mobilefree.R;
import com.dorriren.mobilefree.activity.MainFormTabAct;

public class YingYuanAct extends Activity implements Runnable {

	private ListView yingYuanList;
	/**
	 * Replaced with a new instance in every onResume, so cinema details from an earlier visit do
	 * not carry into the next purchase.
	 */
	private TicketToBuy tickettobuy;// 带到下一个Act的信息

	private Button btn_region;
	/**
	 * Dialog id handled by onCreateDialog.
	 */
	private static final int REGIONDIALOG = 1;

	Manager manager;
	private static final String TAG = "YingYuan";
	private static final int UPDATE = 1;
	/**
	 * Set by run() only on a RESULT_OK response; otherwise the previous list stays and is drawn
	 * again.
	 */
	private YingYuanList yingYuans;

	/**
	 * Pending selection from the city dialog; it survives between dialog openings and only takes
	 * effect when 确定 is pressed.
	 */
	long cityId;
	String cityTitle;
	int defaultId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingyuan);
		manager = Manager.getInstance(getApplicationContext());
		init();
		Manager.runThread(new RunnableAdapter(YingYuanAct.this,
				YingYuanAct.this), true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		tickettobuy = new TicketToBuy();
		// Clears the static toHome flag that YingPianDetailAct checks in its onResume, so a detail
		// screen opened afterwards is not closed by it.
		MainFormTabAct.toHome = false;

		btn_region.setText(Manager.currentCityName);

		// Reloads only when another screen has flagged a city change, then clears the flag so the
		// next resume does not reload again.
		if (MainFormTabAct.currentYingxunCityChang) {
			Manager.runThread(new RunnableAdapter(YingYuanAct.this,
					YingYuanAct.this), true);
			MainFormTabAct.currentYingxunCityChang = false;
		}

	}

	private void init() {

		btn_region = (Button) findViewById(R.id.btn_yingYuanQuYu);
		btn_region.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.v("MY", "btn pressed");
				// cityLocality is static and may still be null; in that case only a toast is shown
				// and no dialog opens.
				if (LocalityHelper.cityLocality != null) {
					int len = LocalityHelper.cityLocality.length;
					final String[] city = new String[len];
					for (int i = 0; i < len; i++) {
						city[i] = LocalityHelper.cityLocality[i].getTitle();
					}

					// No item is preselected (-1); tapping an item only records cityId and
					// cityTitle, and nothing else changes until the positive button is pressed.
					new AlertDialog.Builder(
							YingYuanAct.this)
							.setSingleChoiceItems(city, -1,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.v(TAG, "which:" + which);
											cityId = LocalityHelper.cityLocality[which]
													.getId();
											defaultId = (int) Manager.currentCity;
											// The title is stored with three leading spaces, and
											// that padded text becomes both the button label and
											// Manager.currentCityName.
											cityTitle = "   "
													+ LocalityHelper.cityLocality[which]
															.getTitle();
											Log.v(TAG, "currentCity:"
													+ Manager.currentCity);
										}
									})
							.setTitle("请选择您的位置：")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.v("MY", "which:" + which);
											// cityTitle is null only before any item was ever
											// chosen in this activity; once it is set, pressing 确定
											// without a new tap reapplies the last choice.
											if (cityTitle != null) {
												btn_region.setText(cityTitle);
												tickettobuy.setCity(cityTitle);
												// Flags currentYingyuanCityChang only when the id
												// differs, but the list is reloaded on every
												// confirmation.
												if (Manager.currentCity != cityId) {
													MainFormTabAct.currentYingyuanCityChang = true;
												}
												Manager.currentCity = cityId;
												Manager.currentCityName = cityTitle;
												Manager.runThread(
														new RunnableAdapter(
																YingYuanAct.this,
																YingYuanAct.this),
														true);
											}
										}
									}).setNegativeButton("取消", null).show();
				} else {
					Toast.makeText(YingYuanAct.this, "网络或数据有误，请退出重试。", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		yingYuanList = (ListView) findViewById(R.id.yingYuanList);
		yingYuanList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 每选中后，对应的信息存放到tickettobuy

				// 城市和影院信息
				tickettobuy.setCity(btn_region.getText().toString());
				// position indexes yingYuans directly, which matches the rows as long as yingYuans
				// is the list the current adapter was built from.
				tickettobuy.setCinemaId(yingYuans.getYingyuans().get(position)
						.getId().toString());
				tickettobuy
						.setCinemaName(yingYuans.getYingyuans().get(position)
								.getTitle());
				tickettobuy
						.setCinemaAdd(yingYuans.getYingyuans().get(position)
								.getIntro());
				tickettobuy.setCinemaPhone(yingYuans.getYingyuans().get(position).getTel());

				// 跳转
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("tickettobuy", tickettobuy);
				intent.putExtras(b);

				// The cinema id is sent twice: inside tickettobuy as a string, and as the
				// yingYuanId extra in its original type.
				intent.putExtra("yingYuanId", yingYuans.getYingyuans().get(position)
						.getId());
				intent.setClass(YingYuanAct.this, YinpianActivity.class);
				startActivity(intent);
			}
		});
	}

	private Handler yingYuanHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case UPDATE:

				Log.v(TAG, "update!");
				// A null list, a missing inner list and an empty list all end in the same toast,
				// leaving any adapter already set in place.
				if (yingYuans == null || yingYuans.getYingyuans() == null
						|| yingYuans.getYingyuans().size() == 0) {
					Toast.makeText(YingYuanAct.this, "暂无影院信息。",
							Toast.LENGTH_LONG).show();
				} else {
					yingYuanList.setAdapter(new YingYuanAdapter(
							YingYuanAct.this, yingYuans));
				}
				break;
			case -1:

				MyUtil.promptCheckNet(YingYuanAct.this);
				break;
			}

		};

	};

	@Override
	public void run() {
		// currentCity + "" turns the numeric id into the string the service takes.
		Manager.rm = YingYuanService.getInstance().getYingYuanList(
				Manager.currentCity + "");
		if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
			Log.v(TAG, "connect yingYuanList is ok");
			// A non-OK result still sends UPDATE, so the handler redraws from whatever yingYuans
			// already held, or shows the empty toast if nothing was loaded.
			if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {

				Log.v(TAG, "get yingYuanList data is ok");
				yingYuans = (YingYuanList) Manager.rm.getObj();
			} else {
				Log.v(TAG, "error!");
			}
			yingYuanHandler.sendEmptyMessage(UPDATE);
		} else {
			// Only a missing response or a non-success status reaches -1 and the network prompt.
			yingYuanHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case REGIONDIALOG:

			// 创建当前区域选择对话框
			AlertDialog.Builder regionbuilder = new AlertDialog.Builder(this);

			// 请选择区域
			regionbuilder.setTitle("请选择区域：");

			LayoutInflater factory = LayoutInflater.from(this);
			final View view = factory.inflate(R.layout.selectregion,
					null);
			regionbuilder.setView(view);

			final WheelView country = (WheelView) view
					.findViewById(R.id.country);
			String countries[] = new String[] { "USA", "Canada", "Ukraine",
					"France" };
			country.setVisibleItems(5);
			country.setAdapter(new ArrayWheelAdapter<String>(countries));

			final String cities[][] = new String[][] {
					{ "New York", "Washington", "Chicago", "Atlanta",
							"Orlando" },
					{ "Ottawa", "Vancouver", "Toronto", "Windsor", "Montreal" },
					{ "Kiev", "Dnipro", "Lviv", "Kharkiv" },
					{ "Paris", "Bordeaux" } };

			final WheelView city = (WheelView) view.findViewById(R.id.city);
			city.setVisibleItems(5);
			// Each country change swaps the city wheel's items and centres it at length / 2, e.g.
			// 5 cities give index 2 and 2 cities give index 1.
			country.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					city.setAdapter(new ArrayWheelAdapter<String>(
							cities[newValue]));
					city.setCurrentItem(cities[newValue].length / 2);
				}
			});
			// Set after the listener is attached, so that when the wheel reports the change, index
			// 2 fills the city wheel with its four entries and selects index 2.
			country.setCurrentItem(2);

			regionbuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Indexes cities by both wheel positions, so the city wheel must hold
							// the list of the currently selected country.
							btn_region.setText(cities[country.getCurrentItem()][city
									.getCurrentItem()]);
						}
					});
			regionbuilder.setNegativeButton("取消", null);

			dialog = regionbuilder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

}
