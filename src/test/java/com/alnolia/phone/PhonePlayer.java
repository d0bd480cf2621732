/*
 * Shared helpers for the phone player tests. movie builds an Album whose episodes each hold one
 * one-minute segment registered with ShadowMediaPlayer; play opens KankanPlayerActivity on one
 * episode and blocks until the playback position moves; episodes opens the controller's episode
 * popup. freshProcess resets static state that outlives one test's Application, and play always
 * calls it first, so each test sees the player as a newly started process would.
 */
package com.alnolia.phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.player.PlaySession;
import com.alnolia.phone.storage.AppPreferences;
import com.cyvolio.kankan.player.KankanPlayerActivity;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.quavelio.ttkankan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import testsupport.Screens;

/** The phone core's tests meet it in the player: a movie, its player screen, the episode list. */
public final class PhonePlayer {

    private PhonePlayer() {
    }

    /** A free movie of one-minute episodes, one season each, as the detail screens hand it over. */
    public static Album movie(int id, int episodes) {
        // Each container is built with the same count as the slots filled below: episodes seasons,
        // one episode per season, one segment per episode.
        Album album = new Album(episodes);
        album.id = id;
        album.name = "Movie " + id;
        album.type = 1;
        album.isFree = true;
        for (int n = 0; n < episodes; n++) {
            Season season = new Season(1);
            // Ids and titles are 1-based while the slot n is 0-based; for movie 601 and n = 1 the
            // season has id 2, title Ep2 and a segment file ending in 601-2.mp4.
            season.id = n + 1;
            season.title = "Ep" + (n + 1);
            Season.Episode episode = new Season.Episode(1);
            episode.number = 1;
            Season.Episode.Segment segment = new Season.Episode.Segment();
            segment.url = "http://media.player.example/phone/" + id + "-" + (n + 1) + ".mp4";
            segment.index = 1;
            // Registering the URL gives the shadow player a 60000 ms duration and no preparation
            // delay for this source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(segment.url),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            episode.setSegment(segment, 0);
            season.setEpisode(episode, 0);
            album.setSeason(season, n);
        }
        return album;
    }

    /**
     * What a new process starts with: Robolectric makes one Application a test, while the phone
     * core's preferences singleton keeps the first one's settings and the player's static flags
     * keep what other screens' players set.
     */
    public static void freshProcess() {
        // Nulling the singleton's static field through reflection drops settings held over from an
        // earlier test's Application.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // All four player flags are cleared, whatever another screen's player left in them.
        PlayerUtils.setFlagD(false);
        PlayerUtils.setFlagE(false);
        PlayerUtils.setFlagF(false);
        PlayerUtils.setFlagG(false);
    }

    /** Opens the player on the movie's episode from inside the app and waits until it plays. */
    public static ActivityController<KankanPlayerActivity> play(Album album, int episode) {
        freshProcess();
        // The intent below carries no album or episode; they are handed over through PlaySession
        // before the activity starts.
        PlaySession.startPlayback(album, episode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KankanPlayerActivity.class)
                .putExtra("inner_launch_player", true).putExtra("PLAY_MODE", 0).putExtra("referer", "1");
        // setup drives the activity through create, start and resume before the test goes on.
        ActivityController<KankanPlayerActivity> player = Screens.opened(Robolectric.buildActivity(KankanPlayerActivity.class, intent).setup());
        // Surfaces are made for the views of the whole window before waiting on playback.
        Screens.createSurfaces(player.get().getWindow().getDecorView());
        Screens.waitFor("playback", () -> {
            // Each poll advances the paused main looper by 200 ms, so the shadow player's clock
            // moves and getPosition rises above 0 once playback runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view(player).getPosition() > 0;
        });
        return player;
    }

    public static KankanPlayerView view(ActivityController<KankanPlayerActivity> player) {
        return player.get().findViewById(R.id.player_view);
    }

    /** Opens the episode list of the large controller: its grid of episodes. */
    public static GridView episodes(ActivityController<KankanPlayerActivity> player) {
        // The entry to the episode list has the id audio_track_layout; clicking it shows a
        // PopupWindow, which the application shadow returns as the latest popup.
        View entry = player.get().findViewById(R.id.audio_track_layout);
        entry.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.episode_grid);
    }
}
