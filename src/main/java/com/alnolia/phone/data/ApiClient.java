/*
 * HTTP client that returns Gson-parsed objects. Every fetch and post goes through request, which
 * opens one HttpURLConnection, sends an optional body and returns the text only for a 2xx status.
 * The text then goes to parse, which turns any Gson failure into null. The Type fetch overloads
 * also pass the result through unwrap. Each request reads the instance's referer, cookie and
 * timeout and overwrites its status and open connection, so getStatusCode reports the latest
 * request made on that instance.
 */
package com.alnolia.phone.data;

import com.alnolia.logging.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Fetches JSON from the app's servers over HTTP and parses it with Gson. A failed request or an
 * unreadable answer gives null; getStatusCode then tells the HTTP status (0 when no answer came).
 * The Type overloads read an envelope (DataResult, Result, SimpleResult) and return its data.
 */
public class ApiClient {

    private static final Logger logger = Logger.getLogger(ApiClient.class);

    /**
     * 15 seconds, used for both connect and read until setTimeout changes it.
     */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static ApiClient sInstance;

    /** Thread-safe and stateless: one for every client. */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(IntHolder.class, new IntHolderAdapter()).create();

    private String referer;
    private String cookie;
    private int timeout = DEFAULT_TIMEOUT;
    private int statusCode;
    /**
     * The connection of the request in progress, so close() can disconnect it while the request
     * runs; request clears it when it ends.
     */
    private HttpURLConnection connection;

    /**
     * Shared client; a timeout or cookie set on it stays for later callers.
     */
    public static synchronized ApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * Connect and read timeout in milliseconds.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Drops the connection of the last request, if one is still open.
     */
    public void close() {
        // Reads the field once into a local, so the null check and disconnect act on the same
        // object even if request clears the field meanwhile.
        HttpURLConnection conn = connection;
        connection = null;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public <T> T fetch(String url, Class<T> clazz) {
        return parse(request(url, null, null), clazz);
    }

    public <T> T fetch(UrlBuilder builder, Class<T> clazz) {
        return fetch(builder.toString(), clazz);
    }

    public Object fetch(String url, Type type) {
        // A successful parse is reduced to the envelope's data; null stays null.
        return unwrap(parse(request(url, null, null), type));
    }

    public Object fetch(UrlBuilder builder, Type type) {
        return fetch(builder.toString(), type);
    }

    /**
     * POSTs body as JSON and parses the answer into clazz.
     */
    public <T> T fetch(String url, Object body, Class<T> clazz) {
        // body is serialised with the same Gson, so it uses the same type adapters.
        return parse(request(url, "application/json; charset=UTF-8", gson.toJson(body)), clazz);
    }

    /**
     * Parses the answer as type itself, without taking data out of an envelope.
     */
    public Object fetchDirect(String url, Type type) {
        return parse(request(url, null, null), type);
    }

    /**
     * POSTs params as an url-encoded form and parses the answer into clazz.
     */
    public <T> T post(String url, List<NameValuePair> params, Class<T> clazz) {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // Pairs (q, "a b") and (p, null) give "q=a+b&p=": URLEncoder turns a space into
                // '+', and a null value leaves only the '='.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            // URLEncoder.encode declares UnsupportedEncodingException, which is an IOException.
            logger.warn("encode form failed.", e);
            return null;
        }
        return parse(request(url, "application/x-www-form-urlencoded; charset=UTF-8",
                form.toString()), clazz);
    }

    private <T> T parse(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            // Gson reports bad JSON or a type mismatch as runtime exceptions such as
            // JsonSyntaxException; these become null, like a failed request.
            logger.warn("parse failed. type={}, err={}", type, e.toString());
            return null;
        }
    }

    private static Object unwrap(Object result) {
        // Checked in this order; an object of none of the envelope types is returned as it is, so
        // a Type that is not an envelope still works.
        if (result instanceof DataResult) {
            return ((DataResult<?>) result).data;
        } else if (result instanceof Result) {
            return ((Result<?>) result).data;
        } else if (result instanceof SimpleResult) {
            return ((SimpleResult<?>) result).data;
        }
        return result;
    }

    /**
     * GET when body is null, else POST of body with contentType. Returns the answer text for a
     * 2xx status, else null.
     */
    private String request(String url, String contentType, String body) {
        // Reset first, so a request that fails before any answer reports 0 rather than the
        // previous status.
        statusCode = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Set before connecting, so close() can reach the connection while the call blocks.
            connection = conn;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            if (referer != null) {
                conn.setRequestProperty("Referer", referer);
            }
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // A non-null body, even an empty one, makes this a POST, and contentType is set only
            // in that case.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                try {
                    // Sent as UTF-8, matching the charset named in the content types the callers
                    // pass.
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            statusCode = conn.getResponseCode();
            // Any status outside 200 to 299, such as 304 or 404, gives null, with statusCode still
            // set for the caller.
            if (statusCode < 200 || statusCode >= 300) {
                logger.warn("request failed. url={}, status={}", url, statusCode);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // The answer is decoded as UTF-8 whatever charset the server names.
                return new String(readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            logger.warn("request failed. url={}, err={}", url, e.toString());
            return null;
        } finally {
            if (conn != null) {
                // Every request ends with a disconnect, so this client never reuses a connection.
                conn.disconnect();
            }
            // Clears the field only if it still holds this request's connection, leaving one set
            // by a newer request in place.
            if (connection == conn) {
                connection = null;
            }
        }
    }

    /**
     * Reads in to its end; the caller closes it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks; read returns -1 only at the end of the stream, so a short
        // read just loops again.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
