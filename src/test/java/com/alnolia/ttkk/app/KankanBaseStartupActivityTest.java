/*
 * Checks two pieces of shared startup wiring. KankanPlayerSDK must already hold the test
 * Application before any screen exists, and bindUntilEvent on a KankanBaseStartupActivity subclass
 * must complete an Rx chain at the chosen lifecycle event and no earlier.
 */
package com.alnolia.ttkk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alnolia.ttkk.start.view.StartPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Observable;
import rx.observers.TestSubscriber;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class KankanBaseStartupActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void thePlayerSdkHasTheApplicationBeforeAnyScreenStarts() {
        // No activity is built in this test, so the context can only have been set while the
        // application was created.
        assertSame(RuntimeEnvironment.getApplication(), KankanPlayerSDK.getInstance().getContext());
    }

    @Test
    public void aChainBoundToAScreenEndsWhenTheScreenReachesItsEvent() {
        ActivityController<StartPageActivity> screen = Screens.opened(Robolectric.buildActivity(StartPageActivity.class).setup());
        TestSubscriber<Object> untilDestroy = new TestSubscriber<>();
        TestSubscriber<Object> untilPause = new TestSubscriber<>();
        // Observable.never() emits and completes nothing by itself, so any completion counted
        // below comes from the binding alone.
        Observable.never().compose(screen.get().bindUntilEvent(KankanBaseStartupActivity.ActivityEvent.DESTROY)).subscribe(untilDestroy);
        Observable.never().compose(screen.get().bindUntilEvent(KankanBaseStartupActivity.ActivityEvent.PAUSE)).subscribe(untilPause);

        // Pause and stop must complete only the PAUSE binding. The DESTROY binding must stay open
        // until destroy() runs.
        screen.pause().stop();
        assertEquals(1, untilPause.getCompletions());
        assertEquals(0, untilDestroy.getCompletions());
        screen.destroy();
        assertEquals(1, untilDestroy.getCompletions());
    }
}
