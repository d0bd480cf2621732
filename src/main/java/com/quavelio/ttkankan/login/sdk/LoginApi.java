/*
 * Keeps one process-wide account session: the singleton owns the shared UserInfo2 profile, a
 * session token mirrored into SharedPreferences, and the listener list. Each public operation
 * fills a request bean, hands it to send with an Outcome, and returns STARTED at once; send lists
 * a PendingCall so that cancelPending can drop it before the reply arrives. When HttpRequest
 * answers, CallListener first checks that the call is still listed, then passes a parsed reply to
 * Outcome.onReply, which updates the profile or token and calls deliver, or reports NETWORK_ERROR
 * itself. init must run before the token is stored.
 */
package com.quavelio.ttkankan.login.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.digest.Md5Util;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetAutoLoginRequest;
import com.quavelio.ttkankan.http.request.HttpGetGetLoginVerifyRequest;
import com.quavelio.ttkankan.http.request.HttpGetLogoutRequest;
import com.quavelio.ttkankan.http.request.HttpGetMobileLoginRequest;
import com.quavelio.ttkankan.http.request.HttpGetUserLoginRequest;
import com.quavelio.ttkankan.http.request.HttpPostModifyAccountRequest;
import com.quavelio.ttkankan.http.request.HttpPostModifyNicknameRequest;
import com.quavelio.ttkankan.http.request.HttpPostUploadAvatarRequest;
import com.quavelio.ttkankan.http.response.BaseHttpResponse;
import com.quavelio.ttkankan.http.response.HttpGetAutoLoginResponse;
import com.quavelio.ttkankan.http.response.HttpGetGetLoginVerifyResponse;
import com.quavelio.ttkankan.http.response.HttpGetLogoutResponse;
import com.quavelio.ttkankan.http.response.HttpGetMobileLoginResponse;
import com.quavelio.ttkankan.http.response.HttpPostModifyAccountResponse;
import com.quavelio.ttkankan.http.response.HttpPostUploadAvatarResponse;
import com.quavelio.ttkankan.login.sdk.UserInfo2.UserInfoField;
import com.quavelio.ttkankan.player.data.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's account client. Each operation is one request to the app server (user/... paths)
 * through HttpRequest; its outcome reaches every registered LoginListener on the main thread.
 * <p>
 * A server reply with rtn 0 is a success and is reported with the code the callback documents
 * (0 or 200); any other rtn is reported as it is, and a network failure as NETWORK_ERROR.
 */
public class LoginApi {

	static final String TAG = LoginApi.class.getSimpleName();

	/** Code reported when the server could not be reached or its reply was unreadable. */
	public static final int NETWORK_ERROR = -1;

	/** Result of an operation that was started; the outcome follows in a callback. */
	public static final int STARTED = 0;

	private static final String PREFS_NAME = "login_sdk";

	private static final String KEY_SESSION_TOKEN = "session_token";

	/**
	 * Reported by notifyProfileLoaded after a login; these are the five fields applyLogin copies
	 * from the server's user data, and Arrays.asList makes the list fixed-size.
	 */
	private static final List<UserInfoField> PROFILE_FIELDS = Arrays.asList(UserInfoField.UserID,
			UserInfoField.NickName, UserInfoField.ImgURL, UserInfoField.sex, UserInfoField.birthday);

	private static LoginApi instance;

	/**
	 * Copy-on-write, so a listener may register or unregister inside a callback: the running loop
	 * keeps its snapshot and throws no ConcurrentModificationException. Delivery follows
	 * registration order.
	 */
	private final List<LoginListener> listeners = new CopyOnWriteArrayList<LoginListener>();

	/** Requests sent and not yet answered, with the user data they report back. */
	private final List<PendingCall> pendingCalls = new ArrayList<PendingCall>();

	/**
	 * Every callback receives this same object, updated in place, so a listener that keeps it sees
	 * later values.
	 */
	private final UserInfo2 userInfo = new UserInfo2();

	/**
	 * Null until init runs. getPrefs needs it, so init must come before anything that reads or
	 * writes the stored token.
	 */
	private Context context;

	/**
	 * Sent with the account and phone logins; webLogin uses its own value instead.
	 */
	private int validDays;

	private String sessionToken;

	private boolean firstLogin;

	public static synchronized LoginApi getInstance() {
		if (instance == null) {
			instance = new LoginApi();
		}
		return instance;
	}

