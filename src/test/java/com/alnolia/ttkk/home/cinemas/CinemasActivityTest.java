/*
 * Checks CinemasActivity's two tabs. The hot tab lists films with director, genre and length, and
 * tapping a row starts MovieIntroduceActivity with that film's movie_id. The coming tab lists
 * films under release-date headers, each with its count of people who want to see it.
 */
package com.alnolia.ttkk.home.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.cinemas.view.CinemasActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CinemasActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void hotAndComingFilmsAreListedAndOpenTheFilm() {
        CinemasActivity cinemas = Screens.start(CinemasActivity.class);
        Screens.waitForText(cinemas, "Night Harbor");
        assertNotNull(Screens.findText(cinemas, "Director: Ann Lee"));
        assertNotNull(Screens.findText(cinemas, "Genre: Thriller|Crime"));
        assertNotNull(Screens.findText(cinemas, "121 min"));

        ViewPager pager = cinemas.findViewById(R.id.vp_content);
        // The hot page is the pager's first child, and its XListView wraps the ListView whose rows
        // are tapped.
        ListView hot = ((XListView) pager.getChildAt(0).findViewById(R.id.view_content)).getListView();
        // Position 1 is the second row, which must open movie 102. The position is passed as the
        // id too.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent film = Screens.nextStarted(cinemas);
        assertEquals(MovieIntroduceActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(102, film.getIntExtra("movie_id", 0));

        // Coming films come grouped by their release date, with how many want to see each.
        cinemas.findViewById(R.id.tv_coming).performClick();
        Screens.waitForText(cinemas, "Paper Moon");
        // Tapping the coming label must also move the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(Screens.findText(cinemas, "2017-07-14，Friday"));
        assertNotNull(Screens.findText(cinemas, "2017-07-21，Friday"));
        assertNotNull(Screens.findText(cinemas, "320"));
    }
}
