/*
 * Names the workflow component in a public static string that can be changed.
 */
package com.jhc6.workflowcomponetinterface.constants;

public class C6WorkFlowConstants {
	public static String C6WorkFlow = "c6workflowcomponent";
}
