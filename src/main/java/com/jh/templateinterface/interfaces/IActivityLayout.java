/*
 * Lets a screen accept a view and add it to its own layout.
 */
package com.jh.templateinterface.interfaces;

import android.view.View;

public interface IActivityLayout {
	void addActivityView(View view);
}
