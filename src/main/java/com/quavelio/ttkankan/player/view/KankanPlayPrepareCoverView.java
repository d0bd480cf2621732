/*
 * Shows a cover over a video item: a thumbnail, title, duration, play and remove buttons, a
 * buffering indicator, an error tip and a thin progress bar. The show…State methods each set the
 * visibility of every child at once, so callers switch between whole screens, while the single
 * show/hide methods change one child only. Progress is polled rather than pushed.
 * setProgressSource supplies a MediaPlayerControl, and startProgressTimer posts a message to
 * ProgressHandler, which reads position and duration, updates the bar and re-posts itself every
 * second while timerRunning stays true. Clicks on the top layout, play button and remove button
 * are forwarded to listeners set from outside.
 */
package com.quavelio.ttkankan.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.alnolia.logging.Logger;
import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.widget.KankanBufferingView;

import java.lang.ref.WeakReference;

/**
 * 预览封面
 */

public class KankanPlayPrepareCoverView extends RelativeLayout {

    private ImageView coverImage;
    private TextView coverTitle;

    private RelativeLayout controllerTopLayout;
    private RelativeLayout coverBackLayout;
    private KankanBufferingView bufferingView;
    private Button removeButton;
    private ProgressBar progressBar;
    private ImageButton playButton;
    private TextView errorTip;
    private TextView durationText;

    /**
     * Created in every constructor after initView. It reaches this view only through a weak
     * reference, so queued messages do not keep a dropped view alive.
     */
    private ProgressHandler progressHandler;
    /**
     * Flag shared by the public timer methods and ProgressHandler. The handler only re-posts while
     * it is true, and clears it itself when the duration is not positive or playback reaches the
     * end.
     */
    private volatile boolean timerRunning = false;
    /**
     * Player read on every tick. While it is null the handler keeps ticking but never touches the
     * bar.
     */
    private volatile MediaPlayerControl progressSource;
    private static final int MSG_UPDATE_PROGRESS = 0x0101;
    /**
     * Scale used by setProgress to turn a 0..1 fraction into the bar's integer value; 0.25 becomes
     * 250.
     */
    private static final int PROGRESS_MAX = 1000;

    /**
     * Each listener may stay null; the click handlers set in findViews check for null and then do
     * nothing.
     */
    OnCoverClickListener coverClickListener;

    OnPlayClickListener playClickListener;

    OnRemoveClickListener removeClickListener;

    /**
     * Delay between two progress ticks.
     */
    private static final int PROGRESS_DELAY_MS = 1000;

    /**
     * All three constructors inflate and bind the children first and create the handler
     * afterwards.
     */
    public KankanPlayPrepareCoverView(Context paramContext) {
        super(paramContext);
        initView(paramContext);
        progressHandler = new ProgressHandler(new WeakReference<KankanPlayPrepareCoverView>(this));
    }

