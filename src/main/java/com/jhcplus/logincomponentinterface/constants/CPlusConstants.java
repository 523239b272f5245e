/*
 * Names the C+ component in a public static string that can be changed.
 */
package com.jhcplus.logincomponentinterface.constants;

public class CPlusConstants {
	public static String CPLUS_COMPONENT_NAME = "cplus";
}
