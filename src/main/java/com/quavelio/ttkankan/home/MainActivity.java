/*
 * Hosts the home screen: a four-page swipeable pager with a bottom tab row and a title bar, plus
 * setup done at creation (push on or off from user prefs, auto-login, a connectivity receiver,
 * status bar tint, an update check and deep links). selectTab keeps currentTab, the checked tab
 * view, the pager page and the search icon's visibility in step. EventBus events drive the rest:
 * login state changes, a dimming black layer, an add-tag panel that replaces the tab row, and
 * player mode, which hides the title and tab bars, locks swiping and hands every key to page 0.
 * The EventBus registration and the receiver set up in onCreate are released in onDestroy.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnolia.phone.app.AppController;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMShareAPI;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.CommonDialog;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.annotation.RuntimeMarker;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.frame.BaseApplication;
import com.quavelio.ttkankan.frame.BaseFragment;
import com.quavelio.ttkankan.home.detail.DiscoverCategoryFragment;
import com.quavelio.ttkankan.home.detail.HomeVideoFragment;
import com.quavelio.ttkankan.home.detail.HomeVideoFragment2;
import com.quavelio.ttkankan.home.detail.ProfileFragment;
import com.quavelio.ttkankan.home.model.PlayerModeEvent;
import com.quavelio.ttkankan.home.model.PopupVisibilityEvent;
import com.quavelio.ttkankan.home.model.StatusEvent;
import com.quavelio.ttkankan.home.model.VisibilityEvent;
import com.quavelio.ttkankan.home.deeplink.DeepLinkHandler;
import com.quavelio.ttkankan.http.response.HttpGetUpdateVersionResponse;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.event.LoginStateEvent;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;
import com.quavelio.ttkankan.support.DownloadTask;
import com.quavelio.ttkankan.support.SystemBarTint;
import com.quavelio.ttkankan.support.UpdateChecker;
import com.quavelio.ttkankan.view.AddTagView;
import com.quavelio.ttkankan.view.JDViewPager;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.cyvolio.kankan.player.settings.PlayerOptions;

import de.greenrobot.event.EventBus;

/**
 * 主界面Activity
 * 
 */
@RuntimeMarker
public class MainActivity extends BaseActivity implements DialogInterface.OnClickListener {

	private static final String TAG2 = MainActivity.class.getSimpleName();

	/**
	 * Upper bound on auto-login retries started from onResume; the counter is not reset in this
	 * class, so after five attempts retryUserLogin2 returns at its first check for the rest of the
	 * activity's life.
	 */
	private static final int MAX_RETRY_COUNT = 5;

	static int pendingState = 0;

	/**
	 * Indexed by tab position; initTabs fills indices 0 to 3.
	 */
	private HomepageTabView[] tabViews = new HomepageTabView[5];
	private JDViewPager viewPager;
	private ViewGroup rootView;
	private TitleBarMain titleBar;

	private CommonDialog exitDialog;
	private CommonDialog loginConflictDialog;
	CommonDialog updateDialog;

	private View blackLayer;

	private AddTagView addTagView;
	private LinearLayout tabContainer;
	private LinearLayout bottomTab;

	/**
	 * Time of the last Back press that showed the exit hint; a second press within 2000 ms of it
	 * exits.
	 */
	private long lastBackPressTime;
	private BroadcastReceiver networkReceiver;
	private int loginRetryCount;

	/**
	 * Stays -1 until the first selectTab call, which tells selectTab there is no previous tab view
	 * to uncheck.
	 */
	int currentTab = -1; // 当前选中的tab
	/**
	 * Set by PlayerModeEvent; while true, dispatchKeyEvent sends every key to page 0 and consumes
	 * it.
	 */
	private boolean playerMode = false;

