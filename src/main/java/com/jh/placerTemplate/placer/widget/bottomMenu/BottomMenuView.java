/*
 * Builds a row of equal-width text items from the layout. For each BottomMenu widget in a
 * container positioned "bottom", each child id found in the main menu becomes a TextView tagged
 * with its JHMenuItem; ids not in the menu are skipped. The default-load item starts selected.
 * While attached, the view listens on the event bus: a SelectEvent moves the selection and a
 * RedPointEvent sets or clears a red-point drawable. A tap passes the tagged item to MenuBinder's
 * click handler.
 */
package com.jh.placerTemplate.placer.widget.bottomMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplate.analytical.layout.model.BottomMenu;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.event.SelectEvent;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jinher.commonlib.R;

import java.util.HashMap;

/** The placer template's bottom menu: the BottomMenu widget's items, in layout order; a tap goes to MenuBinder's handler. */
public class BottomMenuView extends LinearLayout implements View.OnClickListener {
	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		HashMap<String, JHMenuItem> mainMenu = MenuControllerImpl.getInstance().getMainMenu();
		for (Container container : LayoutControllerImpl.getInstance().getLayout()) {
			for (Widget widget : container.elements) {
				if (!"bottom".equals(container.position) || !(widget instanceof BottomMenu)) {
					continue;
				}
				for (Widget element : widget.elements) {
					JHMenuItem item = mainMenu.get(element.id);
					if (item != null) {
						TextView view = new TextView(context);
						view.setText(item.getName());
						// onClick and both event handlers cast every child's tag to JHMenuItem, so
						// each child added must carry one.
						view.setTag(item);
						view.setGravity(Gravity.CENTER);
						view.setBackgroundResource(R.drawable.placer_bottom_item);
						view.setSelected(item.isDefaultLoad());
						view.setOnClickListener(this);
						// Width 0 with weight 1 splits the row equally among the items.
						addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
					}
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering only while attached keeps a detached view from getting events; this call and
		// the unregister below must stay paired.
		EventControler.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventControler.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		MenuBinder.getInstance(getContext()).getHandler().click(getContext(), (JHMenuItem) v.getTag());
	}

	public void onEventMainThread(SelectEvent event) {
		for (int i = 0; i < getChildCount(); i++) {
			// Only the child whose id equals the event's id ends up selected; if none matches, all
			// are cleared.
			getChildAt(i).setSelected(((JHMenuItem) getChildAt(i).getTag()).getId().equals(event.getId()));
		}
	}

	/** The red point of the item whose id or business is the event's id. */
	public void onEventMainThread(RedPointEvent event) {
		for (int i = 0; i < getChildCount(); i++) {
			JHMenuItem item = (JHMenuItem) getChildAt(i).getTag();
			// Matching on business as well lets one event mark every item of that business.
			if (item.getId().equals(event.getId()) || item.getBusiness().equals(event.getId())) {
				((TextView) getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						event.isRedpoint() ? R.drawable.placer_red_point : 0, 0);
			}
		}
	}
}
