/*
 * Opens HomeMoreActivity for a block and a list type (videos or movies) and checks the rows and
 * the screens they open. It also checks that a block the server refuses shows a retry prompt along
 * with the server's message as a toast. tapRow clicks a row of the inner ListView, idles the main
 * looper so the posted click handling runs, and returns the intent that the click started.
 */
package com.alnolia.ttkk.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.presenter.HomeMorePresenter;
import com.alnolia.ttkk.home.home.view.HomeMoreActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeMoreActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    private static HomeMoreActivity more(int type, int blockId) {
        // The same type is passed as both homeMoreType and homeMoreTargetType, so the list type
        // and the type of the opened targets always agree here.
        return Screens.start(HomeMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class)
                .putExtra("homeMoreType", type).putExtra("homeMoreTargetType", type).putExtra("homeMoreBlockId", blockId));
    }

    /** Taps the row at position and returns the screen it opened. */
    private static Intent tapRow(HomeMoreActivity activity, int position) {
        ListView list = ((XListView) activity.findViewById(R.id.lv_content)).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.nextStarted(activity);
    }

    @Test
    public void moreListsTheBlocksVideosThenMoviesAndOpensThem() {
        // Block 11 as videos: row 1 must open PlayerActivity for video 202.
        HomeMoreActivity videos = more(HomeMorePresenter.TYPE_VIDEO, 11);
        Screens.waitForText(videos, "Dogs on the beach");
        assertNotNull(Screens.findText(videos, "More videos"));
        Intent video = tapRow(videos, 1);
        assertEquals(PlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(202, video.getIntExtra("video_id", 0));

        // Block 13 as movies lists films with their director, and row 0 must open movie 101.
        HomeMoreActivity movies = more(HomeMorePresenter.TYPE_MOVIE, 13);
        Screens.waitForText(movies, "Night Harbor");
        assertNotNull(Screens.findText(movies, "Director: Ann Lee"));
        Intent movie = tapRow(movies, 0);
        assertEquals(MovieIntroduceActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(101, movie.getIntExtra("movie_id", 0));
    }

    @Test
    public void aRefusedListShowsTheErrorAndTheServersMessage() {
        // Block 99 is refused, so the list must show its retry text and the server's message must
        // appear as a toast.
        HomeMoreActivity unknown = more(HomeMorePresenter.TYPE_VIDEO, 99);
        Screens.waitForText(unknown, "tap to retry");
        assertEquals("No such block", ShadowToast.getTextOfLatestToast());
    }
}
