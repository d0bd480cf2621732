/*
 * Stores the signed-in user's id, name, password, session ids and login type, plus the push
 * switch, through PrefsBase helpers using the application context. User fields share the USERINFO
 * file. The push flag lives in its own file named by KEY_PUSH_MESSAGE, which is also its key.
 */
package com.quavelio.ttkankan.storage.prefs;

import com.quavelio.common.app.AppContext;

public class UserPrefs extends PrefsBase {

	/**
	 * Name of the preferences file shared by all the user fields below.
	 */
	public static final String PREF_USER_INFO = "USERINFO";
	/** 用户的ID */
	public static final String KEY_USER_ID = "USERID";
	/** sess_id */
	public static final String KEY_SESSION_ID = "SESSIONID";
	/** web_sess */
	public static final String KEY_WEB_SESSION_ID = "WEBSESSIONID";
	/** 账户名 */
	public static final String KEY_USER_NAME = "USERNAME";
	/** 用户密码 */
	public static final String KEY_PASSWORD = "PASSWORD";
	/** 登录方式 */
	public static final String KEY_LOGIN_TYPE = "LOGINTYPE";

	public static void setUserName(String username) {
		UserPrefs.putString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_USER_NAME, username);
	}

	/**
	 * The user id and login type are stored as ints and the rest as strings, so each getter must
	 * use the matching type for its key.
	 */
	public static void setUserId(int userid) {
		UserPrefs.putInt(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_USER_ID, userid);
	}

	public static void setSessionId(String sessionid) {
		UserPrefs.putString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_SESSION_ID, sessionid);
	}

	public static void setWebSessionId(String webSessionId) {
		UserPrefs.putString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_WEB_SESSION_ID, webSessionId);
	}

	public static void setPassword(String password) {
		UserPrefs.putString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_PASSWORD, password);
	}

	public static String getPassword() {
		return UserPrefs.getString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_PASSWORD);
	}

	public static void setLoginType(int logintype) {
		UserPrefs.putInt(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_LOGIN_TYPE, logintype);
	}

	public static int getUserId() {
		return getInt(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_USER_ID);
	}

	public static String getSessionId() {
		return UserPrefs.getString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_SESSION_ID);
	}

	public static String getWebSessionId() {
		return UserPrefs.getString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_WEB_SESSION_ID);
	}

	public static String getUserName() {
		return UserPrefs.getString(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_USER_NAME);
	}

	public static int getLoginType() {
		return getInt(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_LOGIN_TYPE);
	}

	/**
	 * Removes the id, password and both session ids, but leaves the user name and login type in
	 * place.
	 */
	public static void clearUserInfo() {
		UserPrefs.remove(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_USER_ID);
		UserPrefs.remove(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_PASSWORD);
		UserPrefs.remove(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_WEB_SESSION_ID);
		UserPrefs.remove(AppContext.getContext(), UserPrefs.PREF_USER_INFO,
				UserPrefs.KEY_SESSION_ID);
	}

	// 推送消息
	public static final String KEY_PUSH_MESSAGE = "PUSH_MESSAGE";

	// 设置推送开关
	public static void setPushEnabled(boolean enable) {
		// File name and key are both KEY_PUSH_MESSAGE, so this value sits outside PREF_USER_INFO
		// and clearUserInfo does not touch it.
		UserPrefs.putBoolean(AppContext.getContext(), UserPrefs.KEY_PUSH_MESSAGE,
				UserPrefs.KEY_PUSH_MESSAGE, enable);
	}

	// 是否开启推送
	public static boolean isPushEnabled() {
		// Defaults to true, so push counts as enabled until it is set otherwise.
		return getBoolean(AppContext.getContext(), UserPrefs.KEY_PUSH_MESSAGE,
				UserPrefs.KEY_PUSH_MESSAGE, true);
	}

}
