/*
 * Hosts the login screens in one container. The fragments are first added hidden, then one is
 * shown through setCurrentFragment, which LoginRegisterView callers also use to switch screens.
 * Activity results are forwarded to the UMeng share API and to the share manager's SSO handler for
 * their authorization callbacks. The UMeng API is released on destroy.
 */
package com.alnolia.ttkk.mine.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.login.view.ForgotPwdFragment;
import com.alnolia.ttkk.mine.loginandregister.login.view.LoginFragment;
import com.alnolia.ttkk.mine.loginandregister.register.view.EmailRegisterFragment;
import com.alnolia.ttkk.mine.loginandregister.register.view.PhoneRegisterFragment;
import com.umeng.socialize.UMShareAPI;

import com.alnolia.ttkk.utils.ShareManager;

/**
 * 注冊和登錄界面
 */

public class LoginRegisterActivity extends KankanBaseStartupActivity implements LoginRegisterView {
    /**
     * 需要打开的对应的的Fragment
     */
    public static final String INTENT_FRAGMENT_NAME = "intent_fragment_name";
    public static final String CLOSE_MESSAGE = "close_message";

    /**
     * These constants are indexes into fragments, but only LOGIN_FG has an entry in the array that
     * initFragments builds.
     */
    public static final int LOGIN_FG = 0;
    public static final int PHONE_REGISTER_FG = 1;
    public static final int EMAIL_REGISTER_FG = 2;
    public static final int FORGOT_PWD_FG = 3;

    private LoginFragment loginFragment;
    private PhoneRegisterFragment phoneRegisterFragment;
    private EmailRegisterFragment emailRegisterFragment;
    private ForgotPwdFragment forgotPwdFragment;

    /**
     * Set when the activity object is constructed, so every transaction here goes through this one
     * manager.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        initFragments(savedInstanceState);
        clearSubscriptions();
    }

    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            loginFragment = new LoginFragment();
        } else {
            // After a restore, the fragment manager may already hold the login fragment under its
            // class-name tag. Reusing it avoids adding a second copy, and a new one is made only
            // if none is found.
            loginFragment = (LoginFragment) fragmentManager.findFragmentByTag(LoginFragment.class.getName());
            if (loginFragment == null) {
                loginFragment = new LoginFragment();
            }
        }

        fragments = new Fragment[]{
                loginFragment
        };

        // Every fragment ends up added and hidden, so setCurrentFragment only has to toggle
        // visibility. isAdded separates restored fragments from new ones.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().hide(fragment).commit();
            } else {
                fragmentManager.beginTransaction().add(R.id.mine_login_register_container, fragment, fragment.getClass().getName()).hide(fragment).commit();
            }
        }
    }

    private void clearSubscriptions() {
        // Hides and shows index 0 in the same transaction, which leaves the login fragment
        // visible.
        setCurrentFragment(0, 0);
    }

    @Override
    public void setCurrentFragment(int from, int to) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A negative from skips the hide, for the case where nothing is showing yet.
        if (from >= 0) {
            transaction.hide(fragments[from]);
        }
        transaction.show(fragments[to]);
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler receives the result only when ShareManager.getInstance returns non-null.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (ShareManager.getInstance(this) != null) {
            ShareManager.getInstance(this).getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
