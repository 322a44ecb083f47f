/*
 * Confirmation screen for an Alipay payment. onCreate reads the product name, description, price,
 * order number, URL and an optional TicketToBuy from Intent extras, and shows the first three. The
 * OK button hands the order, price and URL to AlipayService.pay. On success it forwards the
 * TicketToBuy and order number to UseTicketActivity when a TicketToBuy was passed, and it closes
 * this screen on either outcome. The second button closes the screen without paying.
 */
package com.dorriren.zhifubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.AlipayService;
import com.dorriren.chinamovie.activity.buyticket.UseTicketActivity;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.mobilefree.R;

/**
 * 支付宝支付：显示商品名称、说明、金额，确认后交给支付宝支付
 */
public class AlixDemo extends Activity {
	private TextView text_name, text_intro, price;
	private Button btn_ok, btn_ok1;
	/**
	 * These Intent extras are kept in fields so the click handler can still pass them on after
	 * onCreate returns.
	 */
	private String name1, intro1, price1, order, url;
	private TicketToBuy tickettobuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remote_service_binding);
		Intent intent = getIntent();
		name1 = intent.getStringExtra("name1");
		intro1 = intent.getStringExtra("intro1");
		price1 = intent.getStringExtra("price1");
		order = intent.getStringExtra("order");
		url = intent.getStringExtra("url");
		// This is null when the starter sent no "tickettobuy"; payment still runs, but no
		// follow-up screen opens.
		tickettobuy = (TicketToBuy) intent.getSerializableExtra("tickettobuy");

		text_name = (TextView) findViewById(R.id.text_name);
		text_intro = (TextView) findViewById(R.id.text_intro);
		price = (TextView) findViewById(R.id.price);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok1 = (Button) findViewById(R.id.btn_ok1);
		text_name.setText(name1);
		text_intro.setText(intro1);
		// The price string is shown as sent, with a yuan suffix, so a missing extra shows as
		// "null元".
		price.setText(price1 + "元");

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A false result shows a failure toast and finishes at once, so nothing is
				// forwarded.
				if (!AlipayService.pay(order, price1, url)) {
					Toast.makeText(AlixDemo.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				Toast.makeText(AlixDemo.this, "支付宝支付成功", Toast.LENGTH_SHORT).show();
				if (tickettobuy != null) {
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("tickettobuy", tickettobuy);
					i.putExtras(b);
					// UseTicketActivity receives the same order number that was paid, under the
					// "hkorderno" key.
					i.putExtra("hkorderno", order);
					i.setClass(AlixDemo.this, UseTicketActivity.class);
					startActivity(i);
				}
				// Finishing after startActivity takes this screen off the back stack, so Back from
				// the ticket screen does not return to the payment page.
				finish();
			}
		});
		btn_ok1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
