/*
 * Maps an update-version response onto UpdateChecker.UpdateCallback. Checks run in a fixed order:
 * rejected response, empty data, no update, forbidden, then update available. Volley errors become
 * onFailure.
 */
package com.quavelio.ttkankan.support;

import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetUpdateVersionResponse;

final class UpdateResponseHandler implements HttpRequest.ResponseListener<HttpGetUpdateVersionResponse> {
    final UpdateChecker.UpdateCallback callback;

    UpdateResponseHandler(UpdateChecker.UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpGetUpdateVersionResponse result) {
        // A null result or a non-zero rtn returns without any callback, so the caller is never
        // told.
        if (result == null || result.rtn != 0) {
            return;
        }
        if (result.isDataEmpty()) {
            callback.onFailure("服务器返回数据为空！");
            return;
        }
        // Forbidden is checked only after hasUpdate; hasUpdate 1 with isForbidden 1 calls
        // onForbidden, while hasUpdate 0 with isForbidden 1 calls onNoUpdate.
        if (result.data.hasUpdate == 0) {
            callback.onNoUpdate();
            return;
        }
        if (result.data.isForbidden == 1) {
            callback.onForbidden(result);
            return;
        }
        callback.onUpdateAvailable(result);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // The message comes from Throwable.getMessage, which may be null.
        callback.onFailure(error.getMessage());
    }
}
