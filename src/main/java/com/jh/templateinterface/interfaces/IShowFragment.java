package com.jh.templateinterface.interfaces;

import android.support.v4.app.Fragment;

/** A component's tab content. */
public interface IShowFragment {
	Fragment getFragment(String tabType);
}
