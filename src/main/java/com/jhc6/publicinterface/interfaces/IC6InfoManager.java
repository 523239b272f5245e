package com.jhc6.publicinterface.interfaces;

import android.content.Context;

import com.jhc6.publicinterface.constants.AuthListener;

/** The C6 (OA) component's account of the user; that component is not in this app. */
public interface IC6InfoManager {
	String getAccountId();

	void getC6AccountInfoFromNet(Context context, AuthListener listener);
}
