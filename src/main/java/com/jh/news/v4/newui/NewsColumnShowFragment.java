package com.jh.news.v4.newui;

import android.support.v4.app.Fragment;

import com.jh.templateinterface.interfaces.IShowFragment;

/** The news component's page of a column; tabType is the column's extended JSON (partId, partName). */
public class NewsColumnShowFragment implements IShowFragment {
	public Fragment getFragment(String tabType) {
		return NewsColumnFragment.newInstance(tabType);
	}
}
