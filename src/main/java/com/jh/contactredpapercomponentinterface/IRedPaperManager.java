package com.jh.contactredpapercomponentinterface;

/** The red-packet component's entry, held by the "redPagerComponent" component. */
public interface IRedPaperManager {
	void startAdList();
}
