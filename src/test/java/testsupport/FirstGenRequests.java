/*
 * Reports on the Volley queue that RequestUtils keeps. watch records the URLs of requests as they
 * finish, pending tells whether the queue still holds any request, and any searches recorded URLs
 * for parts. Only one watch is live at a time, because they share a single listener field.
 */
package testsupport;

import com.android.volley.RequestQueue;
import com.quavelio.ttkankan.http.util.RequestUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The first-generation app's requests (its Volley queue) that have finished, by URL. */
public final class FirstGenRequests {

    /**
     * The one listener that watch registered, kept so the next watch can unregister it.
     */
    private static RequestQueue.RequestFinishedListener<Object> listener;

    private FirstGenRequests() {
    }

    /** From now on, the URLs of finished requests; an earlier watch ends. */
    public static List<String> watch() {
        // A copy-on-write list lets tests iterate it while the listener keeps adding URLs.
        List<String> urls = new CopyOnWriteArrayList<>();
        RequestQueue queue = RequestUtils.getRequestQueue();
        // Removing the earlier listener stops its list from growing. That list stays readable but
        // gets no more URLs.
        if (listener != null) {
            queue.removeRequestFinishedListener(listener);
        }
        listener = request -> urls.add(request.getUrl());
        queue.addRequestFinishedListener(listener);
        return urls;
    }

    /** Whether the queue holds a request whose answer has not been handed to the app yet. */
    public static boolean pending() {
        // An array so the lambda can set the flag.
        boolean[] any = {false};
        // cancelAll visits each request the queue holds until it finishes; this filter cancels none
        RequestUtils.getRequestQueue().cancelAll(request -> {
            any[0] = true;
            return false;
        });
        return any[0];
    }

    /** Whether one of the URLs contains all the given parts. */
    public static boolean any(List<String> urls, String... parts) {
        outer:
        for (String url : urls) {
            for (String part : parts) {
                if (!url.contains(part)) {
                    // A URL missing any part is skipped. The first URL holding all the parts
                    // answers true, and with no parts given, any URL at all does.
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
