package com.jhc6.diarycomponentinterface.interfaces;

import android.content.Context;

/** The diary component's screens; that component is not in this app. */
public interface IStartDiaryComponentActivity {
	void startDiaryWriteActivity(Context context);

	void startMyDiaryListActivity(Context context);
}
