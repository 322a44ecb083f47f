/*
 * Stand-in for TianTianFu's web top-up screen (pay.tiantianfu.com pageSubmitInfo.php,
 * see TianTianFuParameters). No client code for it was ever in the project, so this is a
 * billing stand-in: it shows the amount (extra "payMoney", in fen) in 元, says that
 * nothing was paid, and finishes.
 */
package com.dorriren.tiantianfu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

public class TTFAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payMoney = getIntent().getStringExtra("payMoney");
		String yuan = new BigDecimal(payMoney).movePointLeft(2).stripTrailingZeros().toPlainString();
		TextView text = new TextView(this);
		text.setText("天天付充值：" + yuan + "元\n未支付");
		setContentView(text);
		Toast.makeText(this, "天天付充值" + yuan + "元未支付", Toast.LENGTH_SHORT).show();
		finish();
	}
}
