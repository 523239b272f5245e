/*
 * Shows one fragment under a title, in a layout built in code. The fragment is the one a caller
 * put in the static field before starting the activity. When that is null, the serialized item in
 * the "fragment" extra is turned into a fragment by the NewsColumn component's IShowFragment. When
 * neither gives one, only the title shows.
 */
package com.jh.placerTemplate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.component.getImpl.ImplerControl;
import com.jh.fragment.JHFragmentActivity;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;

/** Shows, under the "title" extra, the fragment handed to it or the column in its "fragment" extra. */
public class RectangleContentActivity extends JHFragmentActivity {
	/**
	 * Set by the caller just before starting the activity; onCreate takes it and clears it, so
	 * each handed fragment is shown once.
	 */
	public static Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		FrameLayout content = new FrameLayout(this);
		content.setId(View.generateViewId());
		root.addView(title);
		// Height 0 with weight 1 gives the frame all the height the title leaves.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		Fragment f = fragment;
		fragment = null;
		SideiItemDto item = (SideiItemDto) getIntent().getSerializableExtra("fragment");
		if (f == null && item != null) {
			// The title extra wins; the item's name is used only when no title extra was given.
			if (title.length() == 0) {
				title.setText(item instanceof JHMenuItem ? ((JHMenuItem) item).getName() : item.getPartName());
			}
			IShowFragment show = (IShowFragment) ImplerControl.getInstance().getImpl("NewsColumn", "IShowFragment", null);
			if (show != null) {
				// A JHMenuItem passes its extended string; any other SideiItemDto is passed as
				// GsonUtil's JSON of itself.
				f = show.getFragment(item instanceof JHMenuItem ? ((JHMenuItem) item).getExtended() : GsonUtil.format(item));
			}
		}
		if (f != null) {
			getSupportFragmentManager().beginTransaction().add(content.getId(), f).commitAllowingStateLoss();
		}
	}
}
