/*
 * Hosts YiPlayerFragment in a 16:9 container and, for live playback, shows a countdown view, a
 * live view or an ended view around it. onCreate reads the PlayDataType extra: 0 only sets the
 * type, 1 adds the fragment and runs EpisodeLoadTask, and 2 adds the fragment and runs
 * LiveInfoTask. Live playback runs as a small state machine: handleLiveInfo stores the LiveBean,
 * initDataManagers picks a view from its state, and stateHandler messages drive the one-second
 * countdown, the switch to live, and the end five minutes later or on onPlayComplete. The
 * MediaController callbacks switch between the portrait and the fullscreen landscape layout.
 */
package com.alnolia.yiplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.util.DensityUtils;
import com.alnolia.phone.util.StringUtils;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;
import com.alnolia.yiplayer.data.EpisodeListStore;

import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.yiplayer.data.LiveBean;
import com.alnolia.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class YiPlayerActivity extends KankanBaseStartupActivity implements MediaController.PlayModeListener
{

    private static final String TAG9 = "YiPlayerActivity";

    /**
     * These values serve both as LiveBean.state values and as stateHandler message codes. As
     * messages, STATE_UPCOMING means the countdown has reached the start, STATE_LIVE is the
     * one-second countdown tick, and STATE_ENDED shows the ended view.
     */
    private static final int STATE_UPCOMING = 0;
    private static final int STATE_LIVE = 1;
    private static final int STATE_ENDED = 2;

    private int liveId;
    private int liveType;
    private boolean playbackStarted;
    private VideoView.PlayDataType playDataType;

    private LinearLayout playerContainer;
    private RelativeLayout topBar;
    private RelativeLayout backButtonLayout;
    private TextView titleView;

    YiPlayerFragment playerFragment;
    private FragmentManager fragmentManager;

    private TextView liveDescView;
    private ImageView liveLogoView;
    private TextView liveTitleView;
    private TextView liveStateView;
    private TextView liveContentView;
    private String liveImageUrl;
    private String liveChannelId;
    private LiveInfoTask liveInfoTask;
    EpisodeLoadTask episodeTask;

    private int cachedValue;
    private int playDataTypeExtra;

    public LiveBean mLiveBean;

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, which
     * lets every case touch views; returning true marks each message as handled.
     */
    Handler stateHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case STATE_UPCOMING:
                // Without a LiveBean the start cannot be shown, so the info is fetched again.
                // Otherwise the broadcast is marked live, liveState moves to 2, and the end is
                // scheduled 300000 ms (five minutes) later.
                if (mLiveBean == null)
                {
                    loadLiveInfo(liveChannelId);
                }
                else
                {
                    mLiveBean.state = 1;
                    liveState = 2;
                    initDataManagers();
                    stateHandler.sendEmptyMessageDelayed(STATE_ENDED, 300000L);
                }

                break;
            case STATE_LIVE:
                updateCountdown();

                // Advance the reference clock by the one-second tick
                KankanPlayerSDK.getInstance();
                KankanPlayerSDK.lastInitTime += 1000L;
                break;
            case STATE_ENDED:
                showEndedState();
                break;
            default:
                break;
            }
            return true;
        }
    });
    /**
     * Portrait player height, 9/16 of the display width; it stays 0 if the width is not positive,
     * and onPortraitMode then falls back to 200 dp.
     */
    private int playerHeight = 0;
    /**
     * Tracks which LiveInfoTask result comes next: handleLiveInfo treats a result at 0 as upcoming
     * and at 1 as live, and then moves the value on; 2 means the broadcast was set live.
     */
    private int liveState = 0;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setCurrentActivity(this);

        setContentView(R.layout.activity_yiplayer);
        Logger.debug(TAG9, "onCreate");
        playerContainer = (LinearLayout) findViewById(R.id.ll_player_fragment);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        backButtonLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backButtonLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);

        liveDescView = (TextView) findViewById(R.id.tv_live_desc);
        liveLogoView = (ImageView) findViewById(R.id.iv_live_content_logo);
        liveTitleView = (TextView) findViewById(R.id.tv_live_title);
        liveStateView = (TextView) findViewById(R.id.tv_live_state);
        liveContentView = (TextView) findViewById(R.id.tv_live_content_des);

        Intent intent = getIntent();
        liveId = intent.getIntExtra("id", -1);
        liveType = intent.getIntExtra("type", -1);
        playbackStarted = false;
        playDataTypeExtra = intent.getIntExtra("PlayDataType", 0);

        // Fixed channel id passed to every LiveInfoTask request.
        liveChannelId = "10013";
        liveImageUrl = intent.getStringExtra("live_img");

        // The same extra is read again here. Only 0, 1 and 2 are handled, so any other value
        // leaves playDataType null and adds no fragment.
        int playDataType = intent.getIntExtra("PlayDataType", 0);
        if (playDataType == 0)
        {
            this.playDataType = VideoView.PlayDataType.DATA_SOURCE;
        }
        else if (playDataType == 1)
        {
            this.playDataType = VideoView.PlayDataType.DATA_STREAM;
            // initPlayerFragment must run after playerContainer is looked up above, because it
            // clears that container and adds the fragment to it.
            initPlayerFragment();
            clearSubscriptions();
        }
        else if (playDataType == 2)
        {
            this.playDataType = VideoView.PlayDataType.LIVE_STREAM;
            initPlayerFragment();
            loadLiveInfo(liveChannelId);
        }

        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        if (width > 0)
        {
            // Example: a width of 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607.
            playerHeight = (int) (width * 9.0D / 16.0D);
        }

        if (playerHeight > 0)
        {
            // The cast requires the container's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            if (params == null)
            {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
            }
            else
            {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = playerHeight;
            }
            playerContainer.setLayoutParams(params);

            // The logo image gets the same size, so it covers the player area while the player is
            // hidden.
            params = (RelativeLayout.LayoutParams) liveLogoView.getLayoutParams();
            if (params == null)
            {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
            }
            else
            {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = playerHeight;
            }
            liveLogoView.setLayoutParams(params);
        }
    }

    public String getLiveTitle()
    {
        return mLiveBean == null ? null : mLiveBean.title;
    }

    /**
     * Starts the episode check. Any running EpisodeLoadTask is cancelled first, so only one result
     * arrives. From API 11 on, the task runs on THREAD_POOL_EXECUTOR so it does not wait behind
     * other AsyncTasks on the serial default executor.
     */
    @TargetApi(11)
    private void clearSubscriptions()
    {
        if (episodeTask != null)
        {
            episodeTask.cancel(true);
            episodeTask = null;
        }
        episodeTask = new EpisodeLoadTask();

        if (Build.VERSION.SDK_INT < 11)
        {
            episodeTask.execute(new Void[0]);
        }
        else
        {
            episodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    private class EpisodeLoadTask extends AsyncTask<Void, Void, Boolean>
    {
        protected Boolean doInBackground(Void[] params)
        {
            return checkEpisodesAvailable(params);
        }

        protected void onPostExecute(Boolean result)
        {
            onEpisodesChecked(result);
        }

        protected Boolean checkEpisodesAvailable(Void[] params)
        {
            Boolean valid = false;
            if ((!isCancelled()) && (playDataType == VideoView.PlayDataType.DATA_STREAM))
            {
                Logger.debug("YiPlayerActivity", "下载库点播");
            }
            return valid;
        }

        /**
         * Runs on the UI thread after doInBackground. A true result turns on playlist mode in the
         * fragment; any other result logs a warning and closes the activity.
         */
        protected void onEpisodesChecked(Boolean valid)
        {
            if (valid.booleanValue())
            {
                if (playerFragment != null)
                {
                    Logger.debug("YiPlayerActivity", "LoadEpisodesTask,onPostExecute");
                    playerFragment.setPlaylistMode(true);
                }
            }
            else
            {
                Logger.warn("YiPlayerActivity", "剧集列表为空");
                finish();
            }
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.debug(TAG9, "onRestoreInstanceState");
    }

    protected void onStart()
    {
        super.onStart();
        Logger.debug(TAG9, "onStart");
    }

    protected void onRestart()
    {
        super.onRestart();
        Logger.debug(TAG9, "onRestart");
    }

    protected void onResume()
    {
        super.onResume();
        Logger.debug(TAG9, "onResume");
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Logger.debug(TAG9, "onNewIntent");
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Logger.debug(TAG9, "onSaveInstanceState");
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistableState)
    {
        super.onSaveInstanceState(outState, outPersistableState);
        Logger.debug(TAG9, "onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Logger.debug(TAG9, "onRestoreInstanceState");
    }

    protected void onPause()
    {
        super.onPause();
        Logger.debug(TAG9, "onPause");
    }

    protected void onStop()
    {
        super.onStop();
        Logger.debug(TAG9, "onStop");
        // cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
        // instead of onPostExecute, so no view updates arrive after stop; onStart does not restart
        // the tasks.
        if (this.liveInfoTask != null)
        {
            this.liveInfoTask.cancel(true);
            this.liveInfoTask = null;
        }
        if (this.episodeTask != null)
        {
            this.episodeTask.cancel(true);
            this.episodeTask = null;
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Drops queued countdown ticks and the delayed end message, so none of them runs against a
        // destroyed activity.
        stateHandler.removeCallbacksAndMessages(null);
        Logger.debug(TAG9, "onDestroy");
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG9, "onConfigurationChanged");
    }

    public void onLowMemory()
    {
        super.onLowMemory();
        Logger.debug(TAG9, "onLowMemory");
    }

    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        Logger.debug(TAG9, "onTrimMemory");
    }

    public void onBackPressed()
    {
        super.onBackPressed();
        Logger.debug(TAG9, "onBackPressed");
    }

    /**
     * Removing a pending STATE_ENDED first keeps only one end transition queued, whether it came
     * from the five-minute timer or from here.
     */
    public void onPlayComplete()
    {
        if (stateHandler != null)
        {
            stateHandler.removeMessages(STATE_ENDED);
            stateHandler.sendEmptyMessage(STATE_ENDED);
        }
    }

    /**
     * Maps the LiveBean state to a view: 0 shows the countdown, 1 the live player and 2 the ended
     * view; other values and a null bean change nothing.
     */
    private void initDataManagers()
    {
        if (mLiveBean != null)
        {
            if (mLiveBean.state == STATE_UPCOMING)
            {
                afterInit();

            }
            else if (mLiveBean.state == STATE_LIVE)
            {
                showLiveState();
            }
            else if (mLiveBean.state == STATE_ENDED)
            {
                showEndedState();
            }
        }

    }

    /**
     * Hides the player with INVISIBLE so its space stays reserved, shows the logo image in its
     * place, fills in the labels and starts the countdown loop.
     */
    private void afterInit()
    {
        if (mLiveBean != null)
        {
            playerContainer.setVisibility(View.INVISIBLE);
            titleView.setText("直播");
            if (!StringUtils.isEmpty(liveImageUrl))
            {
                try
                {
                    // An OutOfMemoryError from image loading is caught and logged, so the screen
                    // carries on without the logo.
                    ImageLoader.getInstance().load(this, liveImageUrl, liveLogoView);
                }
                catch (OutOfMemoryError e)
                {
                    Logger.error("ImgLoader", "error = " + e.getMessage());
                }
            }

            liveLogoView.setVisibility(View.VISIBLE);
            liveStateView.setText("即将开始");
            liveContentView.setText(mLiveBean.description);
            updateCountdown();

        }
    }

    /**
     * Counts down from the parsed start time to a reference time, which is
     * KankanPlayerSDK.lastInitTime when positive and the device clock otherwise. If more than one
     * second remains, a STATE_LIVE tick is queued for one second later, and that tick calls back
     * here; otherwise STATE_UPCOMING is sent at once. If the start time fails to parse, the error
     * is logged and nothing is queued, so the countdown stops.
     */
    private void updateCountdown()
    {
        if ((mLiveBean == null) || (mLiveBean.startTime == null))
        {
            return;
        }
        try
        {
            String timeFormat = "yyyy/MM/dd HH:mm:ss";
            // Uses the default locale and time zone. With separators between the fields, parsing
            // also accepts the unpadded values that handleLiveInfo writes.
            SimpleDateFormat datetimeFormatter = new SimpleDateFormat(timeFormat);
            Date starttime = datetimeFormatter.parse(mLiveBean.startTime);

            Date endtime = null;

            KankanPlayerSDK.getInstance();
            if (KankanPlayerSDK.lastInitTime > 0L)
            {
                KankanPlayerSDK.getInstance();
                endtime = new Date(KankanPlayerSDK.lastInitTime);
            }
            else
            {
                endtime = new Date();
            }

            Logger.debug(TAG9, "updateRemindTime,start:" + starttime + ",now:" + endtime);
            String differ = caculateDateDiff(endtime, starttime);
            String pre = "直播将在 ";
            String last = " 后开始，敬请期待";
            String preLiveRemindTime = pre + differ + last;
            Logger.debug(TAG9, "preLiveUI,differ:" + differ);

            this.liveDescView.setText(preLiveRemindTime);

            long different = starttime.getTime() - endtime.getTime();

            Logger.debug(TAG9, "updateRemindTime:different:" + different);
            // Tick every second until the start time is reached
            if ((different > 1000L) && (this.stateHandler != null))
            {
                this.stateHandler.sendEmptyMessageDelayed(STATE_LIVE, 1000L);
            }
            else if (this.stateHandler != null)
            {
                this.stateHandler.sendEmptyMessage(STATE_UPCOMING);
            }
        }
        catch (ParseException e)
        {
            Logger.error(TAG9, e.getMessage());
        }

    }

    /**
     * Splits dateTo minus dateFrom into hours, minutes and seconds, with no zero padding. Example:
     * 90061000 ms is 1 day, 1 h, 1 min and 1 s, and folding the day into the hours gives 25：1：1.
     * Java's remainder keeps the sign, so a negative difference gives negative parts: -1500 ms
     * gives 0：0：-1.
     */
    public String caculateDateDiff(Date dateFrom, Date dateTo)
    {
        if ((dateFrom == null) || (dateTo == null))
        {
            return null;
        }

        long different = dateTo.getTime() - dateFrom.getTime();
        long secondsInMilli = 1000L;
        long minutesInMilli = secondsInMilli * 60L;
        long hoursInMilli = minutesInMilli * 60L;
        long daysInMilli = hoursInMilli * 24L;
        long elapsedDays = different / daysInMilli;
        different %= daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different %= hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different %= minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        // Days are folded into the hour count
        elapsedHours += 24L * elapsedDays;
        return elapsedHours + "：" + elapsedMinutes + "：" + elapsedSeconds;
    }

    /**
     * Shows the player, hides the countdown text and passes the live streams to the fragment.
     */
    private void showLiveState()
    {
        if (mLiveBean != null)
        {
            playerContainer.setVisibility(View.VISIBLE);
            liveDescView.setVisibility(View.GONE);
            liveStateView.setText("直播中");

            loadLiveEpisodes();
        }
    }

    /**
     * Can run from delayed handler messages after the state has been saved, so the removal also
     * uses commitAllowingStateLoss.
     */
    private void showEndedState()
    {
        if ((this.fragmentManager != null) && (this.playerFragment != null))
        {
            FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
            beginTransaction.remove(this.playerFragment);
            beginTransaction.commitAllowingStateLoss();
        }
        playerContainer.setVisibility(View.GONE);
        // onPortraitMode restores the portrait layout and the container size. With a LiveBean, the
        // container is set to INVISIBLE again below, so the logo takes its place.
        onPortraitMode();
        if (mLiveBean != null)
        {
            titleView.setText("直播");

            liveDescView.setVisibility(View.VISIBLE);
            liveDescView.setText("直播已结束，谢谢观看");

            if (!StringUtils.isEmpty(liveImageUrl))
            {
                try
                {
                    ImageLoader.getInstance().load(this, liveImageUrl, liveLogoView);
                }
                catch (OutOfMemoryError e)
                {
                    Logger.error("ImgLoader", "error = " + e.getMessage());
                }
            }

            liveLogoView.setVisibility(View.VISIBLE);
            playerContainer.setVisibility(View.INVISIBLE);

            liveStateView.setText("直播结束");
            liveContentView.setText(mLiveBean.description);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Passes all intent extras on as fragment arguments and attaches the fragment to
     * ll_player_fragment. commitAllowingStateLoss avoids the IllegalStateException that commit
     * throws once the state has been saved.
     */
    private void initPlayerFragment()
    {
        playerContainer.removeAllViews();
        fragmentManager = getSupportFragmentManager();
        playerFragment = new YiPlayerFragment();

        Bundle args = getIntent().getExtras();
        playerFragment.setArguments(args);

        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.ll_player_fragment, playerFragment);
        beginTransaction.commitAllowingStateLoss();
    }

    private void loadLiveEpisodes()
    {
        Logger.debug(TAG9, "直播");

        // Builds a list with one episode and one part, holding one URL per stream in stream order,
        // and stores it in EpisodeListStore before turning on playlist mode. Nothing happens when
        // there are no streams.
        if ((mLiveBean != null) && (mLiveBean.streams != null) && (mLiveBean.streams.size() > 0))
        {
            Episode episode = new Episode(1);
            Episode.Part part = new Episode.Part(mLiveBean.streams.size());
            for (int i = 0; i < mLiveBean.streams.size(); i++)
            {
                LiveBean.LiveStreamInfo streamInfo = mLiveBean.streams.get(i);
                Episode.Part.URL url = new Episode.Part.URL();
                url.url = streamInfo.url;
                // profile must be a decimal integer string; otherwise Integer.parseInt throws
                // NumberFormatException, and nothing here catches it.
                url.profile = parseQualityLevel(Integer.parseInt(streamInfo.profile));
                part.setUrl(url, i);
            }

            episode.setPart(part, 0);
            EpisodeList episodeList = new EpisodeList(1);
            episodeList.setEpisode(episode, 0);

            EpisodeListStore.setEpisodeList(episodeList, 0, 0);

            if (playerFragment != null)
            {
                playerFragment.setPlaylistMode(true);
            }
        }
    }

    /**
     * Maps 320, 480 and 720 to levels 1, 2 and 3; any other value gives 0.
     */
    private int parseQualityLevel(int streamProfileLevel)
    {
        int profileLevel = 0;
        if (streamProfileLevel == 320)
        {
            profileLevel = 1;
        }
        else if (streamProfileLevel == 480)
        {
            profileLevel = 2;
        }
        else if (streamProfileLevel == 720)
        {
            profileLevel = 3;
        }
        return profileLevel;
    }

    private void loadLiveInfo(String channelId)
    {
        // Cancels an earlier request, so only the newest result reaches handleLiveInfo; execute
        // uses AsyncTask's default executor.
        if (liveInfoTask != null)
        {
            liveInfoTask.cancel(true);
            liveInfoTask = null;
        }
        liveInfoTask = new LiveInfoTask();
        String[] params = new String[1];
        params[0] = channelId;
        liveInfoTask.execute(params);
    }

    private class LiveInfoTask extends AsyncTask<String, Void, LiveBean>
    {
        protected LiveBean doInBackground(String... channelIds)
        {
            return fetchLiveInfo(channelIds);
        }

        protected void onPostExecute(LiveBean liveBean)
        {
            handleLiveInfo(liveBean);
        }

        protected LiveBean fetchLiveInfo(String... channelIds)
        {
            return null;
        }

        protected void handleLiveInfo(LiveBean liveBean)
        {
            // A null result is logged and ignored, leaving mLiveBean and liveState unchanged.
            if (liveBean == null)
            {
                Logger.error("YiPlayerActivity", "直播信息为空");
                return;
            }
            mLiveBean = liveBean;
            Logger.debug("YiPlayerActivity", "onPostExecute,mLiveBean startTime:" + mLiveBean.startTime);
            // First result: upcoming, starting now; second result: live, ending after five minutes
            if (liveState == STATE_UPCOMING)
            {
                // The start time is set to the current local time, written as year/month/day
                // hour:minute:second with a 1-based month and no zero padding. Because the
                // milliseconds are dropped, updateCountdown finds no time left when it uses the
                // device clock, and it sends STATE_UPCOMING at once.
                mLiveBean.state = 0;
                Calendar cal = new GregorianCalendar();
                Logger.debug("YiPlayerActivity", "onPostExecute,cal:" + cal);
                String startTime = cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/"
                        + cal.get(Calendar.DATE) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)
                        + ":" + cal.get(Calendar.SECOND);
                mLiveBean.startTime = startTime;
                Logger.debug("YiPlayerActivity", "onPostExecute,mLiveBean startTime2:" + mLiveBean.startTime);

                liveState = 1;
            }
            else if (liveState == STATE_LIVE)
            {
                // A result at liveState 1 marks the broadcast live and schedules the end five
                // minutes later.
                mLiveBean.state = 1;
                stateHandler.sendEmptyMessageDelayed(STATE_ENDED, 300000L);
                liveState = 2;
            }
            initDataManagers();
        }
    }

    /**
     * Hides the info area, the top bar and the live icon, turns the background black, stretches
     * the container over its parent and sets the fullscreen window flags; onPortraitMode undoes
     * each of these steps.
     */
    @Override
    public void onLandscapeMode()
    {

        findViewById(R.id.live_info_layout).setVisibility(View.GONE);
        findViewById(R.id.rl_top).setVisibility(View.GONE);
        findViewById(R.id.iv_live).setVisibility(View.GONE);
        findViewById(R.id.rl_live_content).setBackgroundResource(R.color.black);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        if (params == null)
        {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        else
        {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        playerContainer.setLayoutParams(params);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onPortraitMode()
    {

        findViewById(R.id.live_info_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_live).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_live_content).setBackgroundResource(R.drawable.app_default_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();

        if (params == null)
        {
            // Falls back to 200 dp when playerHeight was never computed.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight > 0 ? playerHeight : DensityUtils.dipToPx(this, 200.0F));
        }
        else
        {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = (playerHeight > 0 ? playerHeight : DensityUtils.dipToPx(this, 200.0F));
        }
        playerContainer.setLayoutParams(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * The fragment sees every key event first and consumes it by returning true from
     * handleBackKey; otherwise normal dispatch runs.
     */
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        if ((this.playerFragment != null) && (this.playerFragment.handleBackKey(e)))
        {
            return true;
        }
        return super.dispatchKeyEvent(e);
    }
}
