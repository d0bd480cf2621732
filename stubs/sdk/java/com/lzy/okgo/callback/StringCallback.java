// Stand-in for the OkGo HTTP library, which no registry serves: callback of a request whose
// answer is read as text. Both methods run on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /**
     * call and response are null when the request could not be made or got no answer.
     */
    public void onError(Call call, Response response, Exception e) {
    }
}
