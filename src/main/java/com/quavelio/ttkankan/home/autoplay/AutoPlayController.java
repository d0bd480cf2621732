/*
 * Drives automatic video playback in a ListView by attaching one shared FloatPlayerView to the
 * player_container of the row that shows the most height. When scrolling becomes idle, a delayed
 * CheckRunnable measures the visible rows and calls playDirectly. playDirectly cancels pending
 * work, stops the current row and posts a PlayRunnable, which fills a VideoInfo2 from the adapter
 * item and starts the player. Player callbacks (onPrepare, onError, onQuit) feed into
 * checkAutoPlayState, which either stops playback or advances to the next row. The shared state
 * playing, playingPosition and currentHolder is reset together by stopPlaying, and each runnable
 * is posted on the list view's queue.
 */
package com.quavelio.ttkankan.home.autoplay;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ScreenSizeUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.HomeVideoListAdapter;
import com.quavelio.ttkankan.adapter.ViewHolder;
import com.quavelio.ttkankan.player.VideoInfoConverter;
import com.cyvolio.kankan.player.floatview.FloatPlayerView;
import com.cyvolio.kankan.player.floatview.VideoInfo2;

/**
 * 自动播放逻辑
 *
 */
public class AutoPlayController implements AbsListView.OnScrollListener, FloatPlayerView.PlayerListener {

    /**
     * Delay before a scheduled PlayRunnable runs, in milliseconds; because playDirectly cancels
     * the pending play first, a burst of requests inside this window starts only the last one.
     */
    private static final int DELAY_MILLIS = 500;
    /**
     * NetworkAlert singleton, used to read the user's mobile-play choice and to show the play
     * dialogs.
     */
    private NetworkAlert playerManager;

    private boolean playing = false;//判断当前是否有视频播放
    /**
     * Set in PlayRunnable.run and reset to -1 by stopPlaying; onScroll skips its visibility test
     * while it is -1.
     */
    private int playingPosition = -1;//当前播放的item位置
    /**
     * onScrollStateChanged and resumeAutoPlay do nothing while this is false, and
     * checkAutoPlayState stops playback.
     */
    private volatile boolean autoPlayEnabled = false;
    private Context context;
    private HomeVideoListAdapter adapter;
    private ListView listView;
    private FloatPlayerView floatPlayerView;
    /**
     * Package-visible so PlayerClickListener can reach the container; null whenever no row owns
     * the player.
     */
    ViewHolder currentHolder;
    /**
     * Last scroll state; onQuit and checkCurrentItem re-evaluate playback only while it is idle.
     */
    private int scrollState;

    private PlayRunnable pendingPlay;
    private CheckRunnable pendingCheck;
    /**
     * A single instance, so onScroll's removeCallbacks can find an earlier post of it before
     * posting again.
     */
    private StopRunnable stopRunnable;

    /**
     * 调用此方法后播放器应处于release状态
     */
    private void stopPlaying() {
        // Releases and detaches the player only while playing, but the position and holder are
        // reset in every case, so a scheduled but not yet started play is cleared as well.
        if (playing) {
            floatPlayerView.release();
            ((RelativeLayout) currentHolder.findView(R.id.player_container)).removeAllViews();
            adapter.showCover(currentHolder);
        }
        playing = false;
        playingPosition = -1;
        currentHolder = null;
    }

