/*
 * Compact player controller that shows a title, play and next buttons, a seek bar and time labels,
 * hides or shows its top and bottom bars when the base class asks, and forwards clicks to the
 * base's listener. Progress flows from listener.getCurrentPosition and getDuration in onTick into
 * the seek bar as a fraction of 1000 steps. When PlayerUtils.getFlagE is on, touches are also
 * posted on the EventBus as PlayerOptions saying whether the finger is over the bottom bar.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.settings.PlayerOptions;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;

public class KankanControllerViewSmall extends KankanControllerViewBase
		implements View.OnClickListener {

	private Context context;

	private RelativeLayout bottomLayout;
	private RelativeLayout topLayout;
	private RelativeLayout hintLayout;

	private ImageView iconView;
	private TextView titleText;
	private KankanVideoSeekBar seekBar;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private ImageView playButton;
	private ImageView nextButton;

	public KankanControllerViewSmall(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public KankanControllerViewSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout and wires it. setupViews must run before
	 * setupListeners, because setupListeners attaches listeners to the views that setupViews looks
	 * up.
	 */
	public KankanControllerViewSmall(Context context) {
		super(context);
		this.context = context;
		layoutInflater.inflate(AppResources.layout.controller_view_small, this);
		setupViews();
		setupListeners();
	}

	@Override
	protected void setupViews() {
		topLayout = (RelativeLayout) findViewById(AppResources.id.top_layout);
		hintLayout = (RelativeLayout) findViewById(AppResources.id.hint_layout);
		iconView = (ImageView) findViewById(AppResources.id.icon_view);
		titleText = (TextView) findViewById(AppResources.id.title_text);

		bottomLayout = (RelativeLayout) findViewById(AppResources.id.bottom_layout);
		seekBar = (KankanVideoSeekBar) findViewById(AppResources.id.seek_bar);
		playButton = (ImageView) findViewById(AppResources.id.play_button);
		nextButton = (ImageView) findViewById(AppResources.id.next_button);

		// The bar works in thousandths of the duration, and setProgressFraction scales into that
		// range.
		seekBar.setMax(1000);
		seekBar.setProgress(0);
		currentTimeText = (TextView) findViewById(AppResources.id.current_time_text);
		totalTimeText = (TextView) findViewById(AppResources.id.total_time_text);
	}

	public void initView() {
		hintLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setupListeners() {
		hintLayout.setOnClickListener(this);
		titleText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SmallControllerSeekListener(this));
	}

	@Override
	void onUpdate() {
	}

	@Override
	void onTick() {
		int currentTime = listener.getCurrentPosition();
		int duration = listener.getDuration();
		// Skipping a zero duration avoids dividing by zero, and a position past the end would give
		// a fraction above 1. For example, 30000 of 120000 ms gives 0.25, which becomes bar
		// progress 250.
		if (duration > 0 && currentTime <= duration) {
			float factor = (float) currentTime / (float) duration;
			setProgressFraction(factor);
			currentTimeText.setText(PlayerUtils.formatTime(currentTime));
			totalTimeText.setText(PlayerUtils.formatTime(duration));
		}

	}

	@Override
	void onControlsShown() {
		listener.onControllerShown(1);
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
	}

	@Override
	void onControlsHidden() {
		listener.onControllerHidden(1);
		topLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!PlayerUtils.getFlagE()) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			PlayerOptions options = new PlayerOptions();
			// enabled is true only while the touch's y lies strictly inside the bottom bar's
			// vertical band. The event is still passed to the superclass in every case.
			if (ev.getY() > bottomLayout.getY()
					&& ev.getY() < bottomLayout.getY() + bottomLayout.getHeight()) {
				options.enabled = true;
				EventBus.getDefault().post(options);
			} else {
				options.enabled = false;
				EventBus.getDefault().post(options);
			}
			break;
		// Lifting or cancelling the touch always posts enabled false, even when the touch ends
		// inside the bottom bar.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			options = new PlayerOptions();
			options.enabled = false;
			EventBus.getDefault().post(options);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	public void setMultilineTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
			titleText.setMaxLines(2);
		}
	}

	public void setProgressFraction(float progress) {
		// The test is written as a negation so that NaN is rejected along with values outside 0 to
		// 1.
		if (!(progress >= 0 && progress <= 1)) {
			return;
		}
		int max = seekBar.getMax();
		int relativeProgress = (int) ((float) max * progress);
		// While the base's locked flag is set, incoming progress is dropped and the bar keeps its
		// current position.
		if (!locked) {
			seekBar.setProgress(relativeProgress);
		}

	}

	public void setPlayState(boolean playing) {
		// The selected state always follows playing, but the icon changes only when the listener
		// reports seeking (pause icon) or prepared (play icon).
		if (playing) {
			playButton.setSelected(true);
			if (listener.isSeeking()) {
				playButton.setImageResource(AppResources.drawable.pause_icon);
			}
		} else if (!playing) {
			playButton.setSelected(false);
			if (listener.isPrepared()) {
				playButton.setImageResource(AppResources.drawable.play_icon);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Clicks on the hint layout or the title go to listener.onBack(1). The play button flips
		// between pause and start, and the next button seeks to position 0.
		if (viewId != hintLayout.getId() && viewId != titleText.getId()) {
			if (viewId == playButton.getId()) {
				if (listener.isPlaying()) {
					listener.pause();
					showFor(0);
				} else if (!listener.isPlaying()) {
					listener.start();
					showDefault();
				}
			} else if (viewId == nextButton.getId()) {
				listener.seekTo(0);
			}
		} else {
			listener.onBack(1);
		}
	}
}
