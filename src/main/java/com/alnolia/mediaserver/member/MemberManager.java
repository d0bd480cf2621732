/*
 * Process-wide singleton bridging a native member login service to a single Java listener.
 * Creating the instance runs native init(); login, logout and getMemberInfo are native calls, and
 * onMemberNotify turns numeric event codes into listener callbacks. Setting a listener replaces
 * the previous one.
 */
package com.alnolia.mediaserver.member;

import com.alnolia.logging.Logger;

public class MemberManager {
    private static final Logger LOG = Logger.getLogger(MemberManager.class);
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_USERNAME = 2;
    public static final int ERROR_INVALID_PASSWORD = 3;
    private static final int EVENT_LOGIN_SUCCESS = 0;
    private static final int EVENT_LOGIN_FAILED = 1;
    private static final int EVENT_KICK_OUT = 3;
    private static final int EVENT_NEED_RELOGIN = 4;
    /**
     * May be null; events arriving then are logged and dropped.
     */
    private MemberListener mMemberListener;
    private static MemberManager sInstance = null;
    
    public interface MemberListener {
        public void onMemberLogin();

        public void onMemberLoginFailed(int errorCode);

        public void onMemberKickOut();
        
        public void onMemberNeedRelogin();
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances and run init() twice.
     */
    public static synchronized MemberManager getInstance() {
        if (sInstance == null) {
            sInstance = new MemberManager();
        }
        return sInstance;
    }
    
    public void setMemberListener(MemberListener memberListener) {
        mMemberListener = memberListener;
    }
    
    private MemberManager() {
        init();
    }
    
    private void onMemberNotify(int event, int errorCode) {
        LOG.debug("member notify. event={} errorCode={}", event, errorCode);
        // Event 2 and any unlisted code produce no callback; errorCode is forwarded only for login
        // failure, so event 1 with errorCode 3 calls onMemberLoginFailed(3).
        switch(event) {
            case EVENT_LOGIN_SUCCESS:
                if (mMemberListener != null) {
                    mMemberListener.onMemberLogin();
                }
                break;
            case EVENT_LOGIN_FAILED:
                if (mMemberListener != null) {
                    mMemberListener.onMemberLoginFailed(errorCode);
                }
                break;
            case EVENT_KICK_OUT:
                if (mMemberListener != null) {
                    mMemberListener.onMemberKickOut();
                }
                break;
            case EVENT_NEED_RELOGIN:
                if (mMemberListener != null) {
                    mMemberListener.onMemberNeedRelogin();
                }
                break;
        }
    }
    
    private native void init();
    public native void login(String username, String password);
    public native void login(long key, String salt);
    public native void logout();
    public native String getMemberInfo();
}
