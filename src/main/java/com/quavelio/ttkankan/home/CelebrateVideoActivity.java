/*
 * Runs a greeting-video maker. An endless ViewPager cycles through eight pages, and each page
 * pairs a star from the intent's JSON with one of that star's videos. The user takes or picks a
 * head photo, which a system crop activity crops and which is then uploaded, and types a name. The
 * produce button submits the name, head, video id and actor id to the server. When the response
 * code is 0, state becomes STATE_SAVE_NAME, the pager is hidden and the returned video plays in
 * playerContainer. Back or the left text returns to STATE_PREVIEW. The int field state is set
 * through setState and decides what the produce button, back key and left text do.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.alnolia.phone.util.PreferenceUtil;
import com.umeng.socialize.UMShareAPI;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.alnolia.logging.Logger;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.DimenUtils;
import com.quavelio.common.util.EditTextUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.CelebrateBean;
import com.quavelio.ttkankan.bean.CelebrateStarBean;
import com.quavelio.ttkankan.bean.MakeShortVideoResult;
import com.quavelio.ttkankan.bean.ResultData;
import com.quavelio.ttkankan.dialog.ShareBoardDialog;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.http.HttpHelper;
import com.quavelio.ttkankan.http.PostUploadHelper;
import com.quavelio.ttkankan.http.request.HttpPostUploadVideosRequest;
import com.quavelio.ttkankan.util.PhotoPathUtil;
import com.quavelio.ttkankan.view.CircleHeadImageView;
import com.quavelio.ttkankan.view.CustomViewPage.DefaultPageTransformer;
import com.quavelio.ttkankan.view.CustomViewPage.ViewPagerCompat;
import com.cyvolio.kankan.player.floatview.FloatPlayerView;
import com.cyvolio.kankan.player.floatview.VideoInfo2;
import com.cyvolio.kankan.player.floatview.VodPlayerItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the player listener so that player errors and quits detach and release the player
 * from whatever container holds it.
 */
