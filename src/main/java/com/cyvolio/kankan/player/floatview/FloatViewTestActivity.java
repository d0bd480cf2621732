/*
 * Moves one FloatPlayerView in and out of two parents to exercise it: playInRoot and
 * playInContainer add it to the root layout or the container, which attaches it, then set the
 * listener, prepare a fixed test source and start it. stopInRoot and stopInContainer release it
 * and remove it. The view is built in onCreate but stays detached until a play method runs, so the
 * forwarded lifecycle calls have no effect before then. Each parent has its own flag, so repeated
 * play or stop calls for the same parent do nothing.
 */
package com.cyvolio.kankan.player.floatview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.core.KankanVideoView;

public class FloatViewTestActivity extends Activity {

    private Button playButton;
    private Button stopButton;

    private RelativeLayout rootLayout;
    private LinearLayout containerLayout;
    private KankanVideoView videoView;

    private FloatPlayerView playerView;
    private boolean playingInRoot = false;
    private boolean playingInContainer = false;
    private VideoInfo2 videoSource;
    private Button toggleButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_float_view_test);

        playButton = (Button) findViewById(AppResources.id.play_button);
        stopButton = (Button) findViewById(AppResources.id.stop_button);
        rootLayout = (RelativeLayout) findViewById(AppResources.id.root_layout);
        containerLayout = (LinearLayout) findViewById(AppResources.id.container_layout);

        playButton.setOnClickListener(new TestPlayClickListener(this));
        stopButton.setOnClickListener(new TestStopClickListener(this));

        playerView = new FloatPlayerView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FloatPlayerView ignores these while detached, so they matter only after a play method
        // has added it.
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.onDestroy();
        }
    }

    /**
     * Handed to the view in each play method before prepare, so errors raised at once by prepare
     * still reach it.
     */
    private FloatPlayerView.PlayerListener playerListener = new TestFloatViewListener(this);

    final void playInRoot() {
        if (!playingInRoot) {
            playingInRoot = true;
            // A new source object is built on each play, with the same fixed path and url values.
            videoSource = new VideoInfo2();
            videoSource
                    .setPath("http://203.0.113.10/mmsvideopublic.m1905.com/2015/11/04/v20151104ITN6GWSW7BQ7YVTJ/v20151104ITN6GWSW7BQ7YVTJ.flv?wshc_tag=0&wsts_tag=5639ee38&wsid_tag=7407e976&wsiphost=ipdbm");
            videoSource.setUrl("251937");

            // Wrap-content params centered in a RelativeLayout parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Adding to an attached parent runs onAttachedToWindow at once, which prepare and
            // start need.
            rootLayout.addView(playerView, lp);
            playerView.setListener(playerListener);
            playerView.prepare(videoSource);
            playerView.start();
        }
    }

    /**
     * release runs before removeView, because after detaching it does nothing.
     */
    final void stopInRoot() {
        if (playingInRoot) {
            playingInRoot = false;
            playerView.release();
            rootLayout.removeView(playerView);
        }
    }

    /**
     * Same steps as playInRoot with containerLayout as the parent; converting the params for a
     * LinearLayout keeps the size but drops the centering rule.
     */
    final void playInContainer() {
        if (!playingInContainer) {
            playingInContainer = true;
            videoSource = new VideoInfo2();
            videoSource
                    .setPath("http://203.0.113.10/mmsvideopublic.m1905.com/2015/11/04/v20151104ITN6GWSW7BQ7YVTJ/v20151104ITN6GWSW7BQ7YVTJ.flv?wshc_tag=0&wsts_tag=5639ee38&wsid_tag=7407e976&wsiphost=ipdbm");
            videoSource.setUrl("251937");

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerLayout.addView(playerView, lp);
            playerView.setListener(playerListener);
            playerView.prepare(videoSource);
            playerView.start();
        }
    }

    /**
     * Release comes before removeView for the same reason as in stopInRoot.
     */
    final void stopInContainer() {
        if (playingInContainer) {
            playingInContainer = false;
            playerView.release();
            containerLayout.removeView(playerView);
        }
    }
}
