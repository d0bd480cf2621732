/*
 * Singleton that drives the login SDK (LoginApi) and receives its callbacks as the registered
 * LoginListener. Most login calls set LOGIN_ING and hand off to the SDK. The callbacks then store
 * the user id, session ids, password and login type in UserPrefs, set loginState, and mostly post
 * an EventBus event carrying the result code. init must run before any login so that callbacks
 * arrive, and release undoes it. RequestUtils reads loginState to decide whether requests carry
 * sessionID, and autoLogin reuses the values the callbacks stored.
 */
package com.quavelio.ttkankan.login;

import android.content.Context;
import android.text.TextUtils;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.AppInfo;
import com.quavelio.common.util.PeerIdUtil;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpLoginStatRequest;
import com.quavelio.ttkankan.http.response.BaseHttpResponse;
import com.quavelio.ttkankan.login.event.HeadImageModifyEvent;
import com.quavelio.ttkankan.login.event.LoginErrorEvent;
import com.quavelio.ttkankan.login.event.LoginEvent;
import com.quavelio.ttkankan.login.event.LoginEvent2;
import com.quavelio.ttkankan.login.event.LoginFinishEvent;
import com.quavelio.ttkankan.login.event.LoginStateEvent;
import com.quavelio.ttkankan.login.event.RegisterResultEvent;
import com.quavelio.ttkankan.login.event.SmsCodeResultEvent;
import com.quavelio.ttkankan.login.event.SmsLoginResultEvent;
import com.quavelio.ttkankan.login.sdk.AvatarUploadResult;
import com.quavelio.ttkankan.login.sdk.LoginApi;
import com.quavelio.ttkankan.login.sdk.LoginListener;
import com.quavelio.ttkankan.login.sdk.PhotoUploadResult;
import com.quavelio.ttkankan.login.sdk.SpecialEvent;
import com.quavelio.ttkankan.login.sdk.UserInfo2;
import com.quavelio.ttkankan.login.sdk.UserInfo2.UserInfoField;
import com.quavelio.ttkankan.login.sdk.UserTag;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;
import com.quavelio.ttkankan.stat.StatEvents;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.List;

public class LoginManager implements LoginListener {

    /**
     * Package-visible so LoginStatCallback logs under the same tag.
     */
    static final String TAG = LoginManager.class.getSimpleName();

    private static final boolean LOG_ENABLED = true;

    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static LoginManager instance;

    /** 该用户是否被踢下线 */
    private boolean kickedOut;

    /**
     * Created on the first recordLoginStat call and reused for every later login.
     */
    private HttpRequest<BaseHttpResponse> loginStatRequest; // 登录统计

    /**
     * Read by RequestUtils when building common parameters; only LOGIN_SUCCESS adds sessionID.
     */
    public enum LoginState {
        /** 登录成功 */
        LOGIN_SUCCESS,
        /** 登录中 */
        LOGIN_ING,
        /** 未登陆，初始状态 */
        LOGIN_NONE,
    }

    /**
     * 登录方式
     */
    public enum LoginType {
        /** client way */
        LOGIN_TYPE_CLIENT,
        /** web way */
        LOGIN_TYPE_WEB,
    }

    /**
     * Its ordinal is sent to StatEvents.reportUserLogin, so reordering the constants changes the
     * reported values.
     */
    public enum LoginFrom {
        /** 账号密码登录 */
        LOGIN_FROM_QUAVELIO_ACCOUNT,
        /** 网页（短信）登录 */
        LOGIN_FROM_SMS,
    }

    private LoginState loginState = LoginState.LOGIN_NONE;

    /** 登录方式 */
    private LoginType loginType;

    /**
     * Cached display values set by callers; onUserLogout resets nickName and imgUrl to empty
     * strings but leaves birthday and phoneNumber as they are.
     */
    private String nickName;

    private String imgUrl;

    private String birthday;

    private String phoneNumber;

