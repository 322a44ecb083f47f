/*
 * Builds a reminder-management screen with one tab button per entry of R.array.buttonlist, added
 * to the buttons layout. Each button's view id is its index, so onClick can use getId() as an
 * index into btnList; currentId tracks the highlighted tab. Tab 0 lists two fixed activity entries
 * held in map1 and map2. Tabs 1 to 3 clear the list and show a toast that there is nothing yet.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiXingGuanLiAct extends Activity implements View.OnClickListener{
	
	/**
	 * Starts at 0 to match the first button being drawn highlighted in onCreate.
	 */
	private int currentId = 0;
	private ListView list;
	private Button btn_backtoGuanli;
	private TixingAdapter adapter;
	private List<Map<String, Object>> listItem;
	private Map<String, Object> map1,map2;
	
    private List<Button> btnList;
    private LinearLayout buttons;
    
  //umengEvent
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
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.tixingguanli);
		
		buttons = (LinearLayout) findViewById(R.id.buttons);
		String[] data = getResources().getStringArray(R.array.buttonlist);
		btnList = new ArrayList<Button>();
		int i = 0;
		for (String btnText : data) {
			Button btn = new Button(this);
			// The width of 120 is in pixels, because ViewGroup.LayoutParams takes raw sizes.
			btn.setLayoutParams(new ViewGroup.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
			btn.setText(btnText);
			btn.setTextColor(Color.WHITE);
			// The id equals the button's position in btnList, which onClick relies on.
			btn.setId(i);
			if (i == 0) {
				btn.setBackgroundResource(R.drawable.btntitleon);
			}else{
				btn.setBackgroundResource(R.drawable.btntitleoff);
			}
			btn.setOnClickListener(this);
			buttons.addView(btn);
			btnList.add(btn);
			i++;
		}
		
		btn_backtoGuanli=(Button) findViewById(R.id.btn_backtoGuanli);
		btn_backtoGuanli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TiXingGuanLiAct.this.finish();
			}
		});
		
		// 生成适配的数据
        listItem = new ArrayList<Map<String, Object>>();
		// Each entry maps field keys to values; "txImg" holds a drawable resource id as an
		// Integer, and the other keys hold strings.
		map1 = new HashMap<String, Object>();
		map1.put("title", "金逸影城《孤岛惊魂》免费观影及明星见面会 ");
		map1.put("content", "由香港导演钟继昌执导的《孤岛惊魂》超前点映及映后明星见面会将于7月7日（周四）19：40在北京金逸国际电影城（大悦城店）惊悚上演。 ");
		
		map1.put("txImg", R.drawable.gudaopic);
		map1.put("txPerson", "掌上电影网");
		map1.put("txType", "观影团");
		map1.put("txPrize", "免费影票 ");
		map1.put("txAdress", "北京 东城 百老汇电影中心");
		map1.put("txTime", "07月01日 13:00 - 07月05日 17:00 ");
		
		map2 = new HashMap<String, Object>();
		map2.put("title", "摩洛哥电影周开幕片《纳吉布的烦恼》免费观影！(名单公布） ");
		map2.put("content", "摩洛哥电影周将于7月5日19:00在百老汇电影中心开幕！活动当天，我们将观看摩洛哥电影周的开幕影片《纳吉布的烦恼》！欢迎各位报名参加！ ");
		
		map2.put("txImg", R.drawable.mogepic);
		map2.put("txPerson", "掌上电影网");
		map2.put("txType", "观影团");
		map2.put("txPrize", "免费影票 ");
		map2.put("txAdress", "北京 东城 百老汇电影中心");
		map2.put("txTime", "07月01日 13:00 - 07月05日 17:00 ");
		
		list = (ListView) findViewById(R.id.listTixing);	
		
		adapter = new TixingAdapter(this, listItem);
		
		// Items are added after the adapter is built, then notifyDataSetChanged and setAdapter
		// show them.
		listItem.add(map1);
		listItem.add(map2);
		adapter.notifyDataSetChanged();
		list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int btni = v.getId();
		// Tapping the active tab does nothing, so repeated taps on tab 0 do not add the two
		// entries again.
		if (btni == currentId) {
			return;
		}
		// Moves the highlight: the new tab gets the "on" background and the previous one the "off"
		// background.
		btnList.get(btni).setBackgroundResource(R.drawable.btntitleon);
        btnList.get(currentId).setBackgroundResource(R.drawable.btntitleoff);
		currentId = btni;
		// Tab 0 can only be reached from another tab, and tabs 1 to 3 each clear the list first,
		// so re-adding leaves exactly two entries.
		if(v.getId()==0){
			listItem.add(map1);
			listItem.add(map2);
			adapter.notifyDataSetChanged();
			list.setAdapter(adapter);
			}
		if(v.getId()==1){
			// Ids 1 to 3 empty the list; ids 4 and up, if the array has them, only move the
			// highlight.
			listItem.clear();			
			adapter.notifyDataSetChanged();
			Toast.makeText(TiXingGuanLiAct.this,"暂无影票提醒",Toast.LENGTH_SHORT).show();
			}
		if(v.getId()==2){
			listItem.clear();
			adapter.notifyDataSetChanged();
			Toast.makeText(TiXingGuanLiAct.this,"暂无消息推送",Toast.LENGTH_SHORT).show();
			}		
		if(v.getId()==3){
			listItem.clear();
			adapter.notifyDataSetChanged();
			Toast.makeText(TiXingGuanLiAct.this,"暂无新片提醒",Toast.LENGTH_SHORT).show();
		}			
		
	}
}
