/*
 * The constructor builds the whole menu: a dark vertical LinearLayout on a transparent popup
 * background, with one clickable entry only when isOrg is true. Clicking that entry first asks the
 * listener to dismiss the popup, then reads the member names from UserInfoDao and shows them in a
 * titled alert dialog, or a no-data message when the list is empty. Visibility is reported once,
 * from the number of entries, at the end of construction.
 */
package com.jh.mcshellComponent.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jh.ccp.dao.UserInfoDao;
import com.jh.mcshellComponent.core.Ivisible;
import com.jh.mcshellComponent.lintener.OnClickLintenerPOPpWindow;
import com.jh.util.DensityUtil;
import com.jinher.commonlib.R;

import java.util.List;

/**
 * The MC shell's menu: an org member's entry, listing the org's members as the contacts sync stored them; a user
 * outside the org has none, so the menu button hides.
 */
public class POPpWindow extends PopupWindow {
	public POPpWindow(final Activity activity, final OnClickLintenerPOPpWindow listener, Ivisible visible, boolean isOrg) {
		super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout menu = (LinearLayout) getContentView();
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(0xFF424242);
		setBackgroundDrawable(new ColorDrawable(0));
		if (isOrg) {
			TextView member = new TextView(activity);
			member.setText(R.string.mcshell_org_member);
			member.setTextColor(0xFFFFFFFF);
			// 12 dp converted to pixels for the screen density, applied on all four sides.
			int padding = DensityUtil.dip2px(activity, 12);
			member.setPadding(padding, padding, padding, padding);
			member.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.dismissPOPpWindow();
					List<String> names = UserInfoDao.getInstance(activity).queryUserNames();
					AlertDialog.Builder members = new AlertDialog.Builder(activity).setTitle(R.string.mcshell_org_member);
					if (names.isEmpty()) {
						members.setMessage(R.string.mcshell_no_data);
					} else {
						// A null listener attaches no action to the listed names.
						members.setItems(names.toArray(new String[names.size()]), null);
					}
					members.show();
				}
			});
			menu.addView(member);
		}
		// Counting children rather than reading isOrg keeps the button in step with what the menu
		// actually holds.
		visible.setVsible(menu.getChildCount() > 0);
	}
}
