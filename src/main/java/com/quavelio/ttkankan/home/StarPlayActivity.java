/*
 * Plays one video full screen with a star-greeting watermark. onCreate reads the VideoInfo, start
 * position and watermark strings from the launching intent, then sets up the title bar and share
 * button. It then wraps the VideoInfo as an Album episode list and hands it, with the position and
 * watermark values, to a VideoPlayerFragment through its arguments Bundle. The extras must be read
 * first because both the title and the Bundle are built from them. setPlayResult reports back
 * whether playback reached the end, and at what position.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnolia.phone.data.Album;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.player.VideoInfoConverter;
import com.quavelio.ttkankan.player.VideoPlayerFragment;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.TitleBarMain;

public class StarPlayActivity extends BaseActivity {

	private TitleBarMain titleBar;
	private TextView shareButton;
	private String watermarkTitle;

	private VideoPlayerFragment playerFragment;

	VideoInfo videoInfo;

	private int playPosition = 0;

	private String watermarkImage;
	private String watermarkName;

	View blackLayer;

	public static void start(Activity activity) {
		Intent i = new Intent(activity, StarPlayActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	}

	/**
	 * Reuses the caller's intent so its extras carry through. A null intent starts nothing, and
	 * setFlags replaces any flags already on the intent.
	 */
	public static void startWithIntent(Activity activity, Intent i) {
		if (i != null) {
			i.setClass(activity, StarPlayActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
		}
	}

	/**
	 * The value named resultCode is passed as the request code, which comes back in the caller's
	 * onActivityResult.
	 */
	public static void startWithIntentForResult(Activity activity, Intent i,
			int resultCode) {
		if (i != null) {
			i.setClass(activity, StarPlayActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(i, resultCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		initViews();
		loadPlayer();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// A missing extra throws a NullPointerException at getVideoID, and a null id throws a
		// RuntimeException, so the screen cannot start without a video id.
		videoInfo = intent.getParcelableExtra("VIDEO_INFO");
		if (videoInfo.getVideoID() == null)
			throw new RuntimeException();

		watermarkTitle = intent.getStringExtra("VIDEO_STAR_WATER_MARK_TITLE");
		// Defaults to 0, meaning play from the start.
		playPosition = intent
				.getIntExtra("VIDEO_DETIAL_CURRENTPLAYPOSITION", 0);
		watermarkImage = intent.getStringExtra("VIDEO_STAR_WATER_MARK_IAMGE");
		watermarkName = intent.getStringExtra("VIDEO_STAR_WATER_MARK_NAME");
	}

	private void initViews() {
		setContentView(R.layout.activity_star_play);

		titleBar = (TitleBarMain) findViewById(R.id.title_bar);
		titleBar.setLeftVisibility(View.VISIBLE);

		shareButton = (TextView) findViewById(R.id.share_star_tv);

		// A null or empty title falls back to the default "明星送祝福".
		if (!TextUtils.isEmpty(watermarkTitle)) {
			titleBar.setTitle(watermarkTitle);
		} else {
			titleBar.setTitle("明星送祝福");
		}

		titleBar.setLeftClickListener(new StarPlayTitleListener(this));

		shareButton.setOnClickListener(new StarPlayShareClickListener(this));

		blackLayer = findViewById(R.id.black_layer);
	}

	private void loadPlayer() {

		addPlayerFragment();

	}

	private void addPlayerFragment() {
		playerFragment = new VideoPlayerFragment();
		// 转换成播放列表
		Album list = VideoInfoConverter.fromVideoInfo(videoInfo, videoInfo.getTitle());
		Bundle bundle = new Bundle();
		bundle.putInt("VIDEO_DETIAL_CURRENTPLAYPOSITION", playPosition);
		bundle.putBoolean("VIDEO_FULLSCREEN_ACTION", true);
		bundle.putSerializable("VIDEO_DETIAL_EPISODELIST", list);
		bundle.putString("VIDEO_STAR_WATER_MARK_IAMGE", watermarkImage);
		bundle.putString("VIDEO_STAR_WATER_MARK_NAME", watermarkName);
		bundle.putBoolean("VIDEO_NEED_STAR_WATER_MARK", true); // 标示该页面需要显示明星水印
		playerFragment.setArguments(bundle);

		// replace, rather than add, means another call swaps out the earlier player fragment
		// instead of stacking a second one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fullscreen_activity_video_player, playerFragment)
				.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	void setPlayResult() {
		Intent i = new Intent();
		// Counts as finished only when the position equals the duration and is not zero. A
		// position of 0 against a duration of 0 is therefore not finished. This needs
		// playerFragment, which onCreate creates.
		i.putExtra("VIDEO_ISPLAYFINISH", playerFragment.getCurrentPosition() == videoInfo
				.getDuration()
				&& playerFragment.getCurrentPosition() != 0);
		i.putExtra("VIDEO_DETIAL_CURRENTPLAYPOSITION",
				playerFragment.getCurrentPosition());
		setResult(RESULT_OK, i);
	}
}