	private LoginApi() {
	}

	/**
	 * @param validDays how many days a login stays valid on the server
	 * @param version app version, sent with every request in the common parameters
	 * @param peerId device peer id, sent in the same way
	 */
	public void init(Context context, int validDays, String version, String peerId) {
		// Keeping the application context rather than the one passed in stops this long-lived
		// singleton from holding on to an Activity.
		this.context = context.getApplicationContext();
		this.validDays = validDays;
		// Restores the last session's token; it is null when none was saved or when logout cleared
		// it.
		this.sessionToken = getPrefs().getString(KEY_SESSION_TOKEN, null);
		Logger2.info(TAG, "init version " + version + " peer " + peerId);
	}

	public void release() {
		// Null cancels every waiting request, so no reply is reported after release, even to
		// listeners registered later.
		cancelPending(null);
		listeners.clear();
	}

	public void registerListener(LoginListener listener) {
		// Null is ignored and contains compares with equals, so a listener registered twice still
		// gets each event once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(LoginListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Drops the requests still waiting for an answer that were started with the given user data
	 * (null: all of them), so their outcomes are not reported. Registered listeners stay.
	 *
	 * @param listener not used: every outcome goes to all registered listeners
	 */
	public void removeListener(LoginListener listener, Object userData) {
		// Requests match by identity of userData. Null cancels all of them, which is the only way
		// to drop calls sent with null userData.
		cancelPending(userData);
	}

	public UserInfo2 getUserInfo() {
		return userInfo;
	}

	/** Whether the last phone or account login was the account's first one. */
	public boolean isFirstLogin() {
		return firstLogin;
	}

	/** The token the server gave at the last login; kept across restarts. */
	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
		if (context != null) {
			// A null token, as logout passes, removes the stored entry, since putString with null
			// acts as a remove.
			getPrefs().edit().putString(KEY_SESSION_TOKEN, sessionToken).apply();
		}
	}

	/**
	 * Account login (GET user/login), reported through onUserLogin and, on success, also
	 * onUserListLoaded.
	 *
	 * @param account user name or user id
	 * @param encrypted whether password is already the MD5 kept from an earlier login
	 * @param sessionToken token of the earlier session, or null
	 * @param verifyKey key of a picture check; the app server asks for none, so it is not sent
	 * @param verifyCode answer to that picture check; not sent either
	 */
	public int login(String account, boolean encrypted, String password, String sessionToken,
			String verifyKey, String verifyCode, final Object userData, final String invokeId) {
		// With encrypted true the MD5 passes through unchanged, for example one read back from
		// EncryptedPassword after an earlier login; otherwise the text is hashed here.
		final String passwordMd5 = encrypted ? password : Md5Util.md5(password);
		HttpGetUserLoginRequest request = new HttpGetUserLoginRequest();
		request.setUserName(account);
		request.setPassword(passwordMd5);
		request.setSessionToken(sessionToken == null ? "" : sessionToken);
		request.setValidDays(validDays);
		send(request, userData, new Outcome<HttpGetMobileLoginResponse>() {
			@Override
			void onReply(HttpGetMobileLoginResponse response) {
				// Success needs both rtn 0 and data. A reply with rtn 0 but no data goes to
				// failureCode, which reports NETWORK_ERROR (-1) instead of a success code.
				if (response.rtn == 0 && !response.isDataEmpty()) {
					applyLogin(response.data.userInfo, response.data.sessionID, response.data.sessionToken,
							response.data.firstLogin);
					// applyLogin never writes EncryptedPassword, so it is set here for a later
					// call with encrypted true.
					userInfo.update(UserInfoField.EncryptedPassword, passwordMd5);
					// onUserLogin runs before onUserListLoaded, so the profile notice always
					// follows the login result.
					deliver(0);
					notifyProfileLoaded(userData);
				} else {
					deliver(failureCode(response));
				}
			}

			@Override
			void deliver(int code) {
				for (LoginListener listener : listeners) {
					// The userData given to login arrives as target; invokeId is passed back
					// unchanged.
					listener.onUserLogin(code, userInfo, userData, invokeId);
				}
			}
		});
		return STARTED;
	}