    public KankanPlayPrepareCoverView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
        progressHandler = new ProgressHandler(new WeakReference<KankanPlayPrepareCoverView>(this));
    }

    public KankanPlayPrepareCoverView(Context paramContext, AttributeSet paramAttributeSet,
                                      int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView(paramContext);
        progressHandler = new ProgressHandler(new WeakReference<KankanPlayPrepareCoverView>(this));
    }

    /**
     * Stops polling when the view leaves the window. Re-attaching does not restart it, so callers
     * must call startProgressTimer again.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopProgressTimer();
        super.onDetachedFromWindow();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Inflates view_play_cover with this view as parent, so the layout's children become children
     * of this RelativeLayout. findViews relies on that having run.
     */
    private void initView(Context paramContext) {
        LayoutInflater.from(paramContext).inflate(
                R.layout.view_play_cover,
                this);

        findViews();
    }

    /**
     * Each cast must match the view type in the layout. If the layout changes a type, construction
     * throws here.
     */
    private void findViews() {
        coverImage = (ImageView) findViewById(R.id.play_cover_item_item_iv_image);
        controllerTopLayout = (RelativeLayout) findViewById(R.id.layout_controller_top);
        coverBackLayout = (RelativeLayout) findViewById(R.id.cover_back_layout);
        coverTitle = (TextView) findViewById(R.id.player_floatcover_view);
        bufferingView = (KankanBufferingView) findViewById(R.id.kankan_buffering_view);
        removeButton = (Button) findViewById(R.id.remove_tv);
        progressBar = (ProgressBar) findViewById(R.id.player_floatcover_progressbar);
        playButton = (ImageButton) findViewById(R.id.button_play);
        errorTip = (TextView) findViewById(R.id.error_tip);
        durationText = (TextView) findViewById(R.id.cover_duration);


        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeClickListener != null) {
                    removeClickListener.onClick(v);
                }
            }
        });


        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });


        // A click anywhere on the top layout counts as a cover click.
        controllerTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverClickListener != null) {
                    coverClickListener.onClick(v);
                }
            }
        });
    }


    /**
     * Clamps to 0..1 before scaling, then truncates: 0.3337 gives 333, 1.5 gives 1000, -0.2 gives
     * 0.
     */
    public void setProgress(float progress) {

        if (progress > 1f) {
            progress = 1f;
        } else if (progress < 0) {
            progress = 0;
        }
        int intProgress = (int) (progress * PROGRESS_MAX);
        progressBar.setProgress(intProgress);
    }

    public void setSecondaryProgress(int progress) {
    }


    /**
     * Sets the flag before posting so the first tick sees it. Removing pending ticks first keeps
     * repeated calls from running two chains of delayed messages at once.
     */
    public void startProgressTimer() {
        if (progressHandler != null) {
            this.timerRunning = true;
            this.progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            this.progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

            Logger.log("progressMy", "startTimerTask");
        }
    }

    /**
     * Does nothing when the flag is already false. A tick still pending in that case finds the
     * flag false and ends without re-posting.
     */
    public void stopProgressTimer() {
        if (progressHandler != null && this.timerRunning == true) {
            this.timerRunning = false;
            this.progressHandler.removeMessages(MSG_UPDATE_PROGRESS);

            Logger.log("progressMy", "stopTimeTask");
        }

    }

    /**
     * A null or empty title keeps the previous text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            coverTitle.setText(title);
        }
    }

    /**
     * isShown is also false while an ancestor is hidden, so this can run again when the title's
     * own flag is already VISIBLE. It sets the left margin from item_text_paddingLeft and hides
     * the back layout, which is the opposite of showTitleWithBack.
     */
    public void showTitle() {
        if (!coverTitle.isShown()) {

            coverTitle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverTitle.getLayoutParams();
            int leftMargin = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.item_text_paddingLeft);
            lp.leftMargin = leftMargin;
            coverBackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The guard checks the back layout, not the title. The title is limited to one line here, and
     * showTitle does not undo that limit.
     */
    public void showTitleWithBack() {
        if (!coverBackLayout.isShown()) {
            coverTitle.setVisibility(View.VISIBLE);
            coverTitle.setMaxLines(1);
            coverBackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Title and back layout are always hidden together.
     */
    public void hideTitle() {
        if (coverTitle.getVisibility() != View.GONE) {
            coverTitle.setVisibility(View.GONE);
            coverBackLayout.setVisibility(View.GONE);
        }
    }

    public void showProgressBar() {
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }


    public void showRemoveButton() {
        if (!removeButton.isShown()) {
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRemoveButton() {
        if (removeButton.getVisibility() != View.GONE) {
            removeButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty URL leaves the current image unchanged.
     */
    public void loadCoverImage(String coverImageUrl) {
        if (!TextUtils.isEmpty(coverImageUrl) && coverImage != null) {
            ImageLoaderWrapper.getInstance().displayImage(coverImageUrl, coverImage, R.drawable.com_image_default_bg);
        }

    }

    /**
     * Acts only from VISIBLE; an INVISIBLE duration stays INVISIBLE.
     */
    public void hideDuration() {
        if (durationText != null && durationText.getVisibility() == VISIBLE)
            durationText.setVisibility(GONE);
    }

    /**
     * Negative values are ignored; zero is still formatted.
     */
    public void setDuration(int duration) {
        if (duration >= 0)
            durationText.setText(TimeUtils.formatDuration(duration));
    }


    /**
     * Idle cover: image, play button and duration are shown, and buffering, error tip, progress
     * bar and remove button are hidden. Every state method sets all ten children, so a new child
     * needs a line in each of them.
     */
    public void showPlaybackControls() {

        controllerTopLayout.setVisibility(View.VISIBLE);
        coverBackLayout.setVisibility(View.VISIBLE);
        coverTitle.setVisibility(View.VISIBLE);
        coverImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        bufferingView.hide();
        errorTip.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        removeButton.setVisibility(GONE);
    }

    /**
     * 缓冲
     */
    public void showLoadingState() {

        controllerTopLayout.setVisibility(View.VISIBLE);
        coverBackLayout.setVisibility(View.VISIBLE);
        coverTitle.setVisibility(View.VISIBLE);
        bufferingView.setProgress(-1);
        bufferingView.show();
        coverImage.setVisibility(GONE);
        playButton.setVisibility(GONE);
        durationText.setVisibility(GONE);
        errorTip.setVisibility(GONE);
        progressBar.setVisibility(View.VISIBLE);
        removeButton.setVisibility(GONE);
    }

    /**
     * 暂停
     */
    public void showPausedState() {

        controllerTopLayout.setVisibility(VISIBLE);
        coverBackLayout.setVisibility(View.VISIBLE);
        coverTitle.setVisibility(View.VISIBLE);
        coverImage.setVisibility(GONE);
        playButton.setVisibility(GONE);
        durationText.setVisibility(GONE);
        bufferingView.hide();
        errorTip.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        removeButton.setVisibility(GONE);
    }

    /***
     * 失败态
     */
    public void showErrorState() {

        controllerTopLayout.setVisibility(VISIBLE);
        coverBackLayout.setVisibility(View.VISIBLE);
        coverTitle.setVisibility(View.VISIBLE);
        coverImage.setVisibility(GONE);
        playButton.setVisibility(GONE);
        durationText.setVisibility(GONE);
        bufferingView.hide();
        errorTip.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        removeButton.setVisibility(GONE);
    }

    /****
     * 只显示进度条
     */
    public void showProgressOnly() {

        controllerTopLayout.setVisibility(GONE);
        coverBackLayout.setVisibility(View.GONE);
        coverTitle.setVisibility(View.GONE);
        coverImage.setVisibility(GONE);
        playButton.setVisibility(GONE);
        durationText.setVisibility(GONE);
        bufferingView.hide();
        errorTip.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        removeButton.setVisibility(GONE);
    }


    public void showPlayButton() {

        if (!playButton.isShown()) {

            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when isShown is true. While this view or a parent is hidden, the button keeps its
     * VISIBLE flag and reappears with the parent.
     */
    public void hidePlayButton() {

        if (playButton.isShown()) {

            playButton.setVisibility(View.GONE);
        }
    }


    public void hideTopLayout() {

        if (controllerTopLayout.getVisibility() == View.VISIBLE) {
            controllerTopLayout.setVisibility(View.GONE);
        }
    }


    public void hideBuffering() {
        bufferingView.hide();
    }

    /**
     * Changes only this view's own visibility; the timer keeps running while hidden.
     */
    public void show() {
        this.setVisibility(VISIBLE);

    }

    public void hide() {
        this.setVisibility(GONE);
    }


    /**
     * Static so it holds no implicit reference to the view. Created with the no-argument Handler
     * constructor, so ticks run on the looper of the thread that built the view.
     */
    private static class ProgressHandler extends Handler {

        private WeakReference<KankanPlayPrepareCoverView> viewRef;

        public ProgressHandler(WeakReference<KankanPlayPrepareCoverView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the view has been collected, the message is dropped without re-posting, which
            // ends the chain.
            KankanPlayPrepareCoverView kankanControllerView = viewRef.get();
            if (null == kankanControllerView) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // With the flag false, the tick ends here without re-posting.
                    if (kankanControllerView.timerRunning) {
                        if (kankanControllerView.progressSource != null) {

                            Logger.log("progressMy", "-----"
                                    + kankanControllerView.progressSource.getCurrentPosition() + "$$$$$$$"
                                    + kankanControllerView.progressSource.getDuration());

                            // A non-positive duration stops the timer and leaves the bar
                            // unchanged.
                            if (kankanControllerView.progressSource.getDuration() <= 0) {
                                kankanControllerView.timerRunning = false;
                                break;
                            } else if (kankanControllerView.progressSource.getDuration() == kankanControllerView
                                    .progressSource.getCurrentPosition()) {//进度相等了

                                // When position equals duration, the bar is set to the full
                                // fraction 1.0 and the timer stops.
                                kankanControllerView.setProgress(
                                        kankanControllerView.progressSource.getCurrentPosition()
                                                / (float) kankanControllerView.progressSource.getDuration());
                                kankanControllerView.timerRunning = false;
                                break;

                            } else {
                                // For example, position 30000 of 120000 gives 0.25, so the bar
                                // shows 250 and the chain continues. A position past the duration
                                // is clamped to the maximum by setProgress.
                                kankanControllerView.setProgress(
                                        kankanControllerView.progressSource.getCurrentPosition()
                                                / (float) kankanControllerView.progressSource.getDuration());
                            }


                        }
                        // Also re-posts while progressSource is null, so the timer waits for a
                        // source to be set.
                        this.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_DELAY_MS);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Changes only the flag and posts or removes nothing. Setting true does not start ticking, and
     * setting false makes the next pending tick end the chain.
     */
    public void setTimerRunning(boolean timerRunning) {
        this.timerRunning = timerRunning;
    }

    public void setCoverClickListener(OnCoverClickListener onCoverClickListener){

        this.coverClickListener = onCoverClickListener;
    }

    public void setPlayClickListener(OnPlayClickListener onPlayClickListener){

        this.playClickListener = onPlayClickListener;
    }

    public void setRemoveClickListener(OnRemoveClickListener onRemoveClickListener){

        this.removeClickListener = onRemoveClickListener;
    }

    /**
     * Three separate single-method interfaces, each receiving the clicked view.
     */
    public interface OnCoverClickListener{
        public void onClick(View view);
    }
    public interface OnPlayClickListener{
        public void onClick(View view);
    }
    public interface OnRemoveClickListener{
        public void onClick(View view);
    }

    /**
     * May be swapped while the timer runs; the next tick reads the new source.
     */
    public void setProgressSource(MediaPlayerControl source) {
        this.progressSource = source;
    }

}
