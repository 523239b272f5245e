package com.jh.mcshellComponentInterface.constants;

public class MCTabShellConstants {
	/** The MC tab shell's business and component name. */
	public static final String MCTABSHELL_COMPONENT_NAME = "MCTabShell";
}