	/**
	 * Resumes a login with a kept user id and session id (GET user/autoLogin), reported through
	 * onUserSessionidLogin and, on success, also onUserListLoaded.
	 *
	 * @param type kind of the earlier login; 0 for a phone login
	 * @param account passed back to onUserSessionidLogin
	 */
	public int webLogin(int userID, String sessionId, int validDays, int type, final String account,
			final Object userData) {
		HttpGetAutoLoginRequest request = new HttpGetAutoLoginRequest();
		request.setLoginUserID(userID);
		request.setLoginSessionID(sessionId);
		request.setValidDays(validDays);
		Logger2.debug(TAG, "session login, type " + type);
		send(request, userData, new Outcome<HttpGetAutoLoginResponse>() {
			@Override
			void onReply(HttpGetAutoLoginResponse response) {
				if (response.rtn == 0 && !response.isDataEmpty()) {
					applyLogin(response.data.userInfo, response.data.sessionID, response.data.sessionToken,
							response.data.firstLogin);
					// No password is stored here, since this login sends none; success is still
					// reported as 0.
					deliver(0);
					notifyProfileLoaded(userData);
				} else {
					deliver(failureCode(response));
				}
			}

			@Override
			void deliver(int code) {
				for (LoginListener listener : listeners) {
					listener.onUserSessionidLogin(code, account, userInfo, userData);
				}
			}
		});
		return STARTED;
	}

	/**
	 * Phone login with the SMS code sent to the phone (GET user/mobileLogin), reported through
	 * onWebLogin with 200 on success; 600 from the server means a wrong code.
	 */
	public int loginWithPassword(String phone, String smsCode) {
		HttpGetMobileLoginRequest request = new HttpGetMobileLoginRequest();
		request.setMobile(phone);
		request.setVerifyCode(smsCode);
		request.setValidDays(validDays);
		// With null userData, this request can only be dropped by cancelling every pending call.
		send(request, null, new Outcome<HttpGetMobileLoginResponse>() {
			@Override
			void onReply(HttpGetMobileLoginResponse response) {
				if (response.rtn == 0 && !response.isDataEmpty()) {
					applyLogin(response.data.userInfo, response.data.sessionID, response.data.sessionToken,
							response.data.firstLogin);
					// Unlike the account login, success is reported as 200 and onUserListLoaded is
					// not called.
					deliver(200);
				} else {
					deliver(failureCode(response));
				}
			}

			@Override
			void deliver(int code) {
				for (LoginListener listener : listeners) {
					listener.onWebLogin(code, userInfo, null);
				}
			}
		});
		return STARTED;
	}

	/**
	 * Ends the session on the server (GET user/logout), reported through onUserLogout. The local
	 * profile is cleared once the server has answered with success.
	 */
	public int logout(String sessionId, final Object userData) {
		send(new HttpGetLogoutRequest(), userData, new Outcome<HttpGetLogoutResponse>() {
			@Override
			void onReply(HttpGetLogoutResponse response) {
				// Only a successful reply clears the profile and the stored token; on failure both
				// remain, and listeners see them unchanged.
				if (response.rtn == 0) {
					userInfo.clear();
					setSessionToken(null);
					deliver(0);
				} else {
					deliver(failureCode(response));
				}
			}

			@Override
			void deliver(int code) {
				for (LoginListener listener : listeners) {
					listener.onUserLogout(code, userInfo, userData);
				}
			}
		});
		return STARTED;
	}

	/**
	 * Asks the server to text a verification code (GET user/getLoginVerify), reported through
	 * onUserGet with 200 on success; 401 from the server means too many requests.
	 *
	 * @param optType purpose of the code; 0 for a login
	 * @param countryId country calling code, or null for the default
	 * @param targetId the phone number
	 * @param terminalId device id, or null
	 */
	public int requestSmsCode(int optType, String countryId, String targetId, String terminalId) {
		HttpGetGetLoginVerifyRequest request = new HttpGetGetLoginVerifyRequest();
		// The country code is joined with no separator: "86" and "5550100" give "865550100". An
		// empty or null countryId leaves the number as given.
		request.setMobile(TextUtils.isEmpty(countryId) ? targetId : countryId + targetId);
		request.setType(optType);
		Logger2.debug(TAG, "sms code for terminal " + terminalId);
		send(request, null, new Outcome<HttpGetGetLoginVerifyResponse>() {
			@Override
			void onReply(HttpGetGetLoginVerifyResponse response) {
				// There is no data check and no failureCode here: rtn 0 becomes 200, and any other
				// rtn is passed on unchanged.
				deliver(response.rtn == 0 ? 200 : response.rtn);
			}

			@Override
			void deliver(int code) {
				for (LoginListener listener : listeners) {
					listener.onUserGet(code, null);
				}
			}
		});
		return STARTED;
	}

