/*
 * Maps each diary module to the id text it is matched by.
 */
package com.jhc6.diarycomponentinterface.constants;

/** The diary modules a menu link can name (http://?moduleType=id). */
public enum DiaryModuleType {
	DIARY_WRITE("diarywrite"), DIARY_MANAGE("diarymanage");

	private final String modelId;

	DiaryModuleType(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	/**
	 * The match is exact and case-sensitive, so null or "DiaryWrite" gives false.
	 */
	public static boolean moduleTypeExist(String modelId) {
		for (DiaryModuleType type : values()) {
			if (type.modelId.equals(modelId)) {
				return true;
			}
		}
		return false;
	}
}
