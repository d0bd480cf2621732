package com.quavelio.ttkankan.http;

import com.android.volley.b.g;
import com.android.volley.q;

class GetResponseListener implements q.b_2 {

    final HttpRequest request;

    GetResponseListener(HttpRequest request) {
        this.request = request;
    }

    /**
     * Forwards to the owning request's listener; the raw type passes the response on unchecked.
     */
    @Override
    public void a(g error) {
        request.listener.onError(error);
    }

    @Override
    public void a(Object response) {
        request.listener.onSuccess(response);
    }
}