	/**
	 * Sets a new nickname (POST user/modifyAccount), reported through onLoginFinish with 200 on
	 * success.
	 */
	public int verifyCode(final String nickName) {
		HttpPostModifyNicknameRequest request = new HttpPostModifyNicknameRequest();
		request.setNickName(nickName);
		send(request, null, new Outcome<HttpPostModifyAccountResponse>() {
			@Override
			void onReply(HttpPostModifyAccountResponse response) {
				if (response.rtn == 0) {
					// The local nickname changes only once the server accepts it.
					userInfo.update(UserInfoField.NickName, nickName);
				}
				deliver(response.rtn == 0 ? 200 : response.rtn);
			}

			@Override
			void deliver(int code) {
				for (LoginListener listener : listeners) {
					listener.onLoginFinish(code, null);
				}
			}
		});
		return STARTED;
	}

	/**
	 * Sets gender and birthday (POST user/modifyAccount), reported through onLoginError with 200
	 * on success.
	 *
	 * @param sex 1 male, 2 female
	 * @param birthday yyyy-M-d
	 */
	public int modifyUserInfo(final int sex, final String birthday) {
		HttpPostModifyAccountRequest request = new HttpPostModifyAccountRequest();
		request.setSex(sex);
		request.setBirthday(birthday);
		send(request, null, new Outcome<HttpPostModifyAccountResponse>() {
			@Override
			void onReply(HttpPostModifyAccountResponse response) {
				if (response.rtn == 0) {
					// Kept as an Integer, which UserInfo2.getInt returns without parsing.
					userInfo.update(UserInfoField.sex, sex);
					userInfo.update(UserInfoField.birthday, birthday);
				}
				deliver(response.rtn == 0 ? 200 : response.rtn);
			}

			@Override
			void deliver(int code) {
				for (LoginListener listener : listeners) {
					listener.onLoginError(code, null);
				}
			}
		});
		return STARTED;
	}

	/**
	 * Uploads a JPEG head image (POST user/uploadAvatar), reported through onAvatarUploaded and
	 * onLoginCancel, with 200 on success. Returns NETWORK_ERROR without a request when the stream
	 * cannot be read.
	 */
	public int uploadAvatar(InputStream avatarIs) {
		String avatar;
		try {
			// The whole stream is read into memory, then encoded with NO_WRAP so that the text has
			// no line breaks.
			avatar = Base64.encodeToString(readAll(avatarIs), Base64.NO_WRAP);
		} catch (IOException e) {
			Logger2.error(TAG, "read avatar failed: " + e.getMessage());
			// Returned at once with no request sent, so no listener callback follows.
			return NETWORK_ERROR;
		}
		HttpPostUploadAvatarRequest request = new HttpPostUploadAvatarRequest();
		request.setAvatar(avatar);
		send(request, null, new Outcome<HttpPostUploadAvatarResponse>() {
			@Override
			void onReply(HttpPostUploadAvatarResponse response) {
				// A reply with rtn 0 but no image address still counts as a failure and reaches
				// listeners as NETWORK_ERROR.
				if (response.rtn == 0 && !response.isDataEmpty()) {
					userInfo.update(UserInfoField.ImgURL, response.data.imgURL);
					// Success calls report directly because only it carries the address; deliver
					// always reports a null address.
					report(200, new AvatarUploadResult(response.data.imgURL));
				} else {
					deliver(failureCode(response));
				}
			}

			@Override
			void deliver(int code) {
				report(code, new AvatarUploadResult(null));
			}

			// Each listener gets both callbacks with the same code, onAvatarUploaded first.
			private void report(int code, AvatarUploadResult result) {
				for (LoginListener listener : listeners) {
					listener.onAvatarUploaded(code, userInfo, result, null);
					listener.onLoginCancel(code, null);
				}
			}
		});
		return STARTED;
	}

