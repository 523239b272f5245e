package com.jh.templateinterface.constants;

public class TemplateConstants {
	/** [0] a tab jump is asked for, [1] id of the item titled with the app's name, [2] id of the tab shown at start. */
	public static String[] defaultLoad = new String[3];
}
