/*
 * Robolectric tests for the Kankan player run in landscape, on an album that two episodes make up,
 * each with a 320p and a 480p segment whose media ShadowMediaPlayer reports as 60 seconds long.
 * album() builds the album and hands it to PlaySession before start() launches the activity,
 * creates its surfaces and lets two seconds of playback run. The tests then drive the player
 * through clicks, popup lists, touch swipes and idle time, and read back position, texts and
 * visibility. Other tests play a URL that fails to open, a local file opened from outside, and an
 * intent routed to the exported player. Before each test the network is set to Wi-Fi and
 * PhonePlayer.freshProcess() runs.
 */
package com.cyvolio.kankan.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.idle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.phone.PhonePlayer;
import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.player.PlaySession;
import com.cyvolio.kankan.player.caption.CaptionTextView;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.widget.KankanCoverView;
import com.quavelio.app.AppResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.Screens;

/** The Kankan player, full screen (the host turned to landscape), on an album from the stand-in's media. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class KankanPlayerActivityTest {

    /**
     * The two numbers are the episode and the height, so media(1, 320) gives river-ep1-320.mp4.
     */
    private static final String MEDIA = "http://vod.player.example/media/river-ep%d-%d.mp4";

    /**
     * The activity started by start(), which the helpers below read from.
     */
    private KankanPlayerActivity player;

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Before
    public void onWifi() {
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        PhonePlayer.freshProcess();
    }

    /** What a detail screen hands the player: two episodes at 320p and 480p, with their caption ids. */
    private static Album album() {
        // The album has two seasons. Each season holds one episode with two segments: index 1 is
        // the 320 segment and index 2 the 480 segment.
        Album album = new Album(2);
        album.name = "长河落日";
        album.area = "6B1F0C3E9A7D4E2B8C5A1F0E3D2C1B0A99887766";
        album.director = "C0FFEE01";
        for (int s = 0; s < 2; s++) {
            Season season = new Season(1);
            season.title = "第" + (s + 1) + "集";
            season.setEpisode(new Season.Episode(2), 0);
            for (int q = 1; q <= 2; q++) {
                Season.Episode.Segment segment = new Season.Episode.Segment();
                segment.index = q;
                segment.url = media(s + 1, q == 1 ? 320 : 480);
                season.episodes[0].setSegment(segment, q - 1);
            }
            album.setSeason(season, s);
        }
        // The album is handed to PlaySession, starting at index 0, before any activity exists. For
        // that reason startAlbum() calls album() before start().
        PlaySession.startPlayback(album, 0);
        return album;
    }

    private static String media(int episode, int height) {
        String url = String.format(MEDIA, episode, height);
        // MediaInfo(60000, 10) gives a 60-second duration and a 10 ms preparation delay for this
        // URL, which lets the shadow media player open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(60000, 10));
        return url;
    }

    private void start(Intent intent) {
        player = Screens.start(KankanPlayerActivity.class, intent);
        // The surfaces are created by hand so the player can attach its display. The two seconds
        // of idle time then let it prepare and begin playing.
        Screens.createSurfaces(player.getWindow().getDecorView());
        idle(2000);
    }

    private Album startAlbum() {
        Album album = album();
        // With inner_launch_player and PLAY_MODE 0, the player is expected to take the album from
        // PlaySession instead of from intent extras.
        start(new Intent().putExtra("inner_launch_player", true).putExtra("PLAY_MODE", 0));
        return album;
    }

    private int position() {
        return player.playerView.getPosition();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * The coordinates are fractions of the player view. The swipe sends a down event, five moves
     * 20 ms apart and an up at 120 ms; for example, 0.2 to 0.7 of the width covers half the
     * screen.
     */
    private void swipe(float x0, float y0, float x1, float y1) {
        int w = player.playerView.getWidth();
        int h = player.playerView.getHeight();
        long t = SystemClock.uptimeMillis();
        player.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int i = 1; i <= 5; i++) {
            player.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    (x0 + (x1 - x0) * i / 5) * w, (y0 + (y1 - y0) * i / 5) * h, 0));
        }
        player.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
        idle(100);
    }

    private ListView popupList(int listId) {
        // Only the most recent popup window is read, so the call must follow the click that opens
        // it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(listId);
    }

    @Test
    public void playsTheAlbumPausesSeeksAndGoesToTheNextEpisode() {
        startAlbum();
        assertEquals("长河落日 第1集", text(AppResources.ViewIds.title_text));
        int playing = position();
        // Two seconds of idle time during start() should put playback past one second.
        assertTrue(playing > 1000);

        player.findViewById(AppResources.ViewIds.play_pause_button).performClick();
        idle(1000);
        // While paused, a second of idle time must leave the position unchanged.
        assertEquals(playing, position());
        player.findViewById(AppResources.ViewIds.play_pause_button).performClick();
        idle(1000);
        assertTrue(position() > playing);

        swipe(0.2f, 0.5f, 0.7f, 0.5f);
        // More than 20000 ms of a 60000 ms video shows a horizontal swipe seeks forward in
        // proportion to its length.
        assertTrue("a swipe across half the screen seeks ahead", position() > 20000);

        View panel = player.findViewById(AppResources.ViewIds.panel_layout);
        panel.findViewById(AppResources.ViewIds.next_button).performClick();
        idle(2000);
        assertEquals("长河落日 第2集", text(AppResources.ViewIds.title_text));
        // The next episode starts from its beginning, so after two seconds the position is between
        // one and five seconds.
        assertTrue(position() > 1000 && position() < 5000);
    }

    @Test
    public void switchesQualityWhereItPlays() {
        startAlbum();
        assertEquals("标清", text(AppResources.ViewIds.quality_text));
        int before = position();

        player.findViewById(AppResources.ViewIds.quality_layout).performClick();
        ListView levels = popupList(AppResources.id.selection_list);
        assertEquals(2, levels.getCount());
        // Two levels are listed, and item 0 is expected to change the label away from the first
        // one shown.
        shadowOf(levels).performItemClick(0);
        idle(1000);

        assertEquals("流畅", text(AppResources.ViewIds.quality_text));
        // Switching quality must not restart the video: the position is at least where it was
        // before.
        assertTrue(position() >= before);
    }

    @Test
    public void theEpisodesOfASourceShownAsAGridAreListedInFiveColumns() {
        // displayMode is changed on the album that PlaySession already holds, after the player has
        // started.
        startAlbum().displayMode = 1;

        player.findViewById(AppResources.ViewIds.audio_track_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView episodes = popup.getContentView().findViewById(AppResources.id.episode_grid);
        Screens.waitFor("the episode grid", () -> episodes.getNumColumns() == 5);
    }

    @Test
    public void showsCaptionsFromTheCaptionFileTheServerLists() {
        startAlbum();
        player.findViewById(AppResources.ViewIds.caption_layout).performClick();
        Screens.waitFor("caption list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView captions = popupList(AppResources.id.caption_list);
        // The list holds an entry for adding a caption plus the video's two captions, so item 1 is
        // the first caption.
        assertEquals("add-caption entry and the two captions of the video", 3, captions.getCount());

        shadowOf(captions).performItemClick(1);
        Screens.waitForToast("加载字幕成功");
        CaptionTextView caption = find(player.playerView, CaptionTextView.class);
        // The view reads the parsed captions on a thread of its own; the player's next position
        // update after that shows the line.
        Screens.waitFor("first caption", () -> {
            idle(100);
            return caption.getText().length() > 0;
        });
        assertEquals("第一句：渡口到了", caption.getText().toString());
        // Three more seconds of playback move the caption on to its second line.
        idle(3000);
        assertEquals("第二句：船要开了", caption.getText().toString());
    }

    @Test
    public void swipesSetVolumeAndBrightnessUnlessLocked() {
        startAlbum();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // A swipe that starts and ends at the same point acts as a tap.
        swipe(0.5f, 0.5f, 0.5f, 0.5f);
        assertTrue("a tap shows the controller", player.findViewById(AppResources.ViewIds.lock_view).isShown());

        // A vertical swipe on the right side sets the volume, and one on the left side sets the
        // brightness.
        swipe(0.8f, 0.8f, 0.8f, 0.2f);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(volume > 0);
        swipe(0.2f, 0.8f, 0.2f, 0.2f);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);

        player.findViewById(AppResources.ViewIds.lock_view).performClick();
        // With the lock on, a downward swipe must leave the volume as it was. Once unlocked, the
        // same swipe lowers it.
        swipe(0.8f, 0.2f, 0.8f, 0.8f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(AppResources.ViewIds.lock_view).performClick();
        swipe(0.8f, 0.2f, 0.8f, 0.8f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < volume);
    }

    @Test
    public void showsBufferingWhileTheStreamStalls() {
        album();
        // The stall is placed in the 480 segment of episode 1, which is the one this test plays:
        // an underrun at 3000 ms that lasts 1000 ms.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(String.format(MEDIA, 1, 480)))
                .scheduleBufferUnderrunAtOffset(3000, 1000);
        start(new Intent().putExtra("inner_launch_player", true).putExtra("PLAY_MODE", 0));
        View buffering = player.findViewById(AppResources.ViewIds.buffering_percent_text);
        assertTrue(!buffering.isShown());
        // Counting start()'s two seconds, playback passes 3000 ms during this wait and is inside
        // the stall. The next second takes it past the stall, and the buffering text hides again.
        idle(1500);
        assertTrue(buffering.isShown());
        idle(1000);
        assertTrue(!buffering.isShown());
    }

    @Test
    public void showsTheErrorCoverWhenTheVideoCannotBeOpenedAndRetries() {
        String url = "http://vod.player.example/media/missing.mp4";
        // Any attempt to open this URL throws an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("404"));
        // PLAY_MODE 1 plays the URL and title given in the intent's arrays instead of an album.
        start(new Intent().putExtra("inner_launch_player", true).putExtra("PLAY_MODE", 1)
                .putExtra("TITLE", new String[]{"失踪的片子"}).putExtra("URL", new String[]{url}));
        assertTrue(player.findViewById(AppResources.ViewIds.cover_error_layout).isShown());
        assertEquals("Play error,错误码（1,0）", text(AppResources.ViewIds.cover_error_text));

        // resetStaticState clears every registered exception and media info, so the URL is
        // registered again as playable before the retry.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(60000, 10));
        // The test retries through this cover button. The error cover must then hide and playback
        // must move on.
        player.findViewById(AppResources.ViewIds.cover_weibo_layout).performClick();
        idle(1000);
        assertTrue(!player.findViewById(AppResources.ViewIds.cover_error_layout).isShown());
        assertTrue(position() > 0);
    }

    @Test
    public void anAdLaunchWithoutAPlayListClosesWithTheErrorToast() {
        player = Screens.start(KankanPlayerActivity.class,
                new Intent().putExtra("inner_launch_player", true).putExtra("referer", "104"));
        assertTrue(player.isFinishing());
        assertEquals(player.getString(AppResources.StringIds.play_error), ShadowToast.getTextOfLatestToast());
    }

    /** A video file of the device, as a file manager hands it on. */
    private static Uri localClip() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // An empty file is made so the path exists. Its media info is registered by path, so the
        // shadow player treats it as a 60-second clip.
        new FileOutputStream(file).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(60000, 10));
        return Uri.fromFile(file);
    }

    @Test
    public void playsALocalFileOpenedFromOutsideAndReplaysItAtTheEnd() throws IOException {
        start(new Intent(Intent.ACTION_VIEW, localClip()));
        assertEquals("clip.mp4", text(AppResources.ViewIds.title_text));
        assertTrue(position() > 1000);

        // Idling for the whole 60 seconds plays the clip to its end, where the replay cover is
        // shown.
        idle(60000);
        assertTrue(player.findViewById(AppResources.ViewIds.cover_replay_layout).isShown());
        // This cover button restarts the clip from the beginning.
        player.findViewById(AppResources.ViewIds.cover_qq_layout).performClick();
        idle(2000);
        assertTrue(!player.findViewById(AppResources.ViewIds.cover_replay_layout).isShown());
        assertTrue(position() > 1000 && position() < 5000);
    }

    @Test
    public void theBackButtonOfTheCoverAtTheEndLeavesThePlayer() throws IOException {
        start(new Intent(Intent.ACTION_VIEW, localClip()));
        idle(60000);
        KankanCoverView cover = find(player.playerView, KankanCoverView.class);
        assertTrue(cover.findViewById(AppResources.ViewIds.cover_replay_layout).isShown());
        Screens.tap(cover.findViewById(AppResources.ViewIds.action_layout));
        assertTrue(player.isFinishing());
    }

    /** Another app views a local video: the system picks the export player, which asks on mobile data. */
    @Test
    public void anotherAppsLocalVideoOpensTheExportPlayerWhichAsksOnMobileDataThenPlays() throws IOException {
        Screens.setNetwork(ConnectivityManager.TYPE_MOBILE);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(localClip(), "video/mp4");
        // Resolving through the package manager checks the manifest: a video/mp4 view intent must
        // reach the export activity, and that activity must be exported.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(KankanPlayerExportActivity.class.getName(), target.name);
        assertTrue(target.exported);

        KankanPlayerExportActivity export = Screens.start(KankanPlayerExportActivity.class,
                view.setClassName(target.packageName, target.name));
        Screens.createSurfaces(export.getWindow().getDecorView());
        // The mobile-data dialog appears because the network is set to mobile. In this test its
        // negative button is what lets playback go on.
        ShadowDialog.getLatestDialog().findViewById(AppResources.ViewIds.negative_button).performClick();
        idle(2000);
        KankanPlayerView playerView = export.findViewById(AppResources.ViewIds.player_view);
        assertEquals("clip.mp4", ((TextView) export.findViewById(AppResources.ViewIds.title_text)).getText().toString());
        assertTrue(playerView.getPosition() > 1000);
    }

    @Test
    public void floatWindowButtonStopsThePlayerAndGoesHome() {
        startAlbum();
        player.findViewById(AppResources.ViewIds.float_window_layout).performClick();
        // The float-window button is expected to start the home screen, and the player's position
        // stops moving after that.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        int stopped = position();
        idle(1000);
        assertEquals(stopped, position());
    }

    /**
     * A depth-first search that checks the root first and returns the first view of the given
     * type, or null if the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
