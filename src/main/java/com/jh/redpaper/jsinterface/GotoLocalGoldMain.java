package com.jh.redpaper.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jh.common.app.application.AddressConfig;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;

/** The red-packet page's "redpaper_gold": opens the gold (金币) home page, a web page of the gold service. */
public class GotoLocalGoldMain {
	private final Activity activity;

	public GotoLocalGoldMain(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void gotoGoldMain() {
		CusTomTable table = new CusTomTable();
		table.setHrefUrl(AddressConfig.getInstance().getAddress("GoldAddress"));
		table.setName("金币");
		NormalWebActivity.startNormalActivity(activity, table);
	}
}
