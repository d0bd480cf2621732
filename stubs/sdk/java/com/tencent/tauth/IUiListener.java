/*
 * Stand-in for the QQ (Tencent open) SDK, which no registry serves: the listener that receives the
 * outcome of a QQ login.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** The user signed in; response carries the SDK's reply. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
