package com.jh.mcshellComponentInterface.interfaces;

import android.content.Context;
import android.view.View;

/** The message center's content for the MC shell tab. */
public interface IMCShellOpenInterface {
	View getView(Context context);

	void removeRedPoint();
}
