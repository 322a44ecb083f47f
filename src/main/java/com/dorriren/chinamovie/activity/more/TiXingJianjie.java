/*
 * Shows the details of one reminder from seven string extras on the launching Intent, each
 * prefixed with a Chinese field label; the button closes the screen.
 */
package com.dorriren.chinamovie.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriren.mobilefree.R;

public class TiXingJianjie extends Activity {
	
	private ImageView txImg;
	private TextView txPerson,txType,txPrize,txAdress,txTime,txContent;
	private Button btnXingqing;
	private int img;
	private String person,type,prize,address,time,content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixingxiangqing);
		
		Intent intent = this.getIntent();			 
		// "txImg" must be a string holding a decimal drawable resource id. A missing or
		// non-numeric value makes parseInt throw, and an Intent with no extras fails at
		// getExtras().
		img=Integer.parseInt(intent.getExtras().getString("txImg"));
		person=intent.getExtras().getString("txPerson");
		type=intent.getExtras().getString("txType");
		prize=intent.getExtras().getString("txPrize");
		address=intent.getExtras().getString("txAdress");
		time=intent.getExtras().getString("txTime");		
		content=intent.getExtras().getString("txContent");
		
		txImg=(ImageView) findViewById(R.id.txImg);
		txPerson=(TextView) findViewById(R.id.txPerson);
		txType=(TextView) findViewById(R.id.txType);
		txPrize=(TextView) findViewById(R.id.txPrize);
		txAdress=(TextView) findViewById(R.id.txAdress);
		txTime=(TextView) findViewById(R.id.txTime);
		txContent=(TextView) findViewById(R.id.txContent);
		
		txImg.setImageResource(img);
		// Each value is shown after its fixed label, so a missing extra appears as the text
		// "null".
		txPerson.setText("发起者："+person);
		txType.setText("活动类型："+type);
		txPrize.setText("活动奖品："+prize);
		txAdress.setText("活动地址："+address);
		txTime.setText("活动时间："+time);
		// The two leading spaces indent the first line of the content.
		txContent.setText("  "+content);
		
		btnXingqing = (Button) findViewById(R.id.btnXingqing);		
		btnXingqing.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
					TiXingJianjie.this.finish();					
			}
		});
	}	
}
