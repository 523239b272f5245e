package com.jh.messagecentercomponent;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jh.eventControler.EventControler;
import com.jh.mcshellComponentInterface.interfaces.IMCShellOpenInterface;
import com.jh.messagecentercomponent.view.MessageCenterView;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.interfaces.IShowFragment;

/** The message center's content, for the main screen's tab and for the MC shell tab. */
public class MessageCenterOpenImpl implements IShowFragment, IMCShellOpenInterface {
	public Fragment getFragment(String tabType) {
		return new MessageCenterFragment();
	}

	public View getView(Context context) {
		return new MessageCenterView(context);
	}

	public void removeRedPoint() {
		RedPointEvent event = new RedPointEvent("", 0);
		event.setId("MessageCenter");
		event.setRedpoint(false);
		event.setNoReadCount(0);
		EventControler.getDefault().post(event);
	}
}
