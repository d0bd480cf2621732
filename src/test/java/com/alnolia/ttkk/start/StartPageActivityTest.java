/*
 * Tests the splash screen's advert flow across two app starts. When no ad image is saved, the
 * splash finishes and passes the ad entity to MainActivity, which starts DownImgService. The test
 * runs that service by hand and checks the file at DownImgService.getImagePath. Later starts find
 * the saved image and show it. From there the splash either counts down, opens the ad's target
 * through MainActivity on a tap, or skips straight to MainActivity without the extra. Within the
 * first test the order matters: the download is what makes its second start show an ad.
 */
package com.alnolia.ttkk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.start.model.entity.StartPageEntity;
import com.alnolia.ttkk.start.view.DownImgService;
import com.alnolia.ttkk.start.view.StartPageActivity;
import com.alnolia.ttkk.utils.imageutils.ImageUtils;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** Starts the splash and returns the main screen it opens. */
    private static Intent splashToMain() {
        StartPageActivity splash = Screens.start(StartPageActivity.class);
        Screens.waitFor("the splash to finish", splash::isFinishing);
        Intent next = Screens.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void adIsDownloadedThenShownOnNextStartAndCountsDownToMain() {
        // First start: no ad image saved yet, so the splash hands the ad to the main screen at once.
        Intent main = splashToMain();
        // On this first start the extra is present with link type -1. The later countdown start
        // sends no extra at all.
        StartPageEntity ad = main.getParcelableExtra("data_start_page");
        assertEquals(-1, ad.getLink_type());
        MainActivity mainActivity = Screens.start(MainActivity.class, main);
        // Robolectric records started services in order, and the main screen may start others
        // first. The loop skips ahead to the download intent, so one must be queued.
        Intent download = shadowOf(mainActivity).getNextStartedService();
        while (!DownImgService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(mainActivity).getNextStartedService();
        }
        // Robolectric does not run started services by itself. The service is built from the
        // captured intent and given one start command, and stopping itself marks the download's
        // end.
        DownImgService service = Robolectric.buildService(DownImgService.class, download).create().startCommand(0, 1).get();
        Screens.waitFor("the ad image download", () -> shadowOf(service).isStoppedBySelf());
        // The file path comes from the ad's image URL through the same helper that the second test
        // uses to place its image.
        File saved = new File(DownImgService.getImagePath(ad.getImg()));
        assertTrue(saved.length() > 0);

        // Next start: the saved ad shows, and the three-second countdown opens the main screen.
        StartPageActivity splash = Screens.start(StartPageActivity.class);
        ImageView adImage = splash.findViewById(R.id.iv_content);
        // A drawable without an intrinsic size reports -1, so only a real bitmap with a positive
        // width ends the wait.
        Screens.waitFor("the ad image", () -> {
            Drawable d = adImage.getDrawable();
            return d != null && d.getIntrinsicWidth() > 0;
        });
        // Right after the image shows, the splash must still be open. It finishes only when the
        // countdown ends.
        assertFalse(splash.isFinishing());
        Screens.waitFor("the countdown", splash::isFinishing);
        Intent next = Screens.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getParcelableExtra("data_start_page"));
    }

    @Test
    public void aTapOnTheAdOpensItsTargetThroughMainAndSkipOpensMainAlone() {
        // An ad image saved by an earlier start.
        String img = "http://img.site.example/start/summer.jpg";
        // Writes an 8 by 8 bitmap to the path derived from this URL, so the splash finds a saved
        // image without the download service running.
        ImageUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), DownImgService.getImagePath(img));

        StartPageActivity splash = Screens.start(StartPageActivity.class);
        View ad = splash.findViewById(R.id.iv_content);
        Screens.waitFor("the ad", () -> ((ImageView) ad).getDrawable() != null && ((ImageView) ad).getDrawable().getIntrinsicWidth() > 0);
        ad.performClick();
        Intent main = Screens.nextStarted(splash);
        StartPageEntity entity = main.getParcelableExtra("data_start_page");
        // A tap hands the ad to MainActivity with link type 2. Given that extra, MainActivity
        // starts the film page for movie id 101.
        assertEquals(2, entity.getLink_type());
        MainActivity mainActivity = Screens.start(MainActivity.class, main);
        Intent film = Screens.nextStarted(mainActivity);
        assertEquals(MovieIntroduceActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(101, film.getIntExtra("movie_id", 0));

        StartPageActivity skipped = Screens.start(StartPageActivity.class);
        // Skip opens MainActivity with no ad extra and finishes the splash.
        skipped.findViewById(R.id.tv_skip).performClick();
        Intent next = Screens.nextStarted(skipped);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getParcelableExtra("data_start_page"));
        assertTrue(skipped.isFinishing());
    }
}
