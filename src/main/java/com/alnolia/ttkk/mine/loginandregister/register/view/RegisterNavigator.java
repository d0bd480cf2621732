/*
 * The button and tap actions of the email registration screen, from focusing an input to leaving
 * the screen.
 */
package com.alnolia.ttkk.mine.loginandregister.register.view;

import android.widget.EditText;

/**
 * The user actions of the email registration screen.
 */
public interface RegisterNavigator {

    void showInputWithFocus(EditText input);

    void switchToPhoneRegister();

    void onRegisterClicked();

    void closeActivity();

    void onIdle();
}
