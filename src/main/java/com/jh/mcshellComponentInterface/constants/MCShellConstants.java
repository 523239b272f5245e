package com.jh.mcshellComponentInterface.constants;

public class MCShellConstants {
	/** The MC shell tab's business and component name. */
	public static final String MCSHELL_COMPONENT_NAME = "MCShell";
}