    public void postStopPlaying() {
        // Posting defers the stop to the list view's queue instead of running it inside the
        // caller; it is skipped when listView is null.
        if (listView != null && stopRunnable != null) {
            listView.post(stopRunnable);
        }
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * pause float player, lifecycle
     */
    public void pauseFloatPlayer() {
        // Forwards the lifecycle call only while a video is playing.
        if (playing) {
            floatPlayerView.onPause();
        }
    }

    /**
     * resume float player, lifecycle
     */
    public void resumeFloatPlayer() {
        if (playing) {
            floatPlayerView.onResume();
        }
    }

    /**
     * release float player, lifecycle
     */
    public void releaseFloatPlayer() {
        if (playing) {
            floatPlayerView.onDestroy();
        }
    }

    /**
     * Runs after a video fails or quits: it stops playback unless every auto-play condition holds,
     * then advances to the next row or stops on the last one. Example: with 10 items, position 3
     * advances toward 4 and position 9 stops; with position -1 no branch matches and nothing
     * changes.
     */
    private void checkAutoPlayState() {
        if (!canAutoPlay()) {
            stopPlaying();
        } else if (playerManager.isMobilePlayAllowedByUser()) {
            stopPlaying();
        } else if (!autoPlayEnabled) {
            stopPlaying();
        } else if (playingPosition >= 0 && playingPosition < adapter.getCount() - 1) {
            // The check object is reused; advance runs synchronously instead of being posted.
            if (null == pendingCheck) {
                pendingCheck = new CheckRunnable();
            }
            pendingCheck.advance();
        } else if (playingPosition == adapter.getCount() - 1) {
            stopPlaying();
        }
    }

    private void cancelPendingTasks() {
        cancelPendingPlay();
        cancelPendingCheck();
    }

    private void cancelPendingPlay() {
        if (pendingPlay != null) {
            pendingPlay.cancel();
            pendingPlay = null;
        }
    }

    private void schedulePlay(int position, ViewHolder holder) {
        pendingPlay = new PlayRunnable();
        pendingPlay.schedule(position, holder);
    }

    /**
     * 在当前位置请求播放
     */
    public void requestPlay(int position, ViewHolder holder) {
        // Without Wi-Fi, the mobile-network dialog is shown with no button handlers and playback
        // stops.
        if (!NetworkUtil.isWifiConnected(AppContext.getContext())) {
            NetworkAlert.getInstance().showMobileDialog(context, (DialogInterface.OnClickListener) null, (DialogInterface.OnClickListener) null);
            stopPlaying();
        } else if (((RelativeLayout) holder.findView(R.id.player_container)).getChildCount() == 0
                && playerManager.isMobilePlayAllowedByUser()) {
            // Reached only when the container is still empty and the user allowed mobile play: the
            // flag is cleared, and the dialog gets DirectPlayTask, which plays this row, and
            // EmptyTask, which does nothing.
            playerManager.setMobilePlayAllowed(false);
            playerManager.showPlayDialogIfNetwork(context, 0,
                    new DirectPlayTask(this, position, holder), new EmptyTask(this));
        } else {
            playDirectly(position, holder);
        }
    }

    /**
     * 直接播放
     *
     * @param position item
     * @param holder   viewholder
     */
    void playDirectly(int position, ViewHolder holder) {
        // Pending play and check are cancelled first, so only this request can start a video.
        cancelPendingTasks();
        // Reschedules only when a different position is asked for or the current container has
        // lost the player; the same position with the player attached is left as it is.
        if (playingPosition != position ||
                ((RelativeLayout) currentHolder.findView(R.id.player_container)).getChildCount() == 0) {
            if (currentHolder != null) {
                // The old row is stopped first so the shared player is released and detached
                // before PlayRunnable adds it to the new container.
                stopPlaying();
            }
            schedulePlay(position, holder);
        }
    }

    /**
     * 停止自动播放
     */
    public void stopAutoPlay() {
        cancelPendingTasks();
        stopPlaying();
    }

    /**
     * 恢复自动播放
     */
    public void resumeAutoPlay() {
        // A check is scheduled only when no row is bound and nothing plays, so this can never
        // restart a running video.
        if (canAutoPlay() && !playerManager.isMobilePlayAllowedByUser()
                && autoPlayEnabled && currentHolder == null && !playing) {
            scheduleCheck(true);
        }
    }

    /**
     * 延时进行自动播放的检测
     */
    public void scheduleCheck(boolean canDelay) {
        // Replaces pendingCheck with a new CheckRunnable and posts it after the check delay.
        pendingCheck = new CheckRunnable();
        pendingCheck.check(true);
    }

    private void cancelPendingCheck() {
        if (pendingCheck != null) {
            pendingCheck.cancel();
            pendingCheck = null;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before the guard, so onQuit and checkCurrentItem see the real state even while
        // auto-play is off.
        this.scrollState = scrollState;
        if (!canAutoPlay() || playerManager.isMobilePlayAllowedByUser() || !autoPlayEnabled) {
            return;
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //滑动结束时，延时一定时间后再进行自动播放的检测
                scheduleCheck(true);
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                int firstPosition = view.getFirstVisiblePosition();//第一个可见view的位置
                int lastPosition = view.getLastVisiblePosition(); //最后一个可见view的位置
                // Drops queued check and play runs while a finger or a fling moves the list;
                // unlike cancelPendingTasks, this keeps the fields and does not restore the cover.
                listView.removeCallbacks(pendingCheck);
                listView.removeCallbacks(pendingPlay);
                // Stops only when the playing row has left the visible range. With playingPosition
                // -1 the test is true for any range, so stopPlaying then only resets state.
                if (playingPosition < firstPosition || playingPosition > lastPosition) {
                    stopPlaying();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Evaluated on every scroll frame. When the playing row falls outside firstVisibleItem
        // through firstVisibleItem+visibleItemCount-1, pending work is cancelled and exactly one
        // stop is queued. Example: first 5 and count 4 cover rows 5 to 8, so a playing position of
        // 4 or 9 triggers the stop.
        if (canAutoPlay() && !playerManager.isMobilePlayAllowedByUser()
                && listView != null && -1 != playingPosition) {
            if (firstVisibleItem > playingPosition
                    || firstVisibleItem + visibleItemCount - 1 < playingPosition) {
                cancelPendingTasks();
                listView.removeCallbacks(stopRunnable);
                listView.post(stopRunnable);
            }
        }
    }

    @Override
    public void onPrepare(VideoInfo2 info) {
        if (currentHolder != null) {
            // The row switches from cover to player once the player is prepared, and the container
            // gets the listener that toggles the player's controller.
            adapter.showPlayer(currentHolder);
            currentHolder.findView(R.id.player_container).setOnClickListener(new PlayerClickListener(this));
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onError(int arg1, String message) {
        // The cover is restored, and the controller moves on only while the network is available.
        Toaster.showText("播放出错");
        adapter.showCover(currentHolder);
        if (playerManager.isNetworkAvailable()) {
            checkAutoPlayState();
        }
    }

    @Override
    public void onQuit(VideoInfo2 info) {
        // Re-evaluates only when the list is idle; while it scrolls, the scroll handlers decide.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            checkAutoPlayState();
        }
    }

    private boolean canAutoPlay() {
        return DeviceInfo.isAutoPlayEnabled();
    }

    public void seekPlayer(int milliseconds) {
        if (floatPlayerView != null) {
            floatPlayerView.seekTo(milliseconds);
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getPlayerPosition() {
        if (floatPlayerView != null) {
            return floatPlayerView.getCurrentPosition();
        }
        return 0;
    }

    public FloatPlayerView getFloatPlayerView() {
        return floatPlayerView;
    }

    public AutoPlayController(Context context, HomeVideoListAdapter adapter,
                              ListView listView) {
        this.context = context;
        this.adapter = adapter;
        this.listView = listView;
        // One player is created here and shared by every row; PlayRunnable moves it into whichever
        // container plays next.
        floatPlayerView = new FloatPlayerView(context);
        playerManager = NetworkAlert.getInstance();
        stopRunnable = new StopRunnable();
    }


    private class StopRunnable implements Runnable {

        @Override
        public void run() {
            stopPlaying();
        }
    }

    /**
     * Delayed start of one row. schedule sets position and holder, and run or cancel clears them;
     * cancel uses them to tell whether the run is still pending.
     */
    private class PlayRunnable implements Runnable {
        private int position = -1;
        private ViewHolder holder;

        public void schedule(int view, ViewHolder holder) {
            this.position = view;
            this.holder = holder;
            listView.postDelayed(this, DELAY_MILLIS);
        }

        @Override
        public void run() {
            // Loading is shown even when another video already plays, in which case nothing else
            // changes.
            adapter.showLoading(holder);
            if (!playing) {
                // Shared state is set before the player is built, so the player callbacks see the
                // new position and holder.
                playing = true;
                playingPosition = position;
                currentHolder = holder;
                VideoInfo2 info = new VideoInfo2();
                String url = adapter.getItem(playingPosition).getVideoID();
                String desc = adapter.getItem(playingPosition).getTitle();
                // The resource URL string is parsed into a SparseArray, and its first entry in key
                // order becomes the play path.
                SparseArray<String> map = VideoInfoConverter.parseUrlMap(adapter.getItem(playingPosition).getResUrl());
                info.setUrl(url);
                info.setDescription(desc);
                Logger2.debug("test", map.valueAt(0));
                info.setPath(map.valueAt(0));
                info.setName(adapter.getItem(playingPosition).getScreenshotsUrl());

                // The player takes the scaled screen width from ScreenSizeUtil as its height and
                // is centred in the container.
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenSizeUtil.getScaledScreenWidth());
                lParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                ((RelativeLayout) currentHolder.findView(R.id.player_container)).addView(floatPlayerView, lParams);
                floatPlayerView.setTitle(desc);
                // The listener is set before prepare so that onPrepare reaches this controller.
                floatPlayerView.setListener(AutoPlayController.this);
                floatPlayerView.prepare(info);
                floatPlayerView.start();
            }
            // Clearing these marks the run as finished, so a later cancel will not restore the
            // cover over a row that is now playing.
            position = -1;
            holder = null;
        }

        /**
         * 取消播放
         */
        public void cancel() {
            // Acts only while the run is still pending: it removes the post and puts the row's
            // cover back.
            if (position != AdapterView.INVALID_POSITION && holder != null) {
                listView.removeCallbacks(this);
                adapter.showCover(holder);
                position = AdapterView.INVALID_POSITION;
                holder = null;
            }
        }


    }


    /**
     * Picks the row to play from the visible heights, either after a delay through run or at once
     * through advance and check(false).
     */
    private class CheckRunnable implements Runnable {
        private static final int CHECK_DELAY_MILLIS = 500;

        /**
         * 根据canDelay决定延时检测还是立即检测当前条目
         */
        public void check(boolean canDelay) {
            if (!canDelay) {
                checkCurrentItem();
            } else {
                listView.postDelayed(this, CHECK_DELAY_MILLIS);
            }
        }

        /**
         * 切换到下一个条目：下一个条目的可见高度不小于当前条目时直接播放，否则滚动到下一个条目
         */
        public void advance() {
            // Moves playback to the next row. If that row is on screen and shows at least as much
            // height as the current one, it plays directly; otherwise the list smooth-scrolls
            // toward it. Example: current row shows 200px and next shows 350px, so the next row
            // plays; if the next row showed 100px, the list would scroll.
            final int firstVisilePosition = listView.getFirstVisiblePosition();
            final int lastVisilePosition = listView.getLastVisiblePosition();
            int position = playingPosition + 1;


            if (listView.getChildCount() == 0) {
                return;
            }

            if (lastVisilePosition >= position) {
                // Child indexes are positions minus the first visible position, since the ListView
                // holds only its visible rows.
                View currentView = listView.getChildAt(playingPosition - firstVisilePosition);
                View nextView = listView.getChildAt(position - firstVisilePosition);
                int currentHeight = measureVisibleHeight(listView, currentView); //当前显示的高度
                int nextHeight = measureVisibleHeight(listView, nextView);
                if (nextHeight >= currentHeight) {
                    // Any failure reading the next child's tag is swallowed, and the method
                    // returns without scrolling.
                    try {
                        ViewHolder nextHolder = (ViewHolder) listView.getChildAt(position - firstVisilePosition)
                                .getTag();
                        playDirectly(position, nextHolder);
                    } catch (Exception e) {
                        // 获取下一个条目失败时不做处理
                    }
                    return;
                }

            }

            listView.smoothScrollToPosition(playingPosition + 1);

        }

        public void cancel() {
            listView.removeCallbacks(this);
        }

        @Override
        public void run() {
            checkCurrentItem();
        }

        /**
         * Returns how many pixels of the row show inside the list, and 0 for null. A row cut at
         * the top shows its bottom; otherwise the result is the smaller of its measured height and
         * the space below its top. Example: list 1000 high, row top 800 and height 400 gives 200;
         * row top -150 and bottom 250 gives 250.
         */
        private int measureVisibleHeight(AbsListView listView, View view) {
            int height = 0;

            if (view == null) {

            } else if (view.getTop() < 0) {
                height = view.getBottom();
            } else {
                int measure = listView.getMeasuredHeight() - view.getTop();
                if (measure > view.getMeasuredHeight()) {
                    height = view.getMeasuredHeight();
                } else {
                    height = measure;
                }
            }
            return height;
        }

        private void checkCurrentItem() {
            int position = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            ViewHolder holder;
            if (listView.getChildCount() == 0) {
                return;
            }
            // Of the first two visible rows, the one showing more height wins, and ties go to the
            // first. Example: 120px against 300px moves position to first+1 and takes the holder
            // from child 1.
            if (last > position) {
                View firstChild = listView.getChildAt(0);
                View secondChild = listView.getChildAt(1);
                int height1 = measureVisibleHeight(listView, firstChild);
                int height2 = measureVisibleHeight(listView, secondChild);
                if (height2 > height1) {
                    position++;
                }
                holder = (ViewHolder) listView.getChildAt(
                        height2 > height1 ? 1 : 0).getTag();
            } else {
                holder = (ViewHolder) listView.getChildAt(0).getTag();
            }
            // If that row already plays with the player attached, it re-checks only when the
            // player is neither playing nor ready and the list is idle; otherwise playDirectly
            // switches rows.
            if (playingPosition == position && ((RelativeLayout) currentHolder.
                    findView(R.id.player_container)).getChildCount() != 0) {
                if (!floatPlayerView.isPlaying() && !floatPlayerView.isReady() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    checkAutoPlayState();
                }
                return;
            }
            playDirectly(position, holder);
        }
    }
}
