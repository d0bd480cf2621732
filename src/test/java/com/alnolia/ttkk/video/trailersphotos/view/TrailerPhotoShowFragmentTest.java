/*
 * Walks from a film's detail screen to its trailers-and-photos grid, then to a full-screen photo
 * pager, and checks the grid's item count and the pager's position title. Screens.start opens the
 * first screen and Screens.follow picks up the activity the previous screen started, so each step
 * needs the step before it to have launched its screen. waitForText blocks until loaded content is
 * shown, which keeps the clicks from landing on empty views.
 */
package com.alnolia.ttkk.video.trailersphotos.view;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.waitForText;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class TrailerPhotoShowFragmentTest {

    /**
     * Closing the screens after each test keeps one test's activities from leaking into the next.
     */
    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void theFilmsTrailersAndPhotosOpenAPhotoFullScreen() {
        MovieIntroduceActivity film = Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", 101));
        waitForText(film.findViewById(R.id.fl_trailer_container), "Final trailer");
        film.findViewById(R.id.fl_trailer_container).findViewById(R.id.tv_relate_video_num).performClick();
        RecommendFocusActivity grid = Screens.follow(film, RecommendFocusActivity.class);
        waitForText(grid, "Behind the scenes");
        RecyclerView items = grid.findViewById(R.id.trailer_photo_recyclerview);
        // Film 101's grid holds five adapter items, and position 3 is the one opened below.
        assertEquals(5, items.getAdapter().getItemCount());

        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        RecommendFocusActivity photo = Screens.follow(grid, RecommendFocusActivity.class);
        TextView title = photo.findViewById(R.id.trailer_photo_show_title);
        assertEquals("2/3", title.getText().toString());
        ((ViewPager) photo.findViewById(R.id.trailer_photo_show_viewpager)).setCurrentItem(2);
        // The item at grid position 3 opens with the title "2/3", and setCurrentItem(2) gives
        // "3/3", so the title is the pager's zero-based index plus one over the pager's count; the
        // pager's numbering is therefore not the grid's position.
        assertEquals("3/3", title.getText().toString());
    }
}
