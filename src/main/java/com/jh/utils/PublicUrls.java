/*
 * Builds the platform's service addresses by appending a fixed path to the address configured as
 * "PlatformAddress". The base is read again on every call, so a change in AddressConfig shows in
 * the next address built. The paths start without a slash, so the configured base has to end with
 * one.
 */
package com.jh.utils;

import com.jh.common.app.application.AddressConfig;

public class PublicUrls {
	private static String service() {
		return AddressConfig.getInstance().getAddress("PlatformAddress");
	}

	public static String GetBehaviourDistance() {
		return service() + "collect/frequency";
	}

	public static String getIPAddress() {
		return service() + "collect/ip";
	}

	public static String authorizeLink() {
		return service() + "oauth/authorize";
	}

	public static String getColumnNews() {
		return service() + "news/list";
	}

	public static String getUserGroups() {
		return service() + "limit/usergroups";
	}

	public static String getCompanyInfo() {
		return service() + "company/info";
	}

	public static String uploadLoginData() {
		return service() + "collect/login";
	}

	public static String getDeptAndUserInfo() {
		return service() + "contacts/deptusers";
	}

	public static String login() {
		return service() + "login/signin";
	}

	public static String uploadImage() {
		return service() + "upload/image";
	}

	public static String checkOrgUser() {
		return service() + "org/checkuser";
	}
}
