package com.jh.paymentcomponent.webpay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the payment component's order list (a billing service this app cannot hold): it shows the order id
 * and pay code it was handed and nothing more; it reports nothing as paid.
 */
public class ModifyServiceOrderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String outTradeId = getIntent().getStringExtra("outTradeId");
		TextView text = new TextView(this);
		text.setText("订单号：" + (outTradeId == null ? "" : outTradeId) + "\n支付码："
				+ getIntent().getIntExtra("paycode", 0));
		setContentView(text);
	}
}