public class CelebrateVideoActivity extends BaseActivity implements FloatPlayerView.PlayerListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. A result
	 * with any other code is forwarded to the share SDK, so these three must not collide with the
	 * SDK's codes.
	 */
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CROP = 3;
	private static final String MIME_IMAGE = "image/*";
	/**
	 * State values. Their order matters because several checks use state >= STATE_SAVE_NAME, which
	 * makes 6 and 7 the states in which a produced video is shown.
	 */
	private static final int STATE_EDIT = 1;
	private static final int STATE_PICK_HEAD = 2;
	private static final int STATE_NAME_INPUT = 3;
	private static final int STATE_SAVE_HEAD_STATE = 4;
	private static final int STATE_PREVIEW = 5;
	private static final int STATE_SAVE_NAME = 6;
	private static final int STATE_DONE = 7;
	private static final String KEY_HEAD = "HEAD";
	private static final String KEY_NAME = "NAME";
	private static final String KEY_CROP_URI = "cropOutputUri";
	/**
	 * Has the same value as STATE_SAVE_HEAD_STATE, so setState runs this case for either constant.
	 */
	private static final int STATE_SAVE = 4;
	/**
	 * Eight pages, split as two stars times four videos. initPages reads actorList entries 0 and 1
	 * and videoList entries 0 to 3, so celebrateBean must carry at least that many.
	 */
	private static final int PAGE_COUNT = 8;
	/**
	 * Intent extra holding JSON that readIntent parses with Gson into CelebrateBean.
	 */
	private static final String EXTRA_CELEBRATE_INFO = "celebrateInfo";

	private View upButton;
	private View nextButton;
	private View headImageButton;
	private View leftText;
	EditText nameEdit;
	private ImageView produceButton;
	CircleHeadImageView headImage;
	ViewPagerCompat viewPager;

	private View rootView;
	private PopupWindow popupWindow;
	private TextView takePhotoText;
	private TextView pickPhotoText;
	private TextView cancelText;

	FloatPlayerView floatPlayerView;
	private TextView titleText;
	private CelebratePagerAdapter pagerAdapter;

	/**
	 * One background per page index 0 to 7, read by initPages as pageBackgrounds[i]. Its length
	 * must be at least PAGE_COUNT.
	 */
	int[] pageBackgrounds = { R.drawable.bg_celebrate_zxn_1,
			R.drawable.bg_celebrate_zxn_2, R.drawable.bg_celebrate_zxn_3,
			R.drawable.bg_celebrate_zxn_4, R.drawable.bg_celebrate_cyr_1,
			R.drawable.bg_celebrate_cyr_2, R.drawable.bg_celebrate_cyr_3,
			R.drawable.bg_celebrate_cyr_4 };
	String[] pageTitles = { "找你讨个红包", "给你拜个年", "给你贺个岁", "帮我传句话" };

	/**
	 * current page index, start with 0
	 */
	protected int currentPageIndex;
	/**
	 * Holds the player after a successful submit. initViews sets its height.
	 */
	ViewGroup playerContainer;
	/**
	 * Starting page read from the intent. It is added to the 8000 offset in initPages.
	 */
	private int position;
	CelebrateBean celebrateBean;
	/**
	 * reload_uri from the submit response. It is passed to the player as the video id and must be
	 * non-empty before the share board opens.
	 */
	String videoPath;
	private ArrayList<View> pageViews;
	View currentPageView;
	/**
	 * Null until a head is loaded from preferences or an upload succeeds. The produce button
	 * refuses to submit while it is null.
	 */
	String headPath;

	PageClickListener clickListener = new PageClickListener();
	/**
	 * File URI the crop activity writes to. It is kept in the saved state so onActivityResult can
	 * still read it if the activity is recreated while the crop screen is in front.
	 */
	private Uri cropOutputUri;
	View blackLayer;

	/**
	 * Reuses the caller's intent, so extras such as position and celebrateInfo travel with it.
	 * CLEAR_TOP clears any activities above an existing instance in the task. A null intent starts
	 * nothing.
	 */
	public static void start(Activity context, Intent intent) {
		if (intent != null) {
			intent.setClass(context, CelebrateVideoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cropOutputUri = savedInstanceState.getParcelable(KEY_CROP_URI);
		}
		// Order matters: readIntent fills celebrateBean before initPages reads it, and initViews
		// creates the views and player that initPages and its setState(STATE_EDIT) call touch.
		readIntent();
		initViews();
		initPages();
		bindListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_CROP_URI, cropOutputUri);
	}

	private void readIntent() {
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		String extra = intent.getStringExtra(EXTRA_CELEBRATE_INFO);
		// The extra must be present, because Gson returns null for a null string and initPages
		// reads celebrateBean.actorList without a check.
		celebrateBean = new Gson().fromJson(extra,
				CelebrateBean.class);
	}

	/**
	 * Creates the player once per activity. Setting even an empty click listener makes the view
	 * clickable, so taps on it are consumed by the player.
	 */
	private void initFloatPlayer() {
		floatPlayerView = new FloatPlayerView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		floatPlayerView.setLayoutParams(layoutParams);
		floatPlayerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * removePlayerFromParent detaches the player from any earlier container, since a view can have
	 * only one parent. When the player was attached it also releases it, so each attach prepares a
	 * fresh item.
	 */
	private void attachPlayer(ViewGroup viewGroup, String videoId) {
		// 将播放器添加到指定容器内
		removePlayerFromParent();
		viewGroup.addView(floatPlayerView);
		floatPlayerView.setTitle("");
		floatPlayerView.setListener(this);
		VodPlayerItem item = createPlayerItem(videoId);
		floatPlayerView.prepare(item);
		floatPlayerView.start();
	}

	/**
	 * The video id given here is the reload_uri returned by submitCelebrate.
	 */
	public VodPlayerItem createPlayerItem(String videoid) {
		VodPlayerItem item = new VodPlayerItem();
		item.setPlayType("1");
		item.setTitle("");
		item.setVideoId(videoid);
		return item;
	}

	private void initViews() {
		setContentView(R.layout.activity_celebrate_producevideo);
		initFloatPlayer();
		rootView = findViewById(R.id.rootView);
		leftText = findViewById(R.id.left_text);
		titleText = (TextView) findViewById(R.id.title_text);
		playerContainer = (ViewGroup) findViewById(R.id.activity_layout_container);
		ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
		// The height is a 3:4 area based on the screen width minus 60dp, plus 56dp. For example, a
		// 1080px-wide screen at density 3 gives (1080 − 180) / 3 × 4 = 1200, plus 168, which is
		// 1368px.
		lp.height = (int) ((DeviceInfoUtil.getScreenWidth(this) - DimenUtils.dp2px(
				this, 60.0F)) / 3.0F * 4.0F)
				+ DimenUtils.dp2px(this, 56.0F);
		playerContainer.setLayoutParams(lp);
		viewPager = (ViewPagerCompat) findViewById(R.id.activity_celebrate_video_container);
		viewPager.setPageTransformer(true, new DefaultPageTransformer());
		upButton = findViewById(R.id.activity_celebrate_up);
		nextButton = findViewById(R.id.activity_celebrate_next);
		headImage = (CircleHeadImageView) findViewById(R.id.activity_celebrate_headImage);
		headImageButton = findViewById(R.id.activity_celebrate_headImage_btn);
		nameEdit = (EditText) findViewById(R.id.activity_celebrate_name);
		produceButton = (ImageView) findViewById(R.id.activity_celebrate_produceBtn);
		blackLayer = findViewById(R.id.activity_black_layer);
	}

	private void bindListeners() {
		leftText.setOnClickListener(clickListener);
		upButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		headImageButton.setOnClickListener(clickListener);
		nameEdit.setOnClickListener(clickListener);
		produceButton.setOnClickListener(clickListener);
		// In STATE_PREVIEW the event is fed to the pager's own onTouchEvent and its result is
		// returned. In other states returning false lets the pager's normal touch handling run.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (STATE_PREVIEW == state) {
					return viewPager.onTouchEvent(motionEvent);
				} else {
					return false;
				}
			}
		});
	}

	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>(PAGE_COUNT);
		// Page i shows star i / 4 and that star's video i % 4. For example, i = 5 gives star 1,
		// video 1.
		for (int i = 0; i < PAGE_COUNT; i++) {
			View childView = inflater.inflate(
					R.layout.item_celebration_viewpager, null);
			pageViews.add(childView);
			ImageView imageView = (ImageView) childView
					.findViewById(R.id.activity_celebrate_playBtn);
			imageView.setImageResource(pageBackgrounds[i]);
			TextView textView = (TextView) childView
					.findViewById(R.id.activity_name);
			int index = (i % PAGE_COUNT) / 4;
			int videoIndex = (i % PAGE_COUNT) % 4;
			CelebrateStarBean celebrateStarBean = celebrateBean.actorList
					.get(index);
			CelebrateStarBean.CelebrateVideo celebrateVideo = celebrateStarBean.videoList
					.get(videoIndex);
			textView.setText(celebrateStarBean.actor + " "
					+ celebrateVideo.title);
		}
		pagerAdapter = new CelebratePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// The adapter count is Integer.MAX_VALUE, so starting near 8000 leaves room to swipe
		// backwards. Because 8000 % 8 == 0, the page shown is position % 8; for example, position
		// 3 opens item 8003, which is page 3.
		viewPager.setCurrentItem(position + 8000);
		// state starts at -1, so this first call is not skipped by setState's equality check.
		setState(STATE_EDIT);
	}

	/**
	 * Maps every adapter position onto the same eight views via position % PAGE_COUNT. This holds
	 * only while fewer than nine positions are live at once, because a view cannot be added to the
	 * container twice.
	 */
	public class CelebratePagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position % PAGE_COUNT));
			return pageViews.get(position % PAGE_COUNT);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position % PAGE_COUNT));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so plain identity is enough here.
			return view == object;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

	}

	/**
	 * The camera result is handled before the null-data check because the camera writes its image
	 * to a known path. Picked images go to the crop activity by URI, and a finished crop is
	 * uploaded from cropOutputUri.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {// 用户取消了图像选择
			return;
		}
		if (requestCode == REQUEST_CAPTURE) {// 用户点击了直接拍照

			String picPath = PhotoPathUtil.getCameraPhotoPath();
			startCrop(Uri.fromFile(new File(picPath)));
		}

		// Returning here also skips super and the share SDK forwarding below.
		if (data == null)
			return;
		if (requestCode == REQUEST_PICK) {// 用户点击了从图库选择图片
			startCrop(data.getData());
		}
		if (requestCode == REQUEST_CROP) {// 裁剪完成，上传头像
			// cropOutputUri is assigned in startCrop and kept across recreation through the saved
			// instance state.
			uploadFile(cropOutputUri.getPath());
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request codes other than the three photo codes belong to the share SDK.
		if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK
				&& requestCode != REQUEST_CROP)
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop action for a 1:1 image of 200×200 pixels, saved as JPEG. Because
	 * return-data is false, the crop comes back only as the file at cropOutputUri, not as a bitmap
	 * in the result intent.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, MIME_IMAGE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", false);
		// Assigned before the crop activity starts so that the REQUEST_CROP result can read its
		// path.
		cropOutputUri = Uri.parse("file://" + PhotoPathUtil.getCropPhotoPath()); // 设定裁剪后的图片路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// floatPlayerView already exists from onCreate, so resume and pause can call it directly.
		floatPlayerView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		floatPlayerView.pause();
	}

	/**
	 * The popup is dismissed here too, because a window still showing when the activity is
	 * destroyed is reported as leaked.
	 */
	private void releasePlayer() {
		dismissPopup();
		floatPlayerView.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();

	}

	int state = -1;

	/**
	 * Calls with the current state return at once. STATE_PICK_HEAD and STATE_NAME_INPUT have no
	 * case, so they only record the state.
	 */
	public void setState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		switch (state) {
		case STATE_EDIT:
			headPath = PreferenceUtil.getInstance(this).getString(KEY_HEAD);
			// With no saved head, the notice view stays visible.
			if (headPath != null) {
				ImageLoaderWrapper.getInstance().displayImage(headPath, headImage);
				findViewById(R.id.activity_celebrate_notice).setVisibility(
						View.GONE);
			}
			String name = PreferenceUtil.getInstance(this).getString(KEY_NAME);
			if (name != null) {
				nameEdit.setText(name);
				EditTextUtil.moveCursorToEnd(nameEdit);
			}
			produceButton.setImageResource(R.drawable.ic_celebrate_text_5);
			titleText.setText("编辑视频");
			break;
		case STATE_SAVE:
			findViewById(R.id.activity_celebrate_notice).setVisibility(
					View.GONE);
			PreferenceUtil.getInstance(this).putString(KEY_HEAD, headPath);
			break;
		case STATE_PREVIEW:
			upButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			findViewById(R.id.bg_viewpager_1).setVisibility(View.VISIBLE);
			findViewById(R.id.bg_viewpager_2).setVisibility(View.VISIBLE);
			findViewById(R.id.bg_viewpager_3).setVisibility(View.VISIBLE);
			findViewById(R.id.bg_viewpager_4).setVisibility(View.VISIBLE);
			headImageButton.setEnabled(true);
			nameEdit.setEnabled(true);
			nameEdit.setCursorVisible(true);
			titleText.setText("编辑视频");
			// This also releases the player, so leaving the result screen stops playback.
			removePlayerFromParent();
			produceButton.setImageResource(R.drawable.ic_celebrate_text_5);
			viewPager.setVisibility(View.VISIBLE);
			playerContainer.removeView(currentPageView);
			break;
		case STATE_SAVE_NAME:
			// The name is written to preferences only here, that is, after a successful submit.
			String editedName = nameEdit.getText().toString();
			PreferenceUtil.getInstance(this).putString(KEY_NAME, editedName);
			headImageButton.setEnabled(false);
			upButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			findViewById(R.id.bg_viewpager_1).setVisibility(View.GONE);
			findViewById(R.id.bg_viewpager_2).setVisibility(View.GONE);
			findViewById(R.id.bg_viewpager_3).setVisibility(View.GONE);
			findViewById(R.id.bg_viewpager_4).setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			nameEdit.setCursorVisible(false);
			produceButton.setImageResource(R.drawable.ic_celebrate_text_6);
			titleText.setText("明星送祝福");
			viewPager.setVisibility(View.GONE);
			break;
		case STATE_DONE:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In result states back returns to the editor and is consumed. Otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& state >= STATE_SAVE_NAME) {
			setState(STATE_PREVIEW);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 头像选择 */
	private void showPhotoPopup() {
		// The popup is built on first use and then reused. Its three items share clickListener. A
		// background drawable is set so that touches outside can dismiss it.
		if (popupWindow == null) {
			View view_head = LayoutInflater.from(this)
					.inflate(R.layout.window_change_headimg, null);
			popupWindow = new PopupWindow(view_head, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setAnimationStyle(R.style.popupAnimation);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				/**
				 * 关闭后的回调
				 */
				@Override
				public void onDismiss() {
				}
			});
			takePhotoText = (TextView) view_head
					.findViewById(R.id.tv_take_photos);
			pickPhotoText = (TextView) view_head
					.findViewById(R.id.tv_phone_pic);
			cancelText = (TextView) view_head.findViewById(R.id.cancel);
			takePhotoText.setOnClickListener(clickListener);
			pickPhotoText.setOnClickListener(clickListener);
			cancelText.setOnClickListener(clickListener);
		}

		// Prevents showing an already visible popup a second time.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * A single listener for the page buttons and the popup items, dispatched by view id.
	 */
	class PageClickListener implements View.OnClickListener {

		private PageClickListener() {
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.left_text:
				// In result states this leaves the result view. In editing states it closes the
				// activity.
				if (state >= STATE_SAVE_NAME) {
					setState(STATE_PREVIEW);
				} else {
					finish();
				}
				break;
			case R.id.activity_celebrate_up:
				/**
				 * switch to previous page
				 */
				int index = viewPager.getCurrentItem() - 1;
				// Clamps at 0. Since paging starts near item 8000, the clamp only matters after
				// thousands of steps back.
				viewPager.setCurrentItem(index >= 0 ? index : 0, true);
				break;
			case R.id.activity_celebrate_next:
				/**
				 * switch to next page
				 */
				int nindex = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(nindex >= 0 ? nindex : 0,
						true);
				break;
			case R.id.activity_celebrate_headImage_btn:
				setState(STATE_PICK_HEAD);
				showPhotoPopup();
				break;
			case R.id.activity_celebrate_name:
				setState(STATE_NAME_INPUT);
				break;
			case R.id.activity_celebrate_produceBtn:
				// In result states the button opens the share board for the produced video. In
				// editing states it validates the input and submits.
				if (state >= STATE_SAVE_NAME) {
					final ShareBoardDialog dialog = new ShareBoardDialog(
							CelebrateVideoActivity.this);
					if (videoPath != null && !"".equals(videoPath)) {
						// currentPageIndex was set when the submit response arrived, so these
						// values describe the page that produced videoPath.
						int currentPosition = currentPageIndex;
						TextView textView = (TextView) currentPageView
								.findViewById(R.id.activity_name);
						String text = textView.getText().toString();
						String actorId = celebrateBean.actorList.get(
								currentPageIndex / 4).actorid;
						Logger.debug("CelebrateVideo", text + "\n" + headPath + "\n"
								+ videoPath + "\n" + currentPageIndex % 4);
						int currentVideoTypezxn = currentPosition % 4;
						// Dims the screen while the dialog is open. The dismiss listener hides the
						// layer again.
						blackLayer.setVisibility(View.VISIBLE);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								blackLayer.setVisibility(View.GONE);
							}
						});
						dialog.setOnShareItemClickListener(new ShareBoardDialog.OnShareItemClickListener() {
							@Override
							public void onClick(int id) {
								// Any share item only closes the board.
								dialog.dismiss();
							}
						});
						dialog.showBoard();
					} else {
						Logger.debug("ShareBoard", "短视频分享出错：videoID==null");
					}
				} else {
					String name = nameEdit.getText().toString();
					// A name made only of whitespace counts as empty.
					if (name == null || "".equals(name.trim())) {
						Toaster.showText("忘记填写名字了");
						return;
					}
					if (headPath == null) {
						Toaster.showText("还没有选择头像");
						return;
					}
					// Same page mapping as initPages. For example, item 8006 gives page 6, which
					// is star 1, video 2. The size checks turn short lists into toasts instead of
					// exceptions.
					int page = viewPager.getCurrentItem();
					int starIndex = (page % PAGE_COUNT) / 4;
					int videoIndex = (page % PAGE_COUNT) % 4;
					if (starIndex < celebrateBean.actorList.size()) {
						CelebrateStarBean celebrateStarBean = celebrateBean.actorList
								.get(starIndex);
						if (videoIndex < celebrateStarBean.videoList.size()) {
							CelebrateStarBean.CelebrateVideo celebrateVideo = celebrateStarBean.videoList
									.get(videoIndex);
							if (celebrateVideo.videoid != null
									&& !"".equals(celebrateVideo.videoid)) {
								submitCelebrate(name, celebrateVideo.videoid,
										headPath, celebrateStarBean.actorid);
							} else {
								Toaster.showText("videoid不能为空");
							}
						} else {
							Toaster.showText("视频不存在");
						}
					} else {
						Toaster.showText("明星视频不存在");
					}
				}

				break;
			// 拍照
			case R.id.tv_take_photos:
				dismissPopup();
				// The camera writes the full image to the camera photo path, and onActivityResult
				// reads it back from that same path.
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				String fileName = PhotoPathUtil.getCameraPhotoPath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(fileName)));
				startActivityForResult(intent, REQUEST_CAPTURE);
				break;

			// 手机照片
			case R.id.tv_phone_pic:
				dismissPopup();
				// Picks from the external images store. The chosen URI comes back in
				// data.getData().
				Intent intentPic = new Intent(Intent.ACTION_PICK, null);
				intentPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MIME_IMAGE);
				startActivityForResult(intentPic, REQUEST_PICK);
				break;
			case R.id.cancel:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			}

		}
	}

	/**
	 * Uploads under the part of the path after the last slash; for example, /a/b/crop.jpg is sent
	 * as crop.jpg. A path with no slash uploads nothing. On success the returned string becomes
	 * headPath, is shown and is saved. A failure leaves headPath unchanged.
	 */
	private void uploadFile(String path) {
		int index = path.lastIndexOf('/');
		if (index != -1) {
			String fileName = path.substring(index + 1);
			Logger.debug("CelebrateVideo", fileName + "  " + path);
			PostUploadHelper.upload(fileName, path, new PostUploadHelper.PostUploadListener() {
				@Override
				public void onUploadSuccess(String s) {
					headPath = s;
					ImageLoaderWrapper.getInstance().displayImage(headPath, headImage);
					findViewById(R.id.activity_celebrate_notice).setVisibility(
							View.GONE);
					PreferenceUtil.getInstance(
							CelebrateVideoActivity.this)
							.putString(KEY_HEAD, headPath);
				}

				@Override
				public void onUploadFail(int code) {

				}
			});
		}
	}

	/**
	 * Sends the name, video id, head address and actor id. Only response code 0 changes the
	 * screen; other codes leave the editor as it is.
	 */
	private void submitCelebrate(String username, String videoId, String file,
			String actorId) {
		Logger.debug("CelebrateVideo", username + "   " + videoId + "  " + file);
		HttpPostUploadVideosRequest celebrateRequest = new HttpPostUploadVideosRequest();
		celebrateRequest.setName(username);
		celebrateRequest.setVideoid(videoId);
		celebrateRequest.setFile(file);
		celebrateRequest.setActorid(actorId);
		HttpHelper<ResultData<MakeShortVideoResult>> httpHelper = new HttpHelper<ResultData<MakeShortVideoResult>>(
				celebrateRequest,
				new Response.Listener<ResultData<MakeShortVideoResult>>() {
					@Override
					public void onResponse(
							ResultData<MakeShortVideoResult> response) {
						Integer code = response.code;
						if (code.equals(0)) {
							// The page is read when the response arrives, so it reflects the pager
							// at that moment.
							int page = viewPager.getCurrentItem();
							currentPageIndex = page % PAGE_COUNT;
							currentPageView = pageViews.get(currentPageIndex);
							videoPath = response.data.reload_uri;
							// setState hides the pager and locks the inputs before attachPlayer
							// puts the video into playerContainer.
							CelebrateVideoActivity.this.setState(STATE_SAVE_NAME);
							attachPlayer(playerContainer, videoPath);
						}

					}
				});
		httpHelper.execute();
	}

	@Override
	public void onReady() {

	}

	@Override
	public void onPrepare(VideoInfo2 source) {

	}

	@Override
	public void onError(int type, String message) {
		// On an error the player is detached and released, leaving the container empty until the
		// next submit.
		removePlayerFromParent();
	}

	@Override
	public void onQuit(VideoInfo2 source) {
		// Quitting detaches and releases the player, in the same way as an error.
		removePlayerFromParent();
	}

	/**
	 * Releases the player only when it is attached to a parent. Calls while it is detached do
	 * nothing.
	 */
	private void removePlayerFromParent() {
		ViewParent viewParent = floatPlayerView.getParent();
		if (viewParent != null) {
			((ViewGroup) viewParent).removeView(floatPlayerView);
			floatPlayerView.release();
		}
	}
}
