/*
 * Resolves a stream URL into a direct playback address in the background. startTask cancels any
 * running task and starts a FetchTask, which extracts a 40-hex-digit id from the source URL,
 * fetches a lookup page with a fixed referer, and builds a URL with a computed key from the first
 * server entry and two numeric parameters. The result, or null on failure, reaches the listener on
 * the main thread only if the task was not cancelled, so stopTask suppresses delivery.
 */
package com.cyvolio.kankan.player.util;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.phone.data.HttpFetcher;
import com.alnolia.phone.storage.DeviceInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2SAddressFetcher {

    private static final String HOME_URL = "http://portal.example/";
    private static final String CDN_URL_FORMAT = "http://cdn-lookup.example/getCdnresource_flv?gcid=%s";

    private FetchTask fetchTask;
    private AddressListener listener;

    public interface AddressListener {
        void onAddressResolved(String targetUrl);
    }

    private String extractGcid(String url) {
        // Only the first match counts. With no match gcid is null, and String.format then puts the
        // text null into the lookup query.
        Pattern pattern = Pattern.compile("media-relay[^\\/]+\\/\\d+\\/([0-9a-fA-F]{40})");
        Matcher matcher = pattern.matcher(url);
        String gcid = null;
        while (matcher.find()) {
            gcid = matcher.group(1);
            break;
        }
        return gcid;
    }

    private String parseTargetUrl(String htmlStr) {
        String targetUrl = null;
        // quote the bare keys so the script literals can be parsed as JSON
        htmlStr = htmlStr.replaceAll("\r", "")
                .replaceAll("\n", "")
                .replaceAll("ip", "\"ip\"")
                .replaceAll("port", "\"port\"")
                .replaceAll("path", "\"path\"")
                .replaceAll("param1", "\"param1\"")
                .replaceAll("param2", "\"param2\"");
        // Group 1 captures a bracketed array and group 2 the object literal assigned to
        // jsCheckOutObj after it; removing newlines first lets .* span the whole page.
        Pattern pattern = Pattern.compile("(\\[[^\\]]+\\]).*jsCheckOutObj\\s*=\\s*(\\{[^\\}]+\\})");
        Matcher matcher = pattern.matcher(htmlStr);
        if (matcher.find()) {
            String jsStr = matcher.group(1);
            String objStr = matcher.group(2);
            try {
                JSONArray jsBody = new JSONArray(jsStr);
                JSONObject objBody = new JSONObject(objStr);
                long param1 = objBody.getLong("param1");
                long param2 = objBody.getLong("param2");
                // Only the first address entry is used; an empty array leaves the result null, and
                // any missing key throws a JSONException that is caught, which also leaves it
                // null.
                if (jsBody.length() > 0) {
                    JSONObject address = jsBody.getJSONObject(0);
                    // The key is computed from a fixed prefix followed by param1 and param2 as
                    // decimal text, and param2 is also sent as key1.
                    targetUrl = "http://" + address.getString("ip") + "/" + address.getString("path")
                            + "?key=" + DeviceInfo.computeKey("KEY_SALT_PLACEHOLDER" + param1 + param2) + "&key1=" + param2;
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        return targetUrl;
    }

    public void startTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.d("P2SAddressAsyncTask startTask");
            // Cancelling the previous task keeps its result from reaching the listener, so only
            // the newest request is delivered.
            if (fetchTask != null) {
                fetchTask.cancel(true);
            }
            fetchTask = new FetchTask();
            // From API 11 plain execute runs tasks one after another, so the thread pool executor
            // is named to run the fetch in parallel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                fetchTask.execute(url);
            } else {
                fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        }
    }

    public void stopTask() {
        if (fetchTask != null) {
            Log.d("P2SAddressAsyncTask stopTask");
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    public void setListener(AddressListener l) {
        this.listener = l;
    }

    private class FetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchAddress(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected String fetchAddress(String... params) {
            String url = params[0];
            String gcid = extractGcid(url);
            Log.d("P2SAddressAsyncTask gcid = %s ", gcid);
            HttpFetcher fetcher = new HttpFetcher();
            fetcher.setReferer(HOME_URL);
            String cdnUrlStr = String.format(CDN_URL_FORMAT, gcid);
            String html = fetcher.fetch(cdnUrlStr);
            return html != null ? parseTargetUrl(html) : null;
        }

        protected void deliverResult(String target) {
            if (!isCancelled()) {
                Log.d("P2SAddressAsyncTask targetUrl = %s ", target);
                if (listener != null) {
                    listener.onAddressResolved(target);
                }
            }
        }
    }

}
