/*
 * Builds intents for a news item's page and displays it. getIntentDetail packs the item's fields
 * as extras, and getIntentDetailToVideo retargets video items to ForVideo.
 * startNewsContentActivity picks an item from a list and starts it. onCreate reads the title and
 * detailUrl extras back and lays out the title with a WebView below it.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.List;

/** A news item's page: its title, and its detail page below. */
public class NewsContentActivity extends BaseCollectActivity {
	/** The page of a video news item, in its own process. */
	public static class ForVideo extends NewsContentActivity {
	}

	/**
	 * The extras are keyed by the parameter names; onCreate reads back only "title" and
	 * "detailUrl".
	 */
	public static Intent getIntentDetail(Context context, String newsId, String partName, String fromTab,
			String title, String partId, String detailUrl, String shareUrl) {
		Intent intent = new Intent(context, NewsContentActivity.class);
		intent.putExtra("newsId", newsId);
		intent.putExtra("partName", partName);
		intent.putExtra("fromTab", fromTab);
		intent.putExtra("title", title);
		intent.putExtra("partId", partId);
		intent.putExtra("detailUrl", detailUrl);
		intent.putExtra("shareUrl", shareUrl);
		return intent;
	}

	public static Intent getIntentDetailToVideo(Context context, String newsId, String partName, String fromTab,
			String title, String partId, String detailUrl, String shareUrl, boolean video) {
		Intent intent = getIntentDetail(context, newsId, partName, fromTab, title, partId, detailUrl, shareUrl);
		// Only the target class changes; the extras stay as getIntentDetail set them.
		if (video) {
			intent.setClass(context, ForVideo.class);
		}
		return intent;
	}

	/** Opens the news item at pos; with a request code, for a result. */
	public static void startNewsContentActivity(Object context, List<ReturnNewsDTO> news, int pos,
			String columnName, String fromTab, Integer requestCode) {
		// An unchecked cast, so an argument that is not a Context throws ClassCastException.
		Context ctx = (Context) context;
		ReturnNewsDTO item = news.get(pos);
		// publishMethod 2 marks a video item and routes it to ForVideo; partId is passed empty.
		Intent intent = getIntentDetailToVideo(ctx, item.getNewsId(), columnName, fromTab, item.getTitle(), "",
				item.getDetailUrl(), item.getShareUrl(), item.getPublishMethod() == 2);
		// A result is requested only from an activity with a non-null code. Otherwise the page is
		// started plainly, and a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (requestCode != null && ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, requestCode);
		} else {
			if (!(ctx instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			ctx.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		root.addView(title);
		String url = getIntent().getStringExtra("detailUrl");
		// With no URL only the title shows. Otherwise a WebView under the title in the vertical
		// layout loads the page.
		if (!TextUtils.isEmpty(url)) {
			WebView page = new WebView(this);
			page.loadUrl(url);
			root.addView(page);
		}
		setContentView(root);
	}
}
