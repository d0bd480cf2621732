/*
 * Issues an update-version request whose response UpdateResponseHandler turns into at most one
 * UpdateCallback call.
 */
package com.quavelio.ttkankan.support;

import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetUpdateVersionRequest;
import com.quavelio.ttkankan.http.response.HttpGetUpdateVersionResponse;

public class UpdateChecker {
    protected static final String TAG = "UpdateInfoUtil";

    /**
     * The handler calls at most one method per request; a null response or a non-zero rtn calls
     * none.
     */
    public interface UpdateCallback {
        void onNoUpdate();

        void onUpdateAvailable(HttpGetUpdateVersionResponse result);

        void onFailure(String errorMessage);

        void onForbidden(HttpGetUpdateVersionResponse result);
    }

    public static void checkUpdate(final UpdateCallback callback) {
        HttpGetUpdateVersionRequest request = new HttpGetUpdateVersionRequest();
        HttpRequest<HttpGetUpdateVersionResponse> req = new HttpRequest<HttpGetUpdateVersionResponse>(request, new UpdateResponseHandler(callback));
        req.execute();
    }

}
