/*
 * Popup as wide as its parent that inflates the picture-source layout. It routes the camera and
 * gallery buttons to one caller-supplied listener and dismisses itself on cancel.
 */
package com.jh.normalwebcomponent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jinher.commonlib.R;

/** The picture source choice: camera or gallery; the listener takes both, cancel closes. */
public class SelectPicPopupWindow extends PopupWindow {
	public SelectPicPopupWindow(Activity context, View.OnClickListener listener) {
		// The final true makes the popup focusable, so it takes touch and back-key input while
		// shown.
		super(context.getLayoutInflater().inflate(R.layout.select_pic_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Both buttons share the listener, which must tell them apart by view id; this class does
		// not dismiss the popup for them.
		getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(listener);
		getContentView().findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
