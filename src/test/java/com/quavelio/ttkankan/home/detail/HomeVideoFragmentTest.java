/*
 * Tests the home feed and the hot tab of the main screen against the server. It covers the first
 * page, pull-to-refresh adding the next page on top, a failing load-more, share counts on hot
 * cards, adding a tag with and without a signed-in user, and the empty view when the server is
 * unreachable, followed by a retry. The tests read HomeVideoFragment's adapter and list fields
 * through the fragment that feed finds, and pullDown produces the touch sequence a refresh needs.
 * The unreachable case points http.proxyPort at a closed port and restores it in a finally block,
 * so later tests reach the server again.
 */
package com.quavelio.ttkankan.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.AddTagView;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.staggered.StaggeredGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import testsupport.FirstGenLogin;
import testsupport.Screens;

/** The home feed (page 0 of the main screen), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeVideoFragmentTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void listsTopVideosRefreshesOnPullAndLoadsMoreAtTheEnd() {
        MainActivity main = Screens.start(MainActivity.class);
        HomeVideoFragment feed = feed(main);
        Screens.waitFor("the first page", () -> feed.adapter.getCount() == 10);
        assertNotNull(Screens.findText(feed.refreshListView, "Harbour lights at dusk"));

        pullDown(feed.refreshListView);
        // A pull puts the next page's two videos ahead of the ten, so 10 becomes 12 and the newest
        // title is first.
        Screens.waitFor("the next page on top", () -> feed.adapter.getCount() == 12);
        assertEquals("Tea hills in spring", feed.adapter.getItem(0).getTitle());

        // Selecting the last row asks for more; that request fails, so a toast shows and the count
        // stays at 12.
        feed.listView.setSelection(feed.listView.getCount() - 1);
        Screens.waitForToast("出错了，请稍后再试");
        assertEquals(12, feed.adapter.getCount());

        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(1).performClick();
        ViewGroup hot = main.findViewById(R.id.water_fall_view);
        // The grid is the second child of the hot view.
        StaggeredGridView grid = (StaggeredGridView) hot.getChildAt(1);
        ListAdapter videos = grid.getItemAdapter();
        Screens.waitFor("the hot videos", () -> videos.getCount() == 14);
        assertEquals("most praised first", "Kungfu Harbour", ((VideoInfo) videos.getItem(0)).getTitle());

        // each card's share count shares its own video, and a share counts on its card
        for (int i = 0; i < 2; i++) {
            VideoInfo video = (VideoInfo) videos.getItem(i);
            // The text expected after a share; a count of 4 should then read 5.
            String shared = String.valueOf(video.getShareCnt() + 1);
            // The card is bound anew from the adapter's current data, so it never shows a stale
            // count.
            TextView count = shareCount(videos, i, grid);
            assertEquals(String.valueOf(video.getShareCnt()), count.getText().toString());
            Screens.tap(count);
            Screens.tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "更多");
            // The More option starts a chooser whose EXTRA_INTENT is the share itself, with the
            // video's title as subject.
            Intent sent = Screens.nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(video.getTitle(), sent.getStringExtra(Intent.EXTRA_SUBJECT));
            // A final copy of i for the lambda below.
            int card = i;
            // The count changes only after the server answers, so it is polled.
            Screens.waitFor("the share counted", () -> shared.equals(shareCount(videos, card, grid).getText().toString()));
        }
    }

    @Test
    public void aSignedInUserAddsATagToARowAndASignedOutOneIsAskedToSignIn() {
        FirstGenLogin.signIn("kanfan", "kankan123");
        MainActivity main = Screens.start(MainActivity.class);
        HomeVideoFragment feed = feed(main);
        Screens.waitFor("the first page", () -> feed.adapter.getCount() == 10);
        Screens.tap(feed.refreshListView, "Add tag");
        AddTagView addTag = main.findViewById(R.id.activity_main_add_tag);
        assertEquals(View.VISIBLE, addTag.getVisibility());
        EditText input = addTag.findViewById(R.id.view_tagInput);
        // Input of spaces only is refused with a toast before anything is sent.
        input.setText("   ");
        addTag.findViewById(R.id.view_doAdd).performClick();
        assertEquals("什么也没有输入哦", ShadowToast.getTextOfLatestToast());
        input.setText("dusk walk");
        addTag.findViewById(R.id.view_doAdd).performClick();
        Screens.waitForText(feed.refreshListView, "dusk walk");

        FirstGenLogin.restart();
        // The user is signed out now, so the same tap shows the sign-in dialog instead of the tag
        // input.
        Screens.tap(feed.refreshListView, "Add tag");
        assertNotNull("the sign-in dialog", Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录后才能添加标签"));
    }

    @Test
    public void showsTheEmptyViewWhenTheServerIsDownAndRetries() throws Exception {
        // The old proxy port is kept so it can be restored.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and closing it at once leaves a port nothing listens
        // on, so every request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        HomeVideoFragment feed;
        XCExceptionLayout error;
        try {
            feed = feed(Screens.start(MainActivity.class));
            error = feed.rootLayout.findViewById(R.id.exception_view);
            // The failure arrives asynchronously, so the state of the error view is polled.
            Screens.waitFor("the empty view", () -> error.getExceptionType() == XCExceptionLayout.ExceptionType.Empty_Video);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertNotNull(Screens.findText(error, feed.getString(R.string.empty_video)));
        } finally {
            // Restored before the retry, so the retried request reaches the server.
            System.setProperty("http.proxyPort", port);
        }
        // Tapping the error view loads the feed again.
        error.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.waitFor("the feed after retry", () -> feed.adapter.getCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** The share count of the hot video card that the list binds for the position. */
    private static TextView shareCount(ListAdapter videos, int position, ViewGroup grid) {
        // Passing null as convertView makes the adapter build a new card from its current data.
        return videos.getView(position, null, grid).findViewById(R.id.video_share_num);
    }

    static HomeVideoFragment feed(MainActivity main) {
        // Returns the first HomeVideoFragment among the main screen's fragments, and fails the
        // test if none is attached.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeVideoFragment) {
                return (HomeVideoFragment) f;
            }
        }
        throw new AssertionError("no home feed");
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t, and the finger starts at y 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves in 20-pixel steps from 120 to 1000, 45 moves, so the finger travels 900 pixels
        // down.
        for (int y = 120; y <= 1000; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            // a frame passes between two moves of the finger
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // A second of looper time lets the release finish its posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
