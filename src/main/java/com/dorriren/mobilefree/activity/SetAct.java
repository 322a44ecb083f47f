/*
 * Settings screen built in onResume as a five-row list whose positions 0 to 4 map to theme choice,
 * update check, an external web page, an about dialog and a help dialog. The theme choice writes
 * the static Constant.SET_SINGLE_CHOICE, applies it through MyUtil.changeDrawable and starts
 * IntentAct. finish is overridden so leaving this screen selects tab 3 on MainFormTabAct's static
 * tabHost and starts that activity again.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.m1905.mobilefree.adapt.SettingAdapter;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.common.PackageHelper;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

public class SetAct extends Activity {
	/**
	 * These values go into Constant.SET_SINGLE_CHOICE and equal the row indexes 0 to 2 of the form
	 * array, so the stored value also preselects the matching dialog row.
	 */
	public static final int BLACK = 0;
	public static final int BLUE = 1;
	public static final int ORANGE = 2;
	private static final String TAG = "SetAct";
	/**
	 * Filled in onResume; changeDrawable reads it and expects it loaded.
	 */
	String[] form;

	/**
	 * Builds the whole screen on every resume, so the layout and theme resources are inflated
	 * again each time the screen comes back.
	 */
	protected void onResume() {
		setContentView(R.layout.setting);
		form = getResources().getStringArray(R.array.form);
		String[] text = getResources().getStringArray(R.array.setting);
		Button btnfanhui = (Button) findViewById(R.id.btnfanhui);
		btnfanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.setListView);
		list.setDivider(null);
		// Icons pair with the setting strings by index, so both arrays must stay in the same
		// order.
		list.setAdapter(new SettingAdapter(this, R.layout.settingitem, text,
				new int[] { R.drawable.set_form, R.drawable.set_update,
						R.drawable.set_movienet, R.drawable.set_about,
						R.drawable.set_help }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Used only by the about and help cases, which clear it before appending.
				StringBuffer sb = new StringBuffer();
				switch (position) {
					case 0:
						changeDrawable();
						break;
					case 1:
						Log.v(TAG, "versionCode"+Manager.sp_cache.getInt("versionCode", 0));
						// Prompts only when PackageHelper.hasApk() is true and the cached
						// versionCode (0 if absent) differs from the running one, e.g. running 5
						// and cached 6 prompts, while equal values show the "no new version"
						// toast.
						if(PackageHelper.hasApk()&&Constant.VERSION.getVersionCode()!=Manager.sp_cache.getInt("versionCode", 0)){
							promptUpdatePackage();
						}else{
							Toast.makeText(SetAct.this, "暂无最新版本", Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						// Hands the address to whatever app handles ACTION_VIEW, normally a
						// browser.
						Uri uri = Uri.parse("http://vendor.example");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						break;
					case 3:
						sb.delete(0, sb.length());
						sb.append("示例工作室版权所有\n\n").append("版本号：V0.95\n\n").append("开发者：示例工作室\n\n");
						promptDialog("关于", sb.toString());
						break;
					case 4:
						sb.delete(0,sb.length());
						sb.append("● 在桌面添加快捷应用程序即可方便使用软件\n\n")
						.append("● 本软件要求使用网络，请保证您所处网络畅通\n\n")
						.append("● 建议优先选择WIFI方式访问网络，使用手机网络可能产生较多流量和费用，请酌情选择使用\n\n");
						promptDialog("帮助", sb.toString());
						break;
				}
			}
		});
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content is set; setContentView is only called
		// later in onResume, so the order holds.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}


	public void promptDialog(String title,String message) {
		new AlertDialog.Builder(this).setTitle(title)
				.setPositiveButton("确定", null).setMessage(message)
				.show();
	}
	
	public void changeDrawable() {
		new AlertDialog.Builder(this).setTitle("界面设置")
				.setSingleChoiceItems(form, Constant.SET_SINGLE_CHOICE, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								Constant.SET_SINGLE_CHOICE = BLACK;
								break;
							case 1:
								Constant.SET_SINGLE_CHOICE = BLUE;
								break;
							case 2:
								Constant.SET_SINGLE_CHOICE = ORANGE;
								break;
						}
						MyUtil.changeDrawable(SetAct.this);
						Intent it=new Intent(SetAct.this,IntentAct.class);
						startActivity(it);
					}
				}).setPositiveButton("确定", null).show();
	}
	
	public void promptUpdatePackage(){
		new AlertDialog.Builder(this).setTitle("更新")
		.setMessage("\n检测到新的版本，是否现在更新\n")
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1) {
				Toast.makeText(SetAct.this, "准备更新……", Toast.LENGTH_LONG).show();
				MyUtil.updatePackage(SetAct.this);
				// Ends the whole process right after handing off to MyUtil.updatePackage.
				System.exit(0);
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}

	/**
	 * Activity.onBackPressed calls finish, so the back button as well as btnfanhui switches
	 * MainFormTabAct to tab 3 and restarts it; tabHost must already exist.
	 */
	public void finish() {
		MainFormTabAct.tabHost.setCurrentTab(3);
		Intent it = new Intent(this, MainFormTabAct.class);
		startActivity(it);
		super.finish();
	}
}
