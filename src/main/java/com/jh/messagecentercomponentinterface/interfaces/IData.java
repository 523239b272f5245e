package com.jh.messagecentercomponentinterface.interfaces;

/** A view of the message center's data. */
public interface IData {
	void initData();

	void notifyListView();
}
