package com.jh.newspubliccomponent.plug_in;

import android.content.Context;
import android.content.Intent;

import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.paymentcomponentinterface.model.CusTomTable;

/** The e-commerce items of the news columns: each opens its detail page on the web page. */
public class CommerciaPlug_in {
	private static final CommerciaPlug_in instance = new CommerciaPlug_in();

	public static CommerciaPlug_in getInstance() {
		return instance;
	}

	public String getParentName(String firstPartId) {
		return OneLevelColumnHelper.getInstance().getParentName(firstPartId);
	}

	public Intent getCommerciaActivityIntent(Context context, String newsId, String partName, String fromTab,
			String title, String partId, String detailUrl, String shareUrl) {
		CusTomTable table = new CusTomTable();
		table.setHrefUrl(detailUrl);
		table.setName(title);
		Intent intent = new Intent();
		intent.setClassName(context, "com.jh.normalwebcomponent.NormalWebActivity");
		intent.putExtra("custom", table);
		return intent;
	}

	/** The e-commerce columns keep their red points with the news columns (RedPointManagement). */
	public void saveState(String firstPartId, String partId) {
	}
}
