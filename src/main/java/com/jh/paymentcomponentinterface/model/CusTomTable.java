/*
 * A serializable holder for a page to open. Address and title are written and read through setters
 * and getters; className and relationId have getters only, so code here can only read them.
 */
package com.jh.paymentcomponentinterface.model;

import java.io.Serializable;

/** A web page to open: its address and title. */
public class CusTomTable implements Serializable {
	private String hrefUrl;
	private String name;
	private String className;
	private String relationId;

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public String getRelationId() {
		return relationId;
	}
}
