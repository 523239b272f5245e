/*
 * Maps each workflow or attendance module to its id text, with lookup by that text.
 */
package com.jhc6.workflowcomponetinterface.constants;

/** The workflow modules a menu link can name (http://?moduleType=id). */
public enum WFModuleType {
	WF_TODO("wftodo"), WF_COMPLETED("wfcompleted"), WF_START("wfstart"), IHRM_ATTENDANCEEVECTION(
			"ihrmevection"), IHRM_ATTENDANCELEAVE("ihrmleave"), IHRM_ATTENDANCEOUT("ihrmout");

	private final String modelId;

	WFModuleType(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	/**
	 * Searches in order for an exact match: "wftodo" gives WF_TODO, while "WFTODO", null or an
	 * unknown id gives null.
	 */
	public static WFModuleType getModuleTypeByParam(String modelId) {
		for (WFModuleType type : values()) {
			if (type.modelId.equals(modelId)) {
				return type;
			}
		}
		return null;
	}

	public static boolean moduleTypeExist(String modelId) {
		return getModuleTypeByParam(modelId) != null;
	}
}
