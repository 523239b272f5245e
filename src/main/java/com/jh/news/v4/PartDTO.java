/*
 * Serializable news column carrying only its name, which is read when a news item is opened from a
 * note.
 */
package com.jh.news.v4;

import java.io.Serializable;

/** A news column. */
public class PartDTO implements Serializable {
	private String partName;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}
}
