/*
 * Robolectric UI tests that go from a film's page into an actor's introduction, and from there
 * into the actor's works and the full cast, using data the server returns for film 101 and the
 * people ids used here. film() opens the film and waits for the cast strip to fill, and the first
 * two tests need that before they tap into it. The third test replaces RxJava's computation
 * scheduler with one that counts its tasks, to show that a failed actor page stops waiting for its
 * layout once it closes. The finally block resets that hook, so later tests get the default
 * scheduler.
 */
package com.alnolia.ttkk.video.actor.view;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.waitForText;

import android.content.Intent;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class ActorIntroduceActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    private static MovieIntroduceActivity film() {
        MovieIntroduceActivity film = Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", 101));
        // The film's info names the cast too: wait for the cast strip itself.
        waitForText(film.findViewById(R.id.fl_actors_container), "Bo Chen");
        return film;
    }

    @Test
    public void anActorOfTheCastShowsIntroductionWorksAndAwards() {
        MovieIntroduceActivity film = film();
        // The tap is looked for only inside the cast strip, so a "Bo Chen" elsewhere on the page,
        // such as in the film's info, is not the one tapped.
        Screens.tap(film.findViewById(R.id.fl_actors_container), "Bo Chen");
        ActorIntroduceActivity actor = Screens.follow(film, ActorIntroduceActivity.class);
        waitForText(actor, "Stage actor from the north-west");
        waitForText(actor, "Star Farm");
        waitForText(actor, "Best Actor");

        // Clicking the works count opens the actor's works as a RecommendFocusActivity list, which
        // the next line picks up.
        actor.findViewById(R.id.actor_introduce_work_num).performClick();
        RecommendFocusActivity works = Screens.follow(actor, RecommendFocusActivity.class);
        waitForText(works, "Star Farm");
        Screens.tap(works, "Star Farm");
        // Only the intent is checked: 103 is the movie id the list must hand on for "Star Farm",
        // read with -1 as the fallback when the extra is absent.
        assertEquals(103, Screens.nextStarted(works).getIntExtra("movie_id", -1));
    }

    @Test
    public void theFullCastLeadsToTheOtherActors() {
        MovieIntroduceActivity film = film();
        // The count view is looked up inside the cast container, so the click lands on the cast
        // strip's own entry to the full list.
        film.findViewById(R.id.fl_actors_container).findViewById(R.id.tv_relate_video_num).performClick();
        RecommendFocusActivity cast = Screens.follow(film, RecommendFocusActivity.class);
        waitForText(cast, "饰 Mei");
        Screens.tap(cast, "Cy Wu");
        ActorIntroduceActivity actor = Screens.follow(cast, ActorIntroduceActivity.class);
        waitForText(actor, "Trained as a dancer");
    }

    @Test
    public void aFailedPageStopsWaitingForTheIntroductionsLayoutWhenItCloses() throws InterruptedException {
        // The introduction is hidden while the page shows its error, so it has no layout and
        // checks for one on each tick counted here.
        AtomicInteger ticks = new AtomicInteger();
        // Schedulers.from wraps the lambda as an Executor: each task counts one tick and then runs
        // at once on the thread that scheduled it.
        RxJavaHooks.setOnComputationScheduler(computation -> Schedulers.from(tick -> {
            ticks.incrementAndGet();
            tick.run();
        }));
        try {
            ActorIntroduceActivity actor = Screens.start(ActorIntroduceActivity.class, new Intent().putExtra("people_id", "999"));
            waitForText(actor, "Loading failed, tap to retry");
            // Waiting for a first tick proves the layout wait has started; without it, the
            // equality at the end could pass while nothing was ever polled.
            Screens.waitFor("the wait for the layout", () -> ticks.get() > 0);
            Screens.close();
            // The 200 ms lets a tick that was already running finish before the count is taken. No
            // new tick in the next 500 ms then shows that polling stopped when the screen closed.
            Thread.sleep(200);
            int closed = ticks.get();
            Thread.sleep(500);
            assertEquals(closed, ticks.get());
        } finally {
            // Passing null restores RxJava's default computation scheduler.
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }
}
