/*
 * Performs one blocking GET per fetch call and decodes the body as text. An optional referer, set
 * beforehand with setReferer, goes on every later request. The stream and connection are always
 * released in the finally block. Every failure collapses into a null return, so callers only need
 * to test for null.
 */
package com.alnolia.phone.data;

import com.alnolia.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page as text with a plain GET. fetch returns null on any failure or a status other
 * than 200.
 */
public class HttpFetcher {

    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Null means no Referer header is sent.
     */
    private String referer;

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Reads the body with the charset the server names, UTF-8 when it names none. Blocks, so call
     * it off the main thread.
     */
    public String fetch(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (referer != null) {
                connection.setRequestProperty("Referer", referer);
            }
            // Any status but 200, including other 2xx codes such as 204, gives null rather than
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("HttpFetcher status = %d", connection.getResponseCode());
                return null;
            }
            in = connection.getInputStream();
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in the catch below and gives null.
            return new String(ApiClient.readAll(in), charsetOf(connection.getContentType()));
        } catch (IOException e) {
            Log.d("HttpFetcher " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Picks the charset parameter out of a Content-Type value: text/html; charset="gbk" gives gbk.
     * The parameter name is matched case-insensitively, but the value is returned as sent, minus
     * quotes.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