    /**
     * True after autoLogin(), false after loginWithCredentials or loginByPassword; web logins
     * leave it unchanged. recordLoginStat reads it to skip the user-login report.
     */
    private boolean autoLogin;

    /**
     * Passed as the validity period both to the SDK init and to every webLogin call.
     */
    private static final int LOGIN_VALID_DAYS = 90;

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    // private construction, singleton
    private LoginManager() {
    }

    /** 登录SDK初始化 */
    public void init() {
        Context context = AppContext.getContext();
        LoginApi.getInstance().init(context, LOGIN_VALID_DAYS, AppInfo.getVersionName(context),
                PeerIdUtil.getPeerId(context));
        // Registers the singleton; callbacks such as onUserLogin reach this class only after this
        // call.
        LoginApi.getInstance().registerListener(getInstance());
    }

    /** 登录SDK销毁 */
    public void release() {
        LoginApi.getInstance().unregisterListener(getInstance());
        LoginApi.getInstance().release();
    }

    /** 更新用户信息 */
    public void updateUserInfo(UserInfoField field, Object obj) {
        // Writes into the SDK's user info object, which isProfileIncomplete and UserInfoUtils read
        // back.
        LoginApi.getInstance().getUserInfo().update(field, obj);
    }

    public LoginState getLoginState() {
        return this.loginState;
    }

    public void setLoginState(LoginState loginState) {
        this.loginState = loginState;
    }

    /**
     * Returns the in-memory type set by the success callbacks, which stays null until one succeeds
     * in this process. UserPrefs keeps the ordinal across runs for autoLogin, so reordering
     * LoginType changes how stored values are read.
     */
    public LoginType getLoginType() {
        return loginType;
    }

