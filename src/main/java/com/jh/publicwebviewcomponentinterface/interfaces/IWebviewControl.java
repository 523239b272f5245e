package com.jh.publicwebviewcomponentinterface.interfaces;

import java.io.Serializable;

/** Handed to a web page in its Intent; hears the parameters the page changes. */
public interface IWebviewControl extends Serializable {
	void changeParameter(String... parameter);
}
