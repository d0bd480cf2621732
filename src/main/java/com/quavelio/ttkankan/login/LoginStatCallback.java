/*
 * Receives the outcome of the login statistics request that LoginManager.recordLoginStat executes,
 * and only logs success or failure under LoginManager's tag; neither the response nor the error
 * details are read.
 */
package com.quavelio.ttkankan.login;

import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.BaseHttpResponse;

class LoginStatCallback implements HttpRequest.ResponseListener<BaseHttpResponse> {
    final LoginManager loginManager;

    LoginStatCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(BaseHttpResponse e) {
        Logger2.info(LoginManager.TAG, ">>>>>>>>>>>>>>>>>>>>>>loginStat execute() success<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    }

    @Override
    public void onError(VolleyError volleyError) {
        Logger2.info(LoginManager.TAG, ">>>>>>>>>>>>>>>>>>>>>>loginStat execute() failed<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    }
}
