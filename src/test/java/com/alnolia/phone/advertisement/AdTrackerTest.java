/*
 * Checks the retry limit of ad tracking: a START event whose link cannot be reached is kept in
 * AdPreferences under its URL with an attempt count, each sendPending raises the count, and after
 * the fifth failure the entry is removed.
 */
package com.alnolia.phone.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolia.phone.advertisement.cache.AdPreferences;
import com.alnolia.phone.advertisement.cache.AdTracker;
import com.alnolia.phone.advertisement.cache.AdTrackingTask;
import com.alnolia.phone.data.ads.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

    /**
     * Finds the pending URL among the AdPreferences keys by its ad=gone marker, or returns null
     * once it is gone.
     */
    private static String pending() {
        for (String url : AdPreferences.getInstance().getAllKeys()) {
            if (url.contains("ad=gone")) {
                return url;
            }
        }
        return null;
    }

    @Test
    public void aRefusedImpressionIsRetriedFiveTimesThenDropped() {
        AdInfo.AdCreative creative = new AdInfo.AdCreative();
        creative.primaryLink = "http://track.advendor.example/pv?ad=gone&ev=start";

        // The first attempt happens inside trackEvent, so the stored count is already 1.
        AdTracker.trackEvent(RuntimeEnvironment.getApplication(), AdTrackingTask.EventType.START, creative);
        String url = pending();
        assertEquals(1, AdPreferences.getInstance().getInt(url));
        // Passes 2 to 5: each sendPending fails again and raises the count by one.
        for (int pass = 2; pass <= 5; pass++) {
            AdTracker.sendPending();
            assertEquals(pass, AdPreferences.getInstance().getInt(url));
        }
        // The sixth attempt drops the entry instead of storing 6.
        AdTracker.sendPending();
        assertTrue(pending() == null);
    }
}
