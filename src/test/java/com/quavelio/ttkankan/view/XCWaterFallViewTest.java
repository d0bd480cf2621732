/*
 * Covers the footer retry of both waterfall grids when the listener fails a load synchronously,
 * inside the callback that started it. Each test counts listener calls in a one-element array,
 * which the lambda can change, and expects a tap on the footer to run the load a second time.
 */
package com.quavelio.ttkankan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quavelio.ttkankan.view.XCPullToRefreshView.RefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;

/** The waterfall grids' load more at the bottom, with a listener that answers at once. */
@RunWith(RobolectricTestRunner.class)
public class XCWaterFallViewTest {

    @Test
    public void aLoadMoreThatFailsAtOnceIsRetriedFromTheFooter() {
        XCWaterFallView view = new XCWaterFallView(RuntimeEnvironment.getApplication());
        int[] loads = {0};
        RefreshListener offline = refreshed -> {
            loads[0]++;
            view.finishLoading(false);
        };
        view.setRefreshListener(offline);
        // finishLoading(false) runs before triggerLoadMore returns, so the footer must already
        // show the retry text.
        view.triggerLoadMore();
        assertNotNull(Screens.findText(view.loadingView, "网络不给力，点击重试"));
        Screens.tap(view.loadingView);
        assertEquals(2, loads[0]);
    }

    @Test
    public void theLoadMoreViewRetriesALoadThatFailedAtOnceFromTheFooter() {
        XCWaterFallLoadMoreView view = new XCWaterFallLoadMoreView(RuntimeEnvironment.getApplication());
        int[] loads = {0};
        view.setLoadMoreListener(loading -> {
            loads[0]++;
            loading.finishLoading(false);
        });
        view.triggerLoadMore();
        Screens.tap(view.loadingView);
        assertEquals(2, loads[0]);
    }
}
