/*
 * Receives every LoginApi outcome. LoginApi calls each registered listener in registration order
 * and ignores the returned boolean, so returning true never stops later listeners. The UserInfo2
 * argument LoginApi passes is always its one shared profile, updated in place. Success codes
 * differ by operation: 0 for the logins, logout and profile load, and 200 for the phone login, the
 * SMS code and profile changes; a failure passes on the server's code or NETWORK_ERROR.
 */
package com.quavelio.ttkankan.login.sdk;

import java.util.List;

/**
 * Callbacks of LoginApi, all on the main thread. code is the outcome of the operation; the
 * boolean result tells whether the listener handled it.
 */
public interface LoginListener {

	/** Account and password login; 0 success. */
	boolean onUserLogin(int code, UserInfo2 userInfo, Object target, String invokeId);

	/** Login with a stored user id and session id; 0 success. */
	boolean onUserSessionidLogin(int code, String account, UserInfo2 userInfo, Object userdata);

	/** Logout; 0 requested, 4 logged in elsewhere, 5 session timeout. */
	boolean onUserLogout(int code, UserInfo2 users, Object data);

	/** Profile fields loaded after a login; 0 loaded. */
	boolean onUserListLoaded(int code, List<UserInfo2.UserInfoField> fields, UserInfo2 users, Object data);

	/** SMS code request; 200 or 201 sent. */
	boolean onUserGet(int code, Object obj);

	boolean onTagsReceived(int code, String taskId, String title, String telno, List<UserTag> tags,
			Object userData);

	boolean onDataReceived(int code, String url, int originalSize, byte[] body, Object userData);

	/** Head image upload; 200 stored. */
	boolean onAvatarUploaded(int code, UserInfo2 userInfo, AvatarUploadResult data, Object userData);

	/** Phone number and SMS code login; 200 or 201 success. */
	boolean onWebLogin(int code, UserInfo2 userInfo, Object userdata);

	boolean onUserInfoFetched(int code, UserInfo2 userInfo, Object userdata, String index);

	/**
	 * PhotoUploadResult declares no fields, so the code carries the whole outcome.
	 */
	boolean onPhotoUploaded(int code, UserInfo2 userInfo, PhotoUploadResult data, Object userData);

	boolean onSpecialEvent(int code, String eventName, SpecialEvent specialEvent, Object userData);

	/** Gender and birthday change; 200 saved. */
	boolean onLoginError(int code, Object userData);

	/** Head image change; 200 saved. */
	boolean onLoginCancel(int code, Object userData);

	/** Nickname change; 200 saved. */
	boolean onLoginFinish(int code, Object userData);
}
