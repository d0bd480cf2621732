/*
 * Volley success and error callback for POST requests that forwards each result to the owning
 * HttpRequest's ResponseListener; doPost passes one instance as both arguments.
 */
package com.quavelio.ttkankan.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PostResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {

    final HttpRequest<T> request;

    PostResponseListener(HttpRequest<T> request) {
        this.request = request;
    }

    /**
     * Forwards to the owning request's listener.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        request.listener.onError(error);
    }

    @Override
    public void onResponse(T response) {
        request.listener.onSuccess(response);
    }
}
