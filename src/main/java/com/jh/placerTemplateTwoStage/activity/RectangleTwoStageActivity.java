/*
 * Shows the second-level page of the menu item named in the "id" extra. The item's name is the
 * title, followed by a SonGridView for each Grid placed directly in a container and whose widget
 * id equals that id. While the activity lives, it hears RedPointEvent and posts it again wrapped
 * in a RefreshEvent for the two-stage grid.
 */
package com.jh.placerTemplateTwoStage.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.fragment.JHFragmentActivity;
import com.jh.placerTemplate.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.placer.widget.gridView.SonGridView;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.templateinterface.event.RedPointEvent;

/** The second-level page of a parent menu item (extra "id"): the layout's Grid with that id, under the item's name. */
public class RectangleTwoStageActivity extends JHFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be set and must be a main-menu key; otherwise the getName call or
		// id.equals below throws NullPointerException.
		String id = getIntent().getStringExtra("id");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(MenuControllerImpl.getInstance().getMainMenu().get(id).getName());
		root.addView(title);
		setContentView(root);
		for (Container container : LayoutControllerImpl.getInstance().getLayout()) {
			for (Widget widget : container.elements) {
				if (widget instanceof Grid && id.equals(widget.id)) {
					SonGridView grid = new SonGridView(this, widget);
					root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					// Each grid is filled after it is added to the root.
					grid.notifyGrid();
				}
			}
		}
		// Registered here and unregistered in onDestroy, so events reach it for the whole life of
		// the activity.
		EventControler.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventControler.getDefault().unregister(this);
	}

	/** A red point changed: the grid shows it again. */
	public void onEventMainThread(RedPointEvent event) {
		EventControler.getDefault().post(new RefreshEvent(event));
	}
}
