/*
 * Shows one video's detail screen: a player fragment on top, and below it a pager with a
 * type-specific detail page followed by a tag page. onCreate reads the VideoInfo from the intent,
 * then builds the views, listeners, fragments and player, and requests the full video info.
 * Related-video lists arriving through onVideoListLoaded pick one of three playback paths by each
 * item's resource type: native episode playback, a hidden JsWebView, or a hand-off to
 * WebViewPlayerActivity. EventBus events update the displayed praise count, close the screen when
 * another video is announced, and fall back to the web player when playback feedback reports no
 * success.
 */
package com.quavelio.ttkankan.home;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnolia.phone.data.Album;
import com.umeng.socialize.UMShareAPI;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.share.ShareBoard;
import com.quavelio.ttkankan.annotation.RuntimeMarker;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.home.autoplay.OnPlaybackStatusListener;
import com.quavelio.ttkankan.home.autoplay.OnVideoListListener;
import com.quavelio.ttkankan.home.detail.MovieDetailFragment;
import com.quavelio.ttkankan.home.detail.SeriesDetailFragment;
import com.quavelio.ttkankan.home.detail.SeriesRelativeVideosFragment;
import com.quavelio.ttkankan.home.detail.VideoDetailFragment;
import com.quavelio.ttkankan.home.detail.VideoTagFragment;
import com.quavelio.ttkankan.home.model.IndexedTextEvent;
import com.quavelio.ttkankan.home.model.ItemInfoBean;
import com.quavelio.ttkankan.home.model.MessageEvent;
import com.quavelio.ttkankan.home.model.VideoTagItem;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetGetVideoInfoRequest;
import com.quavelio.ttkankan.player.VideoInfoConverter;
import com.quavelio.ttkankan.player.VideoPlayerFragment;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.player.data.VideoType;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.support.PlayStatReporter;
import com.quavelio.ttkankan.view.AddTagView;
import com.quavelio.ttkankan.view.pageindicator.UnderlinePageIndicator;
import com.quavelio.ttkankan.webview.ui.JsWebView;
import com.quavelio.ttkankan.webview.ui.WebViewPlayerActivity;

import java.util.ArrayList;

