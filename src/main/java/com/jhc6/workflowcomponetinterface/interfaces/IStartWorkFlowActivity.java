package com.jhc6.workflowcomponetinterface.interfaces;

import android.content.Context;

import com.jhc6.workflowcomponetinterface.constants.WFModuleType;

/** The workflow component's screens; that component is not in this app. */
public interface IStartWorkFlowActivity {
	void startWorkFlowToDoActivity(Context context);

	void startWorkFlowDealtActivity(Context context);

	void startWorkFlowStartActivity(Context context);

	void startIHRMWorkFlowActivity(Context context, WFModuleType type);
}
