/*
 * Builds the home page in code from the layout settings. Each Grid placed directly in a container
 * whose position is "center" becomes a full-size SonGridView, which notifyGrid fills. Grids nested
 * deeper are not visited.
 */
package com.jh.placerTemplate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.widget.gridView.SonGridView;

/** The home page: the layout's center container, its Grid as a SonGridView. */
public class TabFragment extends Fragment {
	/**
	 * Null until onCreateView runs; refresh checks it, so a call made before the view exists does
	 * nothing.
	 */
	private LinearLayout content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		refresh();
		return content;
	}

	/** Builds the page again from the settings. */
	public void refresh() {
		if (content == null) {
			return;
		}
		// Clearing first keeps a second refresh from stacking grids on the first ones.
		content.removeAllViews();
		for (Container container : LayoutControllerImpl.getInstance().getLayout()) {
			for (Widget widget : container.elements) {
				if ("center".equals(container.position) && widget instanceof Grid) {
					SonGridView grid = new SonGridView(getActivity(), widget);
					content.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					// Called after the grid is added; it loads items only when the Grid has a
					// nonzero column count.
					grid.notifyGrid();
				}
			}
		}
	}
}