@RuntimeMarker
public class VideoDetailContentActivity extends BaseActivity implements
		OnPlaybackStatusListener, OnVideoListListener {
	/**
	 * ID from the most recently created instance, shared by all instances; it is set in
	 * loadIntentData, cleared in onDestroy, and read by launchIfNotCurrent.
	 */
	private static String currentVideoId;
	/**
	 * Dismissed in onDestroy and when the screen turns to landscape.
	 */
	ShareBoard loadingDialog;
	String videoTitle;

	VideoInfo videoInfo;
	VideoPlayerFragment playerFragment;
	private RadioGroup tagRadioGroup;
	RadioButton firstTabButton;
	RadioButton secondTabButton;
	private UnderlinePageIndicator pageIndicator;
	ViewPager contentPager;
	AddTagView addTagView;
	private View shareButton;
	/**
	 * Shows the praise count despite its name; the event handlers keep it updated.
	 */
	TextView shareCountText;
	boolean fromPush;
	/**
	 * Pager pages in order: the type-specific detail fragment, if any, then the tag fragment.
	 * DetailPagerAdapter reads this list directly.
	 */
	ArrayList<Fragment> fragments;
	/**
	 * Last related-video list accepted by onVideoListLoaded, reused when a later call brings an
	 * invalid list or position.
	 */
	private ArrayList<VideoInfo> relatedVideos;
	/**
	 * Set only when a web-based resource is chosen; a non-empty value lets a failed playback
	 * feedback event open the web player.
	 */
	String playUrl;
	/**
	 * Created only for resource type -1; the back key cancels its pending task.
	 */
	private JsWebView webPlayer;
	View blackLayer;
	/**
	 * Start offset read from the intent and handed to the player fragment.
	 */
	int playPosition = 0;

	/**
	 * Starts the screen with no VideoInfo extra, so onCreate finishes it at once.
	 */
	public static void launch(Activity context) {
		Intent i = new Intent(context, VideoDetailContentActivity.class);
		context.startActivity(i);
	}

	/**
	 * Does nothing for a null video; otherwise starts the screen and records a detail-click
	 * statistic.
	 */
	public static void launch(Activity context, VideoInfo videoInfo) {
		if (videoInfo != null) {
			Intent i = new Intent();
			i.setClass(context, VideoDetailContentActivity.class);
			i.putExtra("VIDEO_INFO", videoInfo);
			context.startActivity(i);
			StatEvents.reportClickDetail();
		}
	}

	public static void launchIfNotCurrent(Context context, VideoInfo videoInfo,
			boolean isFromPush) {
		if (videoInfo != null) {
			// A push for the video already on screen is dropped, e.g. a current ID "a" with a push
			// for "a" starts nothing, while the same call with isFromPush false starts the screen.
			// NEW_TASK is required when the context is not an activity.
			if (currentVideoId == null
					|| !isFromPush
					|| !currentVideoId.equals(videoInfo.getVideoID())) {
				Intent i = new Intent();
				i.setClass(context, VideoDetailContentActivity.class);
				i.putExtra("VIDEO_INFO", videoInfo);
				i.putExtra("isFromPush", isFromPush);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadIntentData();
		// A missing VideoInfo returns before EventBus registration and view setup.
		if (videoInfo == null) {
			return;
		}
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		bindListeners();
		loadContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Clears the shared ID so a later push for the same video can open the screen again.
		currentVideoId = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger2.debug("===", "keyCode:"+keyCode+"  "+event.getAction()+"  "+webPlayer);
		// Only a back key press-down with a live web player cancels its task; the key is still
		// passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webPlayer!=null){
			webPlayer.cancelTask();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(IndexedTextEvent event) {
		// The fallback applies only when a web URL was chosen. Any event other than index 1 with
		// text "播放成功" opens the web player, which also finishes this activity. The event is then
		// still forwarded to the hidden web player.
		if(playUrl!=null&&!playUrl.equals("")){
			boolean playSuccess = event.index==1&&"播放成功".equals(event.text);
			if(!playSuccess){
				openWebPlayer(playUrl);
			}
		}

		if (webPlayer != null) {
			webPlayer.sendFeedback(event);
		}
	}

	public void onEventMainThread(ItemInfoBean itemInfoBean){
		// Each ItemInfoBean adds one to the praise count, whatever its content.
		videoInfo.setPraiseCnt(videoInfo.getPraiseCnt() + 1);
		shareCountText.setText("" + videoInfo.getPraiseCnt());
	}

	public void onEventMainThread(MessageEvent message) {
		// Closes the screen and pauses the player when the message names a different video ID; a
		// matching ID leaves it open.
		if (!videoInfo.getVideoID().equals(message.message)) {
			finish();
			if (playerFragment != null)
				playerFragment.pausePlayer();
		}
	}

	public void onEventMainThread(VideoTagItem tagItem) {
		// A tag already praised by the current user is treated as removing a praise, so the count
		// goes down by one; otherwise it goes up by one.
		if(tagItem.tagInfo.getIsPraisedByCurUser() == 1) {
			videoInfo.setPraiseCnt(videoInfo.getPraiseCnt() - 1);
		} else {
			videoInfo.setPraiseCnt(videoInfo.getPraiseCnt() + 1);
		}
		shareCountText.setText("" + videoInfo.getPraiseCnt());
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		fromPush = intent.getBooleanExtra("isFromPush", false);
		videoInfo = (VideoInfo) intent.getParcelableExtra("VIDEO_INFO");
		if (videoInfo == null) {
			finish();
			return;
		}
		currentVideoId = videoInfo.getVideoID();
		videoTitle = videoInfo.getTitle();
		// A VideoInfo without an ID logs a message and finishes; the start position is read only
		// when an ID exists.
		if (videoInfo.getVideoID() == null) {
			Toaster.logMessage("视频ID不能为空");
			finish();
		} else {
			playPosition = intent.getIntExtra("VIDEO_DETIAL_CURRENTPLAYPOSITION", 0);
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_video_detailcontent);
		tagRadioGroup = (RadioGroup) findViewById(R.id.activity_video_tags);
		// setupTabs must run after setContentView, because it looks up the tab buttons in the
		// inflated layout.
		setupTabs(videoInfo.getVideoTypeEnum());
		contentPager = (ViewPager) findViewById(R.id.activity_video_contents);
		pageIndicator = (UnderlinePageIndicator) findViewById(R.id.activity_video_indicator);
		addTagView = (AddTagView) findViewById(R.id.activity_videoTag_addTagView);
		addTagView.setVideoId(videoInfo.getVideoID());
		addTagView.attachActivity(this);
		shareButton = findViewById(R.id.activity_share);
		shareCountText = (TextView) findViewById(R.id.activity_shareCnt);
		blackLayer = findViewById(R.id.activity_black_layer);
	}

	private void bindPager(ViewPager pager) {
		pageIndicator.setViewPager(pager);
		pageIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
		// 0x00000000 is a fully transparent ARGB color.
		pageIndicator.setBackgroundColor(0x00000000);
	}

	private void bindListeners() {
		shareButton.setOnClickListener(new PopupClickListener(this));
		tagRadioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		addTagView.setListener(new AddTagCallback(this));
	}

	private void loadContent() {
		// setupFragments needs contentPager from initViews. The praise count is written here only
		// for type 0 videos not opened from a push.
		setupFragments(videoInfo.getVideoTypeEnum());
		initPlayer(videoInfo, 0);
		requestVideoInfo(videoInfo);
		if(videoInfo.getType()==0 && !fromPush){
			shareCountText.setText("" + videoInfo.getPraiseCnt());
		}
	}

	private void setupTabs(VideoType videoTypeEnum) {
		firstTabButton = (RadioButton) findViewById(R.id.activity_video_tags_first);
		secondTabButton = (RadioButton) findViewById(R.id.activity_video_tags_second);
		// The second tab is always labelled "标签". The first tab's label and statistic depend on
		// the type; a type outside these four leaves the first tab as laid out and reports
		// nothing.
		secondTabButton.setText("标签");
		if (videoTypeEnum == VideoType.SHORTVIDEO) {
			firstTabButton.setText("相关");
			StatEvents.reportClickDetailRelated();
		} else if (videoTypeEnum == VideoType.MOVIE) {
			firstTabButton.setText("剧集");
			StatEvents.reportClickDetailEpisode();
		} else if (videoTypeEnum == VideoType.TV) {
			firstTabButton.setText("剧集");
			StatEvents.reportClickDetailEpisode();
		} else if (videoTypeEnum == VideoType.ENTERTAINMENT) {
			firstTabButton.setText("剧集");
			StatEvents.reportClickDetailEpisode();
		}

	}

	private void setupFragments(VideoType videoTypeEnum) {
		// Each of the four known types adds exactly one detail fragment, and other types add none.
		// The tag fragment always goes last, so for known types it sits at index 1, which
		// onConfigurationChanged relies on. For example, a TV video gives [SeriesDetailFragment,
		// VideoTagFragment].
		fragments = new ArrayList<Fragment>();

		if (videoTypeEnum == VideoType.SHORTVIDEO) {
			SeriesRelativeVideosFragment seriesDetailFragment = new SeriesRelativeVideosFragment();
			Bundle args = new Bundle();
			args.putString("videoID", videoInfo.getVideoID());
			seriesDetailFragment.setArguments(args);
			fragments.add(seriesDetailFragment);
		} else if (videoTypeEnum == VideoType.MOVIE) {
			MovieDetailFragment movieDetailFragment = new MovieDetailFragment();
			Bundle args = new Bundle();
			args.putParcelable("VIDEO_INFO", videoInfo);
			movieDetailFragment.setArguments(args);
			fragments.add(movieDetailFragment);
		} else if (videoTypeEnum == VideoType.TV) {
			SeriesDetailFragment seriesDetailFragment = new SeriesDetailFragment();
			Bundle args = new Bundle();
			args.putParcelable("VIDEO_INFO", videoInfo);
			seriesDetailFragment.setArguments(args);
			fragments.add(seriesDetailFragment);
		} else if (videoTypeEnum == VideoType.ENTERTAINMENT) {
			VideoDetailFragment seriesDetailFragment = new VideoDetailFragment();
			Bundle args = new Bundle();
			args.putParcelable("VIDEO_INFO", videoInfo);
			seriesDetailFragment.setArguments(args);
			fragments.add(seriesDetailFragment);
		}

		VideoTagFragment videoTagFragment = new VideoTagFragment();
		fragments.add(videoTagFragment);
		Bundle tagArgs = new Bundle();
		tagArgs.putInt("shareCnt", videoInfo.getShareCnt());
		tagArgs.putString("videoID", videoInfo.getVideoID());
		videoTagFragment.setArguments(tagArgs);

		contentPager.setAdapter(new DetailPagerAdapter(
				getSupportFragmentManager()));
		bindPager(contentPager);
	}

	private void initPlayer(VideoInfo videoInfo, int position) {
		// The player is built only once, and later calls do nothing. Its album holds just this one
		// video, titled with videoTitle, with the start position taken from the intent.
		if (playerFragment == null) {

			playerFragment = new VideoPlayerFragment();
			
			Album album = VideoInfoConverter.fromVideoInfo(videoInfo,videoTitle);
			Bundle extras = new Bundle();
			extras.putSerializable("VIDEO_DETIAL_EPISODELIST", album);
			extras.putInt("VIDEO_DETIAL_CURRENPLAYTITEM",position);
			extras.putInt("VIDEO_DETIAL_CURRENTPLAYPOSITION", playPosition);
			extras.putInt("VIDEO_PRAISE_NUM",videoInfo.getPraiseCnt());
			extras.putBoolean("VIDEO_ISFROMPUSH",fromPush);
			playerFragment.setArguments(extras);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_video_player, playerFragment).commit();
			if (videoInfo != null) {
				PlayStatReporter.report(videoInfo.getVideoID(), 0, toString(), 1);
			}
		}
	}

	/**
	 * Pages come straight from the activity's fragments list, so that list must be filled before
	 * the adapter is set.
	 */
	class DetailPagerAdapter extends FragmentPagerAdapter {

		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	public void onVideoListLoaded(ArrayList<VideoInfo> videoInfos, int position) {
		boolean useCachedData = false;
		// An invalid list or position falls back to the cached list, and with no valid cache the
		// call is ignored. For example, a null list at position 2 with 5 cached videos uses the
		// cache.
		if (videoInfos == null || videoInfos.size() <= position || position < 0) {
			useCachedData = true;
			if (relatedVideos == null || relatedVideos.size() <= position || position < 0) {
				return;
			}
			videoInfos = relatedVideos;
		}

		// The chosen item must have the same type as the current video; otherwise the call only
		// logs a message.
		if (videoInfo.getType() != videoInfos.get(position).getType()) {
			Toaster.logMessage("相关视频与原视频类型不匹配！");
			return;
		}

		this.relatedVideos = videoInfos;

		mergeMovieIds(videoInfo, videoInfos.get(position));

		// Playback starts only for a freshly delivered list. With cached data, only IDs are merged
		// and the fragments notified.
		if (!useCachedData) {
			playVideoAt(videoInfos, position);
		}

		// Each pager fragment that implements OnVideoListListener gets the same list and position.
		for (int i = 0; i < fragments.size(); i++) {
			Object f = fragments.get(i);
			if (f instanceof OnVideoListListener) {
				((OnVideoListListener) f).onVideoListLoaded(videoInfos,
						position);
			}
		}

	}

	private void playVideoAt(final ArrayList<VideoInfo> videoInfos, int position) {
		int state = videoInfos.get(position).getResType();
		// The resource type picks the playback path. Zero or above plays natively as episodes. -2
		// and -3 hand the cleaned URL to the web player activity. -1 loads the page in a hidden
		// JsWebView whose callback gets the list and position. Any other value does nothing.
		if(state>=0){
			playEpisodes(videoInfos,position);
		}else if(state==-2 || state==-3){
			playUrl = videoInfos.get(position).getResUrl();
			playUrl = cleanUrl(playUrl);
			openWebPlayer(playUrl);
		}else if(state==-1){
			//web播放器
			Logger2.debug("===","startPlay");
			playUrl = videoInfos.get(position).getResUrl();
			playUrl = cleanUrl(playUrl);
			webPlayer = new JsWebView(AppContext.getContext());
			webPlayer.setListener(new VideoListCallback(this, videoInfos, position));
			webPlayer.loadPage(playUrl, "extroInfo");
		}


	}

	//去掉http前面的两位前缀
	private String cleanUrl(String playUrl) {
		String httpStr = "http";
		// Only when "http" starts at index 2 are the first two characters dropped; at index 0,
		// elsewhere or absent, the string is returned unchanged. playUrl must not be null.
		// Repeating the call changes nothing, because the result then starts with "http".
		int position = playUrl.indexOf(httpStr);
		if(position == 2){
			playUrl = playUrl.substring(position);
		}
		return playUrl;
	}

	void openWebPlayer(String playUrl){
		// Applies cleanUrl again, which leaves an already cleaned URL as it is. It then starts
		// WebViewPlayerActivity with the URL and video ID and finishes this screen.
		playUrl = cleanUrl(playUrl);
		Intent intent = new Intent();
		intent.putExtra("videoUrl", playUrl);
		intent.putExtra("videoID", videoInfo.getVideoID());
		WebViewPlayerActivity.start(this, intent);
		finish();
	}
	
	final void playEpisodes(ArrayList<VideoInfo> videoInfos, int position) {
		// The album covers the whole list, with the item at position selected and its head
		// duration passed along. It reaches the player only for non-zero video types and only when
		// the player exists.
		Album album = VideoInfoConverter.fromVideoInfoList(videoInfos,videoTitle);
		Bundle extras = new Bundle();
		extras.putInt("VIDEO_DETIAL_CURRENPLAYTITEM", position);
		extras.putInt("VIDEO_DETIAL_HEADPOSITION", videoInfos.get(position).getHeadDuration());
		if (videoInfo.getType() != 0) {
			if(playerFragment!=null){
				playerFragment.setEpisodeData(album,extras);	
			}	
		} 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the tag input, its keyboard and the divider line, and dismisses the
		// dialog. Portrait restores the divider and shows the tag input only while the tag page,
		// index 1, is selected.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			addTagView.setVisibility(View.GONE);
			addTagView.hideKeyboard();
			findViewById(R.id.activity_line).setVisibility(View.GONE);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} else {
			if (contentPager.getCurrentItem() == 1) {
				addTagView.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.activity_line).setVisibility(View.VISIBLE);
		}
	}

	public void hideTagView() {
		// Only hides the keyboard; the tag input's visibility is unchanged.
		addTagView.hideKeyboard();
	}

	public void showTagView() {
		addTagView.setVisibility(View.VISIBLE);
		addTagView.showKeyboard();
	}

	private void requestVideoInfo(VideoInfo videoInfo) {
		Context context = AppContext.getContext();
		// When offline, no request is made, and nothing here retries it later.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		
		HttpGetGetVideoInfoRequest httpRequest = new HttpGetGetVideoInfoRequest();
		httpRequest.setVideoid(videoInfo.getVideoID());
		httpRequest.setType(videoInfo.getType());
		httpRequest.setV(2);
		HttpRequest request = new HttpRequest<>(
				httpRequest, new VideoInfoCallback(this));
		request.execute();
		request.deliverResponse(toString());
	}

	@Override
	public void onPlaybackStatus(String videoUrl, int status, int playerType) {
		// The arguments are ignored: any status report shows the cover error on an existing
		// player.
		if (playerFragment != null) {
			playerFragment.showCoverError();
		}
	}
	
	private void mergeMovieIds(VideoInfo target, VideoInfo source) {
		// Each ID is copied only if the source's is zero or more and the target's is zero or less.
		// For example, target 0 with source 57 gives 57, while target 12 keeps 12.
		if (source.getMovieID() >= 0 && target.getMovieID() <= 0) {
			target.setMovieID(source.getMovieID());
		}
		
		if (source.getSubMovieID() >= 0 && target.getSubMovieID() <= 0) {
			target.setSubMovieID(source.getSubMovieID());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Forwards activity results to the Umeng share API so that share callbacks started from
	    // this screen are delivered.
	    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
