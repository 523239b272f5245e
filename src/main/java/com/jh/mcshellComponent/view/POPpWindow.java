package com.jh.mcshellComponent.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jh.mcshellComponent.core.Ivisible;
import com.jh.mcshellComponent.lintener.OnClickLintenerPOPpWindow;
import com.jh.util.DensityUtil;
import com.jinher.commonlib.R;

/**
 * The MC shell's menu: an org member's entry; a user outside the org has none, so the menu button hides.
 */
public class POPpWindow extends PopupWindow {
	public POPpWindow(Activity activity, final OnClickLintenerPOPpWindow listener, Ivisible visible, boolean isOrg) {
		super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout menu = (LinearLayout) getContentView();
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(0xFF424242);
		setBackgroundDrawable(new ColorDrawable(0));
		if (isOrg) {
			TextView member = new TextView(activity);
			member.setText(R.string.mcshell_org_member);
			member.setTextColor(0xFFFFFFFF);
			int padding = DensityUtil.dip2px(activity, 12);
			member.setPadding(padding, padding, padding, padding);
			member.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.dismissPOPpWindow();
				}
			});
			menu.addView(member);
		}
		visible.setVsible(menu.getChildCount() > 0);
	}
}
