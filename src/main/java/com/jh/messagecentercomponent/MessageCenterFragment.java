package com.jh.messagecentercomponent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.messagecentercomponent.view.MessageCenterView;

/** The message center's tab. */
public class MessageCenterFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MessageCenterView(getActivity());
	}
}
