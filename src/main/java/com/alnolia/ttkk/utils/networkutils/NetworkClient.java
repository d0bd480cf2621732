/*
 * A lazily created singleton owns two OkHttp clients and one Gson. request, post and upload each
 * hand a Request.Builder to the private call, which wraps one blocking OkHttp call in an
 * Observable; execute checks the status, parses the body with Gson and closes the response. The
 * owner becomes the request's tag, which cancel later matches among running calls. RequestBuilder
 * produces the URL strings that callers pass in.
 */
package com.alnolia.ttkk.utils.networkutils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Shared HTTP client of the app: builds request URLs for the app server and turns a GET request
 * into an Observable of the Gson-parsed reply. Requests are tagged with their owner (an activity,
 * fragment or presenter) so the owner can cancel them all at once.
 */
public class NetworkClient {
    /** Base URL of the app server. */
    public static final String BASE_URL = "http://api.site.example";

    /**
     * Used for connect, read and write of ordinary requests; upload requests keep only the connect
     * part of it.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /** Write and read timeouts of uploads. */
    private static final int UPLOAD_WRITE_TIMEOUT_SECONDS = 60;
    /**
     * Read timeout of uploads, which only replaces the read part of the ordinary timeouts.
     */
    private static final int UPLOAD_READ_TIMEOUT_SECONDS = 30;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built client.
     */
    private static volatile NetworkClient instance;

    /**
     * Carries GET and form POST requests.
     */
    private final OkHttpClient client;
    /** Same as client (sharing its dispatcher, so cancel reaches it) with upload timeouts. */
    private final OkHttpClient uploadClient;
    /**
     * One Gson parses every reply; Gson instances may be shared across threads.
     */
    private final Gson gson;

    private NetworkClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // newBuilder keeps the connect timeout of 15 seconds and changes only the write and read
        // timeouts.
        uploadClient = client.newBuilder()
                .writeTimeout(UPLOAD_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(UPLOAD_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    /**
     * GETs the url when subscribed and emits the reply parsed into clazz, then completes. A failed
     * connection, an HTTP error status or an unreadable body arrive as onError. Unsubscribing
     * cancels the call. The work runs on the subscribing thread: subscribe on an io scheduler.
     */
    public <T> Observable<T> request(final String url, final Object owner, final Class<T> clazz) {
        // A Request.Builder without a body sends GET.
        return call(client, new Request.Builder().url(url), url, owner, clazz);
    }

    /**
     * Like request, but POSTs form (url-encoded) to url; a null value is left out of the form.
     */
    public <T> Observable<T> post(final String url, final Object owner, final Map<String, String> form,
            final Class<T> clazz) {
        FormBody.Builder body = new FormBody.Builder();
        // A null form sends an empty body; entries with a null key or value are skipped, so {a=1,
        // b=null} sends "a=1".
        if (form != null) {
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey() != null && field.getValue() != null) {
                    body.add(field.getKey(), field.getValue());
                }
            }
        }
        return call(client, new Request.Builder().url(url).post(body.build()), url, owner, clazz);
    }

    /**
     * Like post, but POSTs body (a multipart file upload, say), with longer write and read timeouts.
     */
    public <T> Observable<T> upload(final String url, final Object owner, final RequestBody body,
            final Class<T> clazz) {
        return call(uploadClient, new Request.Builder().url(url).post(body), url, owner, clazz);
    }

    private <T> Observable<T> call(final OkHttpClient httpClient, final Request.Builder builder, final String url,
            final Object owner, final Class<T> clazz) {
        // Each subscription builds and runs a fresh call, so subscribing twice sends the request
        // twice.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (owner != null) {
                    // The tag is what cancel compares against; an untagged request cannot be
                    // cancelled by owner.
                    builder.tag(owner);
                }
                final Call call = httpClient.newCall(builder.build());
                // The cancel hook is registered before execute, so unsubscribing while execute
                // blocks aborts the call; execute then throws, and the check below keeps that
                // error from being delivered.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        call.cancel();
                    }
                }));
                T entity;
                try {
                    // Blocks the subscribing thread until the whole reply is read and parsed,
                    // which is why callers add subscribeOn.
                    entity = execute(call, url, clazz);
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                    return;
                }
                // A result that arrives after unsubscribing is dropped without any callback.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(entity);
                    subscriber.onCompleted();
                }
            }
        });
    }

    private <T> T execute(Call call, String url, Class<T> clazz) throws IOException {
        // A connection failure or cancellation throws here, before the try, so there is no
        // response to close on that path.
        Response response = call.execute();
        try {
            // Only 2xx counts as success; a 404 becomes the error "HTTP 404 for <url>".
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            // Gson reads the body as a stream; a missing body, or a body Gson turns into null, is
            // treated as an empty reply below.
            T entity = body == null ? null : gson.fromJson(body.charStream(), clazz);
            if (entity == null) {
                throw new IOException("Empty reply for " + url);
            }
            return entity;
        } finally {
            // Closing releases the connection on every path, parse failures included.
            response.close();
        }
    }

    /**
     * Cancels every running request made for owner (requests run synchronously on their worker,
     * so none waits in the dispatcher's queue).
     */
    public void cancel(Object owner) {
        // A null owner matches nothing and returns at once.
        if (owner == null) {
            return;
        }
        for (Call call : client.dispatcher().runningCalls()) {
            // Matching is by identity, not equals, so only the very object passed as owner when
            // the request was made counts.
            if (owner == call.request().tag()) {
                call.cancel();
            }
        }
    }

    /**
     * Builds a request URL from a base, a path and query parameters, in the order given. The
     * no-argument form uses the app server.
     */
    public static class RequestBuilder {
        private final String base;
        private final StringBuilder path = new StringBuilder();
        /**
         * Insertion order keeps parameters in the order added; a repeated key replaces its value
         * but keeps its first place, so a=1, b=2, a=3 builds "a=3&b=2".
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public RequestBuilder() {
            this(BASE_URL);
        }

        public RequestBuilder(String base) {
            this.base = base;
        }

        /**
         * Appends path segments; leading and trailing slashes are optional.
         */
        public RequestBuilder path(String path) {
            if (!TextUtils.isEmpty(path)) {
                // Strips every leading and trailing slash: "/movie/actors/" becomes
                // "movie/actors", and "///" becomes empty and is ignored.
                String trimmed = path.replaceAll("^/+|/+$", "");
                if (trimmed.length() > 0) {
                    // A slash goes only between pieces, so path("a").path("/b") gives "a/b".
                    if (this.path.length() > 0) {
                        this.path.append('/');
                    }
                    this.path.append(trimmed);
                }
            }
            return this;
        }

        /**
         * Adds a query parameter; a null value is left out.
         */
        public RequestBuilder param(String key, Object value) {
            if (key != null && value != null) {
                // Values become text with String.valueOf, so the Integer 5 is sent as "5".
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        public String build() {
            // parse returns null for a base it cannot read as an http or https URL.
            HttpUrl baseUrl = HttpUrl.parse(base);
            if (baseUrl == null) {
                throw new IllegalArgumentException("Bad base url: " + base);
            }
            HttpUrl.Builder builder = baseUrl.newBuilder();
            if (path.length() > 0) {
                // Segments are split on slashes, encoded, and appended after any path the base
                // already has.
                builder.addPathSegments(path.toString());
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Keys and values are encoded here, so callers pass them unencoded.
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.build().toString();
        }
    }
}
