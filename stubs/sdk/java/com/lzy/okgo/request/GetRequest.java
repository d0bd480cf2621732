// Stand-in for the OkGo HTTP library, which no registry serves: a GET request. execute runs it
// on OkHttp and reports to the callback on the main thread; getCall hands the prepared call to a
// CallAdapter (e.g. one that makes an Observable).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.convert.StringConvert;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    private Call newCall() {
        Request request = new Request.Builder().url(url).tag(tag).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    public <T, R> R getCall(Converter<T> converter, CallAdapter<R> adapter) {
        return adapter.adapt(newCall(), converter);
    }

    /**
     * A 2xx answer goes to onSuccess with its body text; anything else, or a failed request,
     * goes to onError. A cancelled request reports nothing.
     */
    public void execute(final StringCallback callback) {
        final Call call;
        try {
            call = newCall();
        } catch (final IllegalArgumentException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String body = null;
                Exception error = null;
                try {
                    body = StringConvert.create().convertResponse(response);
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (Exception e) {
                    error = e;
                }
                if (call.isCanceled()) {
                    return;
                }
                final String text = body;
                final Exception failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(text, call, response);
                        } else {
                            callback.onError(call, response, failure);
                        }
                    }
                });
            }
        });
    }
}
