/*
 * Opens an atlas news item through this NewsContentActivity subclass. getIntent packs the id,
 * title and column id as extras. The static launcher takes the item at a list position, adds the
 * cover URL and starts the activity.
 */
package com.jh.news.imageandtest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.List;

/** An image atlas news item: its title and cover. */
public class AtlasContentActivity extends NewsContentActivity {
	public enum AtlasType {
		Image
	}

	public static Intent getIntent(Context context, String newsId, String title, String partId) {
		Intent intent = new Intent(context, AtlasContentActivity.class);
		intent.putExtra("newsId", newsId);
		intent.putExtra("title", title);
		intent.putExtra("partId", partId);
		return intent;
	}

	/** Opens the atlas of the news item at position. */
	public static void ShowAtlasContentActivity(Context context, int position, List<ReturnNewsDTO> news,
			boolean fromNote, int page, AtlasType type, int from, Object partDTO, int requestCode, String imgUrlCover) {
		// Only the item at position is read, and the activity is always started with
		// startActivity, never for a result.
		ReturnNewsDTO item = news.get(position);
		// No detailUrl extra is set, so the inherited onCreate shows the title with no web page.
		Intent intent = getIntent(context, item.getNewsId(), item.getTitle(), "");
		intent.putExtra("imgUrlCover", imgUrlCover);
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