    public void setNickName(String name) {
        this.nickName = name;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * 使用用户名密码登录
     */
    public void loginWithCredentials(String username, String password) {
        // Sets LOGIN_ING and stores the user name before the SDK call. The outcome arrives in
        // onUserLogin, which sets LOGIN_SUCCESS or LOGIN_NONE. Unlike autoLogin, this passes the
        // flag false and no session token.
        autoLogin = false;
        loginState = LoginState.LOGIN_ING;
        UserPrefs.setUserName(username);
        LoginApi.getInstance().login(username, false, password, null, null, null, null, null);
    }

    /**
     * 根据用户id和网页登录得到的session ID登录
     */
    public void loginWithWebSession(int userID, String sessionId, int type) {
        // Also called by onWebLogin after a successful web login, and by autoLogin with the stored
        // web session id.
        loginState = LoginState.LOGIN_ING;
        LoginApi.getInstance().webLogin(userID, sessionId, LOGIN_VALID_DAYS, type, null, null);
    }

    /**
     * 请求登出（注销）
     */
    public void requestLogout() {
        LoginApi.getInstance().logout(null, null);
    }

    /**
     * 获取用户信息
     */
    public UserInfo2 getUserInfo() {
        return LoginApi.getInstance().getUserInfo();
    }

    /**
     * 清除sdk层的登录回调
     */
    public void unregisterListener() {
        // Called from onUserLogin and onUserSessionidLogin once a login succeeds.
        LoginApi.getInstance().removeListener(null, null);
    }

    public void setSessionToken(String sessionToken) {
        LoginApi.getInstance().setSessionToken(sessionToken);
    }

    /**
     * 使用用户名（或ID）和密码登录
     */
    public void loginByPassword(String nameOrId, String password) {
        // Unlike loginWithCredentials, this leaves loginState unchanged while the SDK works.
        autoLogin = false;
        UserPrefs.setUserName(nameOrId);
        LoginApi.getInstance().loginWithPassword(nameOrId, password);
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // The flag is set even when the method returns early for lack of stored values.
        autoLogin = true;
        // Compares the stored ordinal with the LoginType ordinals; a value matching neither type
        // does nothing.
        int loginType = UserPrefs.getLoginType();
        if (loginType == LoginType.LOGIN_TYPE_CLIENT.ordinal()) {
            int userID = UserPrefs.getUserId();
            String password = UserPrefs.getPassword();
            if (userID == 0 || TextUtils.isEmpty(password)) {
                // 没保存用户名和密码，说明未曾手动登录过
                return;
            }
            // 获取上一次保留下的session token
            String sessionToken = LoginApi.getInstance().getSessionToken();
            // Sends the stored user id as a string, the password saved by onUserLogin and the last
            // SDK session token, with the flag true.
            loginState = LoginState.LOGIN_ING;
            LoginApi.getInstance().login("" + userID, true, password, sessionToken, null, null,
                    null, null);
        } else if (loginType == LoginType.LOGIN_TYPE_WEB.ordinal()) {
            int userID = UserPrefs.getUserId();
            String webSessionId = UserPrefs.getWebSessionId();
            if (userID == 0 || TextUtils.isEmpty(webSessionId)) {
                return;
            }
            // Goes through loginWithWebSession, which sets LOGIN_ING before the SDK call.
            getInstance().loginWithWebSession(userID, webSessionId, 0);
        }

    }

    /**
     * Whether autoLogin has stored values to log in with: a user id plus the password of a client
     * login or the session id of a web login.
     */
    public boolean canAutoLogin() {
        // Checks the same stored values as autoLogin, so when this returns false, autoLogin sends
        // no request.
        int userID = UserPrefs.getUserId();
        if (userID == 0) {
            return false;
        }
        int loginType = UserPrefs.getLoginType();
        if (loginType == LoginType.LOGIN_TYPE_CLIENT.ordinal()) {
            return !TextUtils.isEmpty(UserPrefs.getPassword());
        } else if (loginType == LoginType.LOGIN_TYPE_WEB.ordinal()) {
            return !TextUtils.isEmpty(UserPrefs.getWebSessionId());
        }
        return false;
    }

    /**
     * Whether the last login was the account's first one, so the profile still needs filling in.
     */
    public boolean isFirstLogin() {
        return LoginApi.getInstance().isFirstLogin();
    }

    /**
     * 修改性别和生日（yyyy-M-d），结果通过 LoginErrorEvent 通知
     */
    public int modifyUserInfo(int gender, String year, String month, String day) {
        // Joins the parts unpadded with '-', so month 3 and day 7 stay single digits as in
        // yyyy-M-d, the form UserInfoUtils.isValidDate accepts.
        return LoginApi.getInstance().modifyUserInfo(gender, year + "-" + month + "-" + day);
    }

    /**
     * 获取手机验证码，操作结果在回调中通知
     */
    public int requestSmsCode(int optType, String countryId, String targetId, String terminalId) {
        return LoginApi.getInstance().requestSmsCode(optType, countryId, targetId, terminalId);
    }

    /**
     * 手机验证登录
     */
    public int verifyLoginCode(String phoneNumber) {
        return LoginApi.getInstance().verifyCode(phoneNumber);
    }

    /**
     * 上传头像
     */
    public int uploadHeadImage(InputStream avatarIs) {
        return LoginApi.getInstance().uploadAvatar(avatarIs);
    }

    /**
     * 手动登录 回调
     */
    @Override
    public boolean onUserLogin(final int code, UserInfo2 userInfo, final Object target,
            final String invokeId) {
        // Success is code 0. It stores the user id, the session id and the encrypted password that
        // autoLogin later sends, marks a client login in memory and in UserPrefs, clears kickedOut
        // and records the login statistic. Any other code sets LOGIN_NONE. LoginEvent2 is posted
        // with the code in both cases.
        if (LOG_ENABLED)
            Logger2.info("login", "onUserLogin");
        if (code == 0) {
            int userID = userInfo.getInt(UserInfoField.UserID);
            UserPrefs.setUserId(userID);
            UserPrefs.setSessionId(userInfo.getString(UserInfoField.SessionID));
            UserPrefs.setPassword(userInfo.getString(UserInfoField.EncryptedPassword));
            loginState = LoginState.LOGIN_SUCCESS;
            loginType = LoginType.LOGIN_TYPE_CLIENT;
            UserPrefs.setLoginType(loginType.ordinal());
            unregisterListener();
            kickedOut = false;
            recordLoginStat(userID, LoginFrom.LOGIN_FROM_QUAVELIO_ACCOUNT);
        } else {
            loginState = LoginState.LOGIN_NONE;
        }
        EventBus.getDefault().post(new LoginEvent2(code));
        return true;
    }

    /**
     * session id 登录回调
     */
    @Override
    public boolean onUserSessionidLogin(int code, String account, UserInfo2 userInfo,
            Object userdata) {
        // Code 0 stores the user id and session id and sets LOGIN_SUCCESS. Unlike onUserLogin, it
        // neither changes the login type nor records a statistic. The result is posted as
        // RegisterResultEvent.
        if (LOG_ENABLED)
            Logger2.info("login", "onUserSessionidLogin");
        if (LOG_ENABLED)
            Logger2.info("login", "client sessionid received");

        if (code == 0) {
            int userID = userInfo.getInt(UserInfoField.UserID);
            String sessionId = userInfo.getString(UserInfoField.SessionID);
            UserPrefs.setUserId(userID);
            UserPrefs.setSessionId(sessionId);
            loginState = LoginState.LOGIN_SUCCESS;
            unregisterListener();
        } else {
            loginState = LoginState.LOGIN_NONE;
        }

        EventBus.getDefault().post(new RegisterResultEvent(code));
        return true;
    }

    /**
     * 登出回调
     */
    @Override
    public boolean onUserLogout(int code, UserInfo2 users, Object data) {
        // Stored user info is cleared only for codes 0 and 4; other codes keep it in UserPrefs.
        // Every code resets the cached nickname and image URL, sets LOGIN_NONE and posts
        // LoginStateEvent.
        if (code == 0 || code == 4) {
            UserPrefs.clearUserInfo();
        } else if (code == 5) {
            Logger2.warn(TAG, "session timeout");
        }

        getInstance().setNickName("");
        getInstance().setImgUrl("");

        loginState = LoginState.LOGIN_NONE;

        // kickedOut stays true until the next successful onUserLogin; web logins do not reset it.
        if (code == 5 || code == -418 || code == -3) {
            kickedOut = true;
        }

        EventBus.getDefault().post(new LoginStateEvent(code));

        return true;
    }

    /**
     * Forwards the code as LoginEvent; the fields and users are not read.
     */
    @Override
    public boolean onUserListLoaded(int code, List<UserInfoField> fields, UserInfo2 users,
            Object data) {
        EventBus.getDefault().post(new LoginEvent(code));
        return true;
    }

    /**
     * Forwards only the code, as SmsCodeResultEvent.
     */
    @Override
    public boolean onUserGet(int code, Object obj) {
        EventBus.getDefault().post(new SmsCodeResultEvent(code));
        return true;
    }

    /**
     * This callback and the next two ignore their arguments and return true.
     */
    @Override
    public boolean onTagsReceived(int code, String taskId, String title, String telno,
            List<UserTag> tags, Object userData) {
        return true;
    }

    @Override
    public boolean onDataReceived(int code, String url, int originalSize, byte[] body,
            Object userData) {
        return true;
    }

    @Override
    public boolean onAvatarUploaded(int code, UserInfo2 userInfo, AvatarUploadResult data,
            Object userData) {
        return true;
    }

    // 网页登录之后回调
    @Override
    public boolean onWebLogin(int code, UserInfo2 userInfo, Object userdata) {
        // Only codes 200 and 201 count as success. The WEB login type, the user id and the web
        // session id are stored before loginWithWebSession runs, so a later autoLogin takes the
        // web path with them. Other codes set LOGIN_NONE, and SmsLoginResultEvent is posted either
        // way.
        if (code == 200 || code == 201) {
            if (LOG_ENABLED)
                Logger2.info("login", "web sessionid received");
            loginType = LoginType.LOGIN_TYPE_WEB;
            UserPrefs.setLoginType(loginType.ordinal());
            int userID = userInfo.getInt(UserInfoField.UserID);
            String webSessionId = userInfo.getString(UserInfoField.SessionID);
            UserPrefs.setWebSessionId(webSessionId);
            UserPrefs.setUserId(userID);
            getInstance().loginWithWebSession(userID, webSessionId, 0);
            // Set after loginWithWebSession, which had just set LOGIN_ING, so the state ends as
            // LOGIN_SUCCESS.
            loginState = LoginState.LOGIN_SUCCESS;
            recordLoginStat(userID, LoginFrom.LOGIN_FROM_SMS);
        } else {
            loginState = LoginState.LOGIN_NONE;
        }
        EventBus.getDefault().post(new SmsLoginResultEvent(code));
        return true;
    }

    @Override
    public boolean onUserInfoFetched(int code, UserInfo2 userInfo, Object userdata, String index) {
        return false;
    }

    @Override
    public boolean onPhotoUploaded(int code, UserInfo2 userInfo, PhotoUploadResult data,
            Object userData) {
        return true;
    }

    @Override
    public boolean onSpecialEvent(int code, String eventName, SpecialEvent specialEvent,
            Object userData) {
        return true;
    }

    @Override
    public boolean onLoginError(int code, Object userData) {
        EventBus.getDefault().post(new LoginErrorEvent(code));
        return false;
    }

    /**
     * The cancel code is posted as HeadImageModifyEvent.
     */
    @Override
    public boolean onLoginCancel(int code, Object userData) {
        EventBus.getDefault().post(new HeadImageModifyEvent(code));
        return false;
    }

    @Override
    public boolean onLoginFinish(int code, Object userData) {
        EventBus.getDefault().post(new LoginFinishEvent(code));
        return false;
    }

    /**
     * 判断资料是否不完善：头像，昵称，生日，必须有
     * 
     * @return {@code True}: 资料不完善
     */
    public boolean isProfileIncomplete() {
        // Reads the SDK's user info, not the cached nickName and imgUrl fields. The profile is
        // incomplete when the image URL or nickname is empty, or the birthday is missing or not in
        // yyyy-M-d form. Only the digit pattern is checked, so a month of 13 still passes.
        String imgUrl = getUserInfo().getString(UserInfoField.ImgURL);
        String birthday = getUserInfo().getString(UserInfoField.birthday);
        String nickName = getUserInfo().getString(UserInfoField.NickName);
        boolean isValidDate = UserInfoUtils.isValidDate(birthday);
        return TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(nickName) || !isValidDate;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * Set by onUserLogout for codes 5, -418 and -3; cleared only by a successful onUserLogin.
     */
    public boolean isKickedOut() {
        return kickedOut;
    }

    /**
     * Builds the request once with a LoginStatCallback and executes it on each recorded login; its
     * result is only logged. The user-login report is skipped while the autoLogin flag is set, and
     * that flag keeps its value from the last autoLogin, loginWithCredentials or loginByPassword
     * call.
     */
    private void recordLoginStat(int uid, LoginFrom loginFrom) {
        if (loginStatRequest == null) {
            HttpLoginStatRequest loginStatRequest = new HttpLoginStatRequest();
            this.loginStatRequest = new HttpRequest<BaseHttpResponse>(loginStatRequest,
                    new LoginStatCallback(this));
        }
        loginStatRequest.execute();
        if (!autoLogin)
            StatEvents.reportUserLogin(uid, loginFrom.ordinal());
    }
}
