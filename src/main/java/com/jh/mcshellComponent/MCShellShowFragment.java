/*
 * Supplies the tab's fragment: every call returns a new SheelFragment, whatever tabType is passed.
 */
package com.jh.mcshellComponent;

import android.support.v4.app.Fragment;

import com.jh.mcshellComponent.fragment.SheelFragment;
import com.jh.templateinterface.interfaces.IShowFragment;

/** The MC shell component's tab. */
public class MCShellShowFragment implements IShowFragment {
	public Fragment getFragment(String tabType) {
		return new SheelFragment();
	}
}