	private SystemBarTint systemBarTint;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * The caller's own intent is reused so its data and extras reach DeepLinkHandler; setFlags
	 * replaces any flags it already had, and a null intent starts nothing.
	 */
	public static void launchWithIntent(Activity activity, Intent intent) {
		if (intent != null) {
			intent.setClass(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppController is initialised here when the application reports it is not ready yet,
		// before any views or login work below.
		if (!((BaseApplication) getApplication()).isAppReady()) {
			AppController.getInstance().init(getApplication());
		}

		initViews();

		loadConfig();

		PushAgent pushAgent = PushAgent.getInstance(AppContext.getContext());

		// Push delivery follows the saved user preference on every creation.
		if (UserPrefs.isPushEnabled()) {
			pushAgent.enable();
		} else {
			pushAgent.disable();
		}

		pushAgent.setDebugMode(false);

		String deviceToken = UmengRegistrar.getRegistrationId(AppContext.getContext());

		Logger2.info(TAG2, deviceToken);
		// Registered before autoLogin is called so a LoginStateEvent posted by that attempt can be
		// received.
		EventBus.getDefault().register(this);

		LoginManager.getInstance().autoLogin();

		// applyStatusBarTint registers the connectivity receiver that onDestroy unregisters; the
		// tint itself is set up just below.
		applyStatusBarTint();

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// The translucent status bar and tint exist only on KitKat and later; below that
		// systemBarTint stays null, which is why the player-mode handler checks it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			systemBarTint = new SystemBarTint(this);
			systemBarTint.setTintEnabled(true);
			systemBarTint.setTintColor(ResourceUtil.getColorById(R.color.com_text_th));
		}

		// Deep links in the launching intent are handled once setup is done; later intents arrive
		// through onNewIntent.
		DeepLinkHandler.handleIntent(this, getIntent());

	}

	/**
	 * Starts one more auto-login only when all of these hold: fewer than MAX_RETRY_COUNT attempts
	 * so far, a network, state LOGIN_NONE and canAutoLogin true. Each started attempt counts once;
	 * e.g. after five resumes that each retried, the sixth returns at once.
	 */
	void retryUserLogin2() {
		if (loginRetryCount >= MAX_RETRY_COUNT) {
			return;
		}

		LoginManager.LoginState state = LoginManager.getInstance().getLoginState();

		if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			if (state == LoginManager.LoginState.LOGIN_NONE) {
				if (LoginManager.getInstance().canAutoLogin()) {
					loginRetryCount++;
					LoginManager.getInstance().autoLogin();
					Logger2.info(getActivityName(), ">>>>>>>>>>>>>>>>>>>excute retryUserLogin()<<<<<<<<<<<<<<<<<<<<<<");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground gives a failed login another chance through
		// retryUserLogin2.
		retryUserLogin2();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DeepLinkHandler.handleIntent(this, intent);
	}

	/**
	 * Order matters: the title bar, tab views and pager must all exist before selectTab(0), which
	 * touches tabViews, viewPager and the title bar's search icon.
	 */
	private void initViews() {
		setContentView(R.layout.activity_main);

		initTitleBar();
		initTabs();
		initViewPager();
		initAddTag();

		selectTab(0);
	}

	private void initTitleBar() {

		titleBar = (TitleBarMain) findViewById(R.id.title_bar);
		titleBar.setLeftVisibility(View.GONE);
		titleBar.setRightIcon(R.drawable.ic_title_search);
		titleBar.setTitleIcon(R.drawable.ic_app_name);
		titleBar.setRightClickListener(new MainSearchClickListener(this));
	}

	private void initTabs() {
		bottomTab = (LinearLayout) findViewById(R.id.tab_bottom);
		tabContainer = (LinearLayout) findViewById(R.id.activity_main_tab_ll);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1.0F;
		// Four tabs, each zero width with weight 1 so they share the row equally; the index given
		// to each view and its click listener matches the pager position.
		for (int i = 0; i < 4; i++) {
			HomepageTabView view = new HomepageTabView(this);
			view.setSelectedIndex(i);
			view.setOnClickListener(new MainTabClickListener(this, i));
			tabViews[i] = view;
			tabContainer.addView(view, params);
		}
	}

	/**
	 * Only reports the click statistic for a tab index; indices outside 0 to 3 report nothing.
	 * Changing the page is left to selectTab.
	 */
	void dispatchTabAction(int index) {
		switch (index) {
		case 0:
			StatEvents.reportClickHomeVideo();
			break;
		case 1:
			StatEvents.reportClickHomeHot();
			break;
		case 2:
			StatEvents.reportClickHomeDiscover();
			break;
		case 3:
			StatEvents.reportClickHomeProfile();
			break;
		default:
			break;
		}
	}

	private void initAddTag() {
		addTagView = (AddTagView) findViewById(R.id.activity_main_add_tag);
		addTagView.setListener(new AddTagCallback2(this));
		addTagView.attachActivity(this);

	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		rootView = (ViewGroup) findViewById(R.id.rootview);
		viewPager = (JDViewPager) findViewById(R.id.activity_main_viewpager);
		// With four pages, a limit of 3 on each side keeps every page alive once created, so
		// switching tabs does not rebuild fragments.
		viewPager.setOffscreenPageLimit(3);

		FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new MainPagerAdapter(fm);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

		blackLayer = findViewById(R.id.black_layer);
	}

	/** Main ViewPager适配器 */
	MainPagerAdapter pagerAdapter;

	/**
	 * Creates each page fragment lazily and caches it by position. instantiateItem overwrites the
	 * cache with what FragmentPagerAdapter returns, which may be a fragment the FragmentManager
	 * already holds rather than one from getItem; this keeps fragments[] pointing at the fragment
	 * actually shown, which dispatchKeyEvent reads.
	 */
	public class MainPagerAdapter extends FragmentPagerAdapter {

		private Fragment[] fragments = new Fragment[4];

		public MainPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (fragments[position] == null) {
				BaseFragment fragment = null;
				switch (position) {
				case 0:
					fragment = new HomeVideoFragment();
					break;
				case 1:
					fragment = new HomeVideoFragment2();
					break;
				case 2:
					fragment = new DiscoverCategoryFragment();
					break;
				case 3:
					fragment = new ProfileFragment();
					break;
				}
				fragments[position] = fragment;
			}
			return fragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			fragments[position] = (Fragment) item;
			return item;
		}

		@Override
		public int getCount() {
			// The page count is the cache size, four.
			return fragments.length;
		}
	}

	/**
	 * 选中指定tab页索引
	 * @param index 索引
	 */
	final void selectTab(int index) {
		// e.g. moving from tab 2 to tab 3: tab 2 is unchecked, tab 3 checked, page 3 (the profile
		// page) shown without scroll animation, and the search icon hidden; any other tab shows it
		// again.
		if (currentTab != -1) {
			tabViews[currentTab].setChecked(false);
		}
		currentTab = index;
		tabViews[index].setChecked(true);
		viewPager.setCurrentItem(currentTab, false);
		if ((currentTab == 3)) {
			titleBar.setRightVisibility(View.GONE);
		} else {
			titleBar.setRightVisibility(View.VISIBLE);
		}
	}

	public void applyStatusBarTint() {
		if (networkReceiver == null) {
			networkReceiver = new NetworkChangeReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back is handled completely here and never reaches super, so the default finish on Back
		// does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	private void handleBack() {
		// On any tab but 0, Back first returns to tab 0; the double-press exit applies only on tab
		// 0.
		if (currentTab != 0) {
			selectTab(0);
		} else {
			exitOnDoubleBack();
		}
	}

	private void exitOnDoubleBack() {
		// More than 2000 ms since the last recorded press shows the hint and starts a new window;
		// e.g. presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the hint
		// twice.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			exitApp();
		}
	}

	final void exitApp() {
		// The activity finishes first; MainRefreshRunnable runs 600 ms later on a Handler bound to
		// the current thread's looper.
		finish();
		MainRefreshRunnable runnable = new MainRefreshRunnable(this);
		Handler delay = new Handler();
		delay.postDelayed(runnable, 600);
	}

	public void onEventMainThread(LoginStateEvent stateEvent) {

		// State 4 shows the account-conflict dialog, built once and reused, and isShowing stops a
		// repeated event from showing it again; state 5 retries auto-login only when a network is
		// available. Other states are ignored.
		if (stateEvent.state == 4) {
			if (loginConflictDialog == null) {
				loginConflictDialog = new CommonDialog(this);
				loginConflictDialog.setTitleText("提示");
				loginConflictDialog.setContent("您的账号已在其他地方登录，请检查是否是本人的操作");
				loginConflictDialog.setLeftButtonText("知道了");
				loginConflictDialog.setLeftButtonListener(this);
			}
			if (!loginConflictDialog.isShowing()) {
				loginConflictDialog.show();
			}
		} else if (stateEvent.state == 5) {
			Logger2.debug(TAG2, ">>>>>>>>>>>>>>>>login session timeout<<<<<<<<<<<<<<<<<<<<<");
			if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
				Logger2.debug(TAG2,
						">>>>>>>>>>>>>>>>login session timeout,start auto login<<<<<<<<<<<<<<<<<<<<<");
				LoginManager.getInstance().autoLogin();
			}
		}

	}

	public void onEventMainThread(VisibilityEvent visibilityEvent) {
		if (visibilityEvent.visible) {
			blackLayer.setVisibility(View.VISIBLE);
		} else {
			blackLayer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the conflict dialog registers this activity as its listener; for which == 1 it is
		// dismissed and tab 3 selected.
		switch (which) {
		case 1: {
			loginConflictDialog.dismiss();
			selectTab(3);
			break;
		}
		default:
			break;
		}

	}

	private void dismissDialogs() {
		if (loginConflictDialog != null && loginConflictDialog.isShowing()) {
			loginConflictDialog.dismiss();
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}

	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before the window goes away, then the EventBus registration
		// and receiver made in onCreate are released.
		dismissDialogs();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	public void onEventMainThread(StatusEvent event) {
		if (event.success) {
			showAddTag(event.message);

		} else {
			hideAddTag();
		}

	}

	private void showAddTag(String message) {
		// The message is the row's video id. A repeated success event while the tag view is shown
		// keeps the first video and does not replay the animation.
		if (!addTagView.isShown()) {
			addTagView.setVideoId(message);
			addTagView.setVisibility(View.VISIBLE);
			tabContainer.setVisibility(View.GONE);
			addTagView.playShowAnimation();
		}
	}

	/**
	 * Mirrors showAddTag: the tab row returns only if the add-tag view was showing.
	 */
	private void hideAddTag() {
		if (addTagView.isShown()) {
			addTagView.setVisibility(View.GONE);
			tabContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The touch that collapses the add-tag view is consumed and reaches no other view.
		float ry = ev.getY();
		Logger2.debug("dispatchTouch", "---------------event---------------------" + addTagView.getTop());

		// a touch above the bottom tab area closes the add-tag view
		if (bottomTab.getTop() > ry && addTagView.isShown()) {
			Logger2.debug("dispatchTouch", "---------------dispatchTouch---------------------");

			addTagView.collapse();

			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// In player mode, every key event, Back included, goes to page 0 and is consumed. This
		// requires page 0 to be a HomeVideoFragment already instantiated by the adapter.
		if (playerMode) {
			((HomeVideoFragment) pagerAdapter.fragments[0]).dispatchKeyEvent(keyEvent);
			return true;
		}
		return super.dispatchKeyEvent(keyEvent);
	}

	private void loadConfig() {
		UpdateChecker.checkUpdate(new UpdateCheckCallback(this));
	}

	/**
	 * Only one update dialog is shown at a time; it is built on first use and reused on later
	 * calls.
	 */
	void showUpdateDialog(HttpGetUpdateVersionResponse response, final boolean forceUpdate) {
		if (updateDialog != null && updateDialog.isShowing()) {
			return;
		}
		if (updateDialog == null) {
			updateDialog = new CommonDialog(this);
			updateDialog.setTitleText("提示");
			updateDialog.setContent("最新版本来袭，是否下载？");
			updateDialog.setLeftButtonText("臣妾做不到");
			updateDialog.setCancelable(!forceUpdate);
			updateDialog.setLeftButtonListener(new ReloadConfirmClickListener(this,forceUpdate));
			updateDialog.setRightButtonText("立刻下载！");
			updateDialog.setRightButtonListener(new UpdateDialogClickListener(this,response));
		}
		updateDialog.show();
	}

	void downloadUpdate(final HttpGetUpdateVersionResponse response) {
		// An empty URL only logs a message through Toaster; otherwise the download starts and the
		// listener gets a Handler bound to the calling thread.
		if (response.data.updateUrl.equals("")) {
			Toaster.logMessage("新版本apk下载  【异常】 路径：" + response.data.updateUrl);
		} else {
			final Handler handler = new Handler();
			DownloadTask.start(response.data.updateUrl, new ForceUpdateDownloadListener(this, response,
					handler));
		}
	}

	/**
	 * Entering player mode hides the title and tab bars, makes the status tint fully transparent
	 * and locks swiping; leaving restores all of them.
	 */
	public void onEventMainThread(PlayerModeEvent event) {

		if (event.active) {
			bottomTab.setVisibility(View.GONE);
			titleBar.setVisibility(View.GONE);
			if (systemBarTint != null) {
				systemBarTint.setTintAlpha(0.0f);
			}
			viewPager.setSwipeEnabled(false);
			playerMode = true;
		} else {
			bottomTab.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			if (systemBarTint != null) {
				systemBarTint.setTintAlpha(1.0f);
			}
			viewPager.setSwipeEnabled(true);
			playerMode = false;

		}

	}

	/**
	 * Both this event and PlayerModeEvent set swiping, so whichever arrives last decides whether
	 * the pager can swipe.
	 */
	public void onEventMainThread(PlayerOptions options) {
		if (options.enabled) {
			viewPager.setSwipeEnabled(false);
			Logger2.debug("scroller_small", "scroller_small----------------------false-----------");

		} else {
			viewPager.setSwipeEnabled(true);
			Logger2.debug("scroller_small", "scroller_small----------------------true-----------");

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also passed to UMShareAPI, which needs them to finish flows it started from
		// this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same black layer as VisibilityEvent; whichever of the two events arrives last decides its
	 * visibility.
	 */
	public void onEventMainThread(PopupVisibilityEvent e) {
		if (e.visible) {
			blackLayer.setVisibility(View.VISIBLE);

		} else {
			blackLayer.setVisibility(View.GONE);
		}
	}

}
