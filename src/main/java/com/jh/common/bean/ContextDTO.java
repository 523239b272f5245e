/*
 * Holds the signed-in session in static fields shared by the whole app. ReturnInfo, parsed from
 * the stored session JSON, copies its values in through getContextDTO. clear resets them to an
 * empty, anonymous session. getEncodedString turns the session into the header JSON, and
 * getWebClient hands out an HTTP client once AppSystem has a context.
 */
package com.jh.common.bean;

import com.jh.common.app.application.AppSystem;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/** The current session. */
public class ContextDTO {
	private static String userId;
	private static String userName;
	private static String sessionId;
	/**
	 * Starts true and clear sets it back, so having no session means anonymous.
	 */
	private static boolean anonymous = true;

	public static String getUserId() {
		return userId;
	}

	public static String getCurrentUserId() {
		return userId;
	}

	public static String getUserName() {
		return userName;
	}

	public static String getCurrentSessionId() {
		return sessionId;
	}

	public static boolean isAnonymous() {
		return anonymous;
	}

	public static boolean contextInit() {
		// A session counts as set up only with a non-empty session id.
		return sessionId != null && sessionId.length() > 0;
	}

	public static void clear() {
		userId = null;
		userName = null;
		sessionId = null;
		anonymous = true;
	}

	/** The session as the ApplicationContext header carries it. */
	public static String getEncodedString() {
		Map<String, String> context = new HashMap<String, String>();
		// Missing ids become empty strings, so the header carries both keys.
		context.put("userId", userId == null ? "" : userId);
		context.put("sessionId", sessionId == null ? "" : sessionId);
		context.put("appId", AppSystem.getInstance().getAppId());
		return GsonUtil.format(context);
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		if (AppSystem.getInstance().getContext() == null) {
			// Thrown, unchecked, until AppSystem.setContext has run.
			throw new UnInitiateException();
		}
		return new JHHttpClient();
	}

	/** The stored session JSON. */
	public static class ReturnInfo {
		private String userId;
		private String account;
		private String sessionId;
		private boolean anonymous;

		/**
		 * Writes into the shared statics, with account becoming userName; the returned instance
		 * carries no data of its own.
		 */
		public ContextDTO getContextDTO() {
			ContextDTO.userId = userId;
			ContextDTO.userName = account;
			ContextDTO.sessionId = sessionId;
			ContextDTO.anonymous = anonymous;
			return new ContextDTO();
		}
	}

	public static class UnInitiateException extends RuntimeException {
		public UnInitiateException() {
			super("the session context is not initiated");
		}
	}
}
