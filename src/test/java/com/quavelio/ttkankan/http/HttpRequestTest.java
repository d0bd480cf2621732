/*
 * Checks cancellation on the shared request queue. Two requests are tagged with an owner name, one
 * before and one after execute, and cancelAll for that name cancels both while an untagged request
 * still completes. Each answer or error adds the request's name to answers, so the final list
 * shows which listeners were called.
 */
package com.quavelio.ttkankan.http;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;
import com.quavelio.ttkankan.http.request.HttpGetGetRecommendWordsRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetRecommendWordsResponse;
import com.quavelio.ttkankan.http.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Screens;

/** A request tagged with its owner's name, as the screens do, goes when the owner cancels. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private final List<String> answers = new ArrayList<>();

    private HttpRequest<HttpGetGetRecommendWordsResponse> request(final String name) {
        return new HttpRequest<>(new HttpGetGetRecommendWordsRequest(),
                new HttpRequest.ResponseListener<HttpGetGetRecommendWordsResponse>() {
                    @Override
                    public void onSuccess(HttpGetGetRecommendWordsResponse response) {
                        answers.add(name);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        answers.add(name + " failed");
                    }
                });
    }

    @Test
    public void aTagGivenBeforeOrAfterExecuteCancelsWithTheOwner() {
        HttpRequest<HttpGetGetRecommendWordsResponse> taggedFirst = request("tagged before execute");
        // deliverResponse is given the owner name the queue is cancelled by below; the test relies
        // on this tagging the request.
        taggedFirst.deliverResponse("owner");
        taggedFirst.execute();
        HttpRequest<HttpGetGetRecommendWordsResponse> taggedAfter = request("tagged after execute");
        taggedAfter.execute();
        taggedAfter.deliverResponse("owner");
        RequestUtils.getRequestQueue().cancelAll("owner");
        // Executed after the cancel, so the cancel cannot reach it.
        request("untagged").execute();

        Screens.waitFor("the answer of the request not cancelled", () -> !answers.isEmpty());
        // One more second gives a late answer from a cancelled request time to show up.
        long end = System.currentTimeMillis() + 1000;
        Screens.waitFor("a second more", () -> System.currentTimeMillis() > end);
        // Only the untagged request answered; a cancelled one would have added its name or a
        // failure.
        assertEquals("[untagged]", answers.toString());
    }
}
