/*
 * Contract for signing the user out, given an Android Context to act in.
 */
package com.jhcplus.logincomponentinterface.interfaces;

import android.content.Context;

public interface ICPlusLogout {
	void cplusLogout(Context context);
}