	private void applyLogin(UserInfo user, String sessionID, String newSessionToken, String first) {
		// update removes any field the server sent as null, so that field then reads as 0 or ""
		// instead of keeping its earlier value.
		userInfo.update(UserInfoField.UserID, user.getUserID());
		userInfo.update(UserInfoField.NickName, user.getNickName());
		userInfo.update(UserInfoField.ImgURL, user.getImgURL());
		userInfo.update(UserInfoField.sex, user.getSex());
		userInfo.update(UserInfoField.birthday, user.getBirthday());
		userInfo.update(UserInfoField.SessionID, sessionID);
		// Accepts "1" or "true" in any letter case: "TRUE" gives true, while null, "0" or "yes"
		// give false.
		firstLogin = "1".equals(first) || "true".equalsIgnoreCase(first);
		// An empty or missing token keeps the one already stored.
		if (!TextUtils.isEmpty(newSessionToken)) {
			setSessionToken(newSessionToken);
		}
	}

	private void notifyProfileLoaded(Object userData) {
		for (LoginListener listener : listeners) {
			// Always code 0 with the fixed field list, whatever the reply contained.
			listener.onUserListLoaded(0, PROFILE_FIELDS, userInfo, userData);
		}
	}

	private static int failureCode(BaseHttpResponse response) {
		// Reached only after the success test has failed. A non-zero rtn such as 3 is reported as
		// 3, while rtn 0 here means the data was missing and becomes NETWORK_ERROR.
		return response.rtn != 0 ? response.rtn : NETWORK_ERROR;
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private <T extends BaseHttpResponse> void send(Object requestBean, Object userData, Outcome<T> outcome) {
		PendingCall call = new PendingCall(userData);
		HttpRequest<T> request = new HttpRequest<T>(requestBean, new CallListener<T>(call, outcome));
		// Linked before the call is listed, so cancelPending always has a request to cancel.
		call.request = request;
		// A plain ArrayList shared by callers and reply callbacks, so every access holds its lock.
		synchronized (pendingCalls) {
			pendingCalls.add(call);
		}
		// Executed only after the call is listed: a reply runs finish, which ignores calls it
		// cannot find, so listing the call later could lose a quick reply.
		request.execute();
	}

	private void cancelPending(Object userData) {
		synchronized (pendingCalls) {
			Iterator<PendingCall> it = pendingCalls.iterator();
			while (it.hasNext()) {
				PendingCall call = it.next();
				if (userData == null || userData == call.userData) {
					call.request.cancel();
					// Removal is what silences the call: a later reply finds that finish returns
					// false and reports nothing.
					it.remove();
				}
			}
		}
	}

	/** Takes the call off the pending list; false when it was cancelled meanwhile. */
	private boolean finish(PendingCall call) {
		synchronized (pendingCalls) {
			// remove returns true only once per call, so a second callback for the same request
			// reports nothing.
			return pendingCalls.remove(call);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** What to do with the reply of one operation. */
	private abstract static class Outcome<T> {
		/**
		 * Called only with a non-null reply to a call that is still pending; the implementation
		 * picks the code and calls deliver.
		 */
		abstract void onReply(T response);

		/** Reports the outcome code to the listeners. */
		abstract void deliver(int code);
	}

	private static final class PendingCall {
		final Object userData;
		/**
		 * Not final because send creates the HttpRequest after this PendingCall.
		 */
		HttpRequest<?> request;

		PendingCall(Object userData) {
			this.userData = userData;
		}
	}

	/**
	 * An inner class so that it can call the enclosing finish; it links each HttpRequest reply to
	 * its Outcome.
	 */
	private final class CallListener<T> implements HttpRequest.ResponseListener<T> {
		private final PendingCall call;
		private final Outcome<T> outcome;

		CallListener(PendingCall call, Outcome<T> outcome) {
			this.call = call;
			this.outcome = outcome;
		}

		@Override
		public void onSuccess(T response) {
			if (!finish(call)) {
				return;
			}
			// A null reply becomes NETWORK_ERROR instead of reaching onReply, which reads the
			// reply's fields.
			if (response == null) {
				outcome.deliver(NETWORK_ERROR);
			} else {
				outcome.onReply(response);
			}
		}

		@Override
		public void onError(VolleyError error) {
			if (!finish(call)) {
				return;
			}
			Logger2.error(TAG, "request failed: " + error);
			// Every transport error becomes NETWORK_ERROR; its detail goes only to the log.
			outcome.deliver(NETWORK_ERROR);
		}
	}
}
