/*
 * The phone registration screen as RegisterPresenter2 drives it. The SMS-code request and the
 * registration each report success and failure through their own pair of methods.
 */
package com.alnolia.ttkk.mine.loginandregister.register.view;

import android.widget.EditText;

/**
 * The phone registration screen, as RegisterPresenter2 sees it, plus the actions of its buttons.
 */
public interface RegisterView {

    void focusAndClear(EditText editText);

    void ignoreEvent();

    void openEmailRegister();

    void register();

    void ignoreCallback();

    /**
     * The server's answer to a registration: 200 registered, 703 the number is registered already.
     */
    void handleRegisterResult(int code);

    /**
     * The success counterpart of showErrorMessage: the SMS code request went through.
     */
    void onSmsSent();

    /** A request for an SMS code failed with errCode. */
    void showErrorMessage(int errCode);

    /** A registration failed with errorCode. */
    void showRequestError(int errorCode);
}
