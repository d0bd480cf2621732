/*
 * Decides whether an action may run at once or must first pass a prompt about using the mobile
 * network, based on the active connection and the user's warning preferences. Callers pass
 * Runnables that are kept in four sets: play and cancel for the play prompt, continue and exit for
 * the exit prompt. The separate listener classes read these sets through package-private fields,
 * post them to handler and then clear them. One instance exists between init and release, and
 * every task runs later on the handler's Looper rather than inside the calling method.
 */
package com.alnolia.phone.netalert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alnolia.phone.storage.AppPreferences;
import com.alnolia.phone.storage.CustomDialog;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.app.AppResources;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class NetworkAlert {

	/**
	 * Action codes for the show methods. showPlayDialog ignores ACTION_CANCEL, while
	 * showPlayDialogIfNetwork just posts okAction for it on mobile.
	 */
	public final static int ACTION_PLAY = 0;
	public final static int ACTION_CONTINUE = 1;
	public final static int ACTION_CANCEL = 2;

	private static NetworkAlert instance = null;

	/**
	 * The network settings prompt now showing, or null; its buttons clear it.
	 */
	public static Dialog dialog = null;

	/**
	 * Called from AppController.initComponents; each call replaces the instance together with its
	 * stored tasks.
	 */
	public static void init(Context appContext) {
		instance = new NetworkAlert(appContext);
	}

	public static void release() {
		instance = null;
	}

	/**
	 * The check only runs when Java assertions are enabled; otherwise this returns null before
	 * init or after release.
	 */
	public static NetworkAlert getInstance() {
		assert (instance != null);
		return instance;
	}

	public static boolean isReleased()
	{
		return (instance==null);
	}
	
	/**
	 * r is posted at once and also kept among the continue tasks, so a continue click before that
	 * set is cleared posts it a second time.
	 */
	public void postRunnable(Context context, Runnable r) {
		if (r != null) {
			onContinueTasks.add(r);
			handler.post(r);
		}
	}

	/**
	 * new Handler() binds to the Looper of the thread that calls init, so every posted task runs
	 * on that thread.
	 */
	private NetworkAlert(Context context) {
		this.context = context;
		playDialog = null;
		mobilePlayAllowed = false;
		onPlayTasks = new HashSet<Runnable>();
		onCancelTasks = new HashSet<Runnable>();
		onContinueTasks = new HashSet<Runnable>();
		onExitTasks = new HashSet<Runnable>();
		handler = new Handler();
	}

	/**
	 * Also nulls playDialog, which lets the next ACTION_PLAY request in showPlayDialog build a new
	 * prompt.
	 */
	final void clearPlayCallbacks() {
		onPlayTasks.clear();
		onCancelTasks.clear();
		playDialog = null;
	}

	final void clearExitCallbacks() {
		onContinueTasks.clear();
		onExitTasks.clear();
		exitDialog = null;
	}

	/**
	 * Consent to play on mobile for this instance only; it skips play prompts but is not saved to
	 * preferences.
	 */
	private boolean mobilePlayAllowed;
	public void setMobilePlayAllowed(boolean allowed) {
		mobilePlayAllowed = allowed;
	}
	public boolean isMobilePlayAllowed()
	{
		return mobilePlayAllowed;
	}
	
	/**
	 * Looks only at the Wi-Fi network entry, not at which network is active, and counts connecting
	 * as connected.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info.isConnectedOrConnecting();
	}

	/**
	 * The int from WifiInfo holds the first octet in its low byte, so 0x0101A8C0 formats as
	 * 192.168.1.1. Returns null when Wi-Fi is off or there is no connection info.
	 */
	public static String getWifiIpAddress(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!manager.isWifiEnabled()) {
			return null;
		} else {
			WifiInfo info = manager.getConnectionInfo();
			if (info == null) {
				return null;
			} else {
				int ip = info.getIpAddress();
				return String.format(Locale.US, "%d.%d.%d.%d", (ip & 0x000000ff), (0x0000ff00 & ip) >> 8, (0x00ff0000 & ip) >> 16, (ip >> 24) & 0xff);
			}
		}
	}

	/**
	 * Does not check the network type. ACTION_PLAY does nothing while a play prompt is showing;
	 * otherwise, with the warning setting on and no consent, the callbacks are stored and a prompt
	 * is shown unless the user accepted one within the last day. ACTION_CONTINUE shows the exit
	 * prompt whenever the warning setting is on. When no prompt is needed, okAction is posted at
	 * once and cancelAction is only stored.
	 */
	public void showPlayDialog(Context context, int action, final Runnable okAction, final Runnable cancelAction) {
		if (action == ACTION_PLAY) {
			// 当前没有正在显示的播放提示框
			if (playDialog == null || !playDialog.isShowing()) {
				// 当前用户开启了移动网络提示，同时用户没有选择继续播放
				if (AppPreferences.getInstance(this.context).isSettingNetworkWaring() && !mobilePlayAllowed) {
					// A null okAction leaves the set as it was, so tasks stored by earlier calls
					// and not yet cleared may still run.
					if (okAction != null) {
						onPlayTasks.clear(); // 清空之前回掉列表
						onPlayTasks.add(okAction); // 存入当前对象
					}
					if (cancelAction != null) {
						onCancelTasks.clear();
						onCancelTasks.add(cancelAction);
					}

					// 1天内不再弹出这个提示
					if (System.currentTimeMillis() - AppPreferences.getInstance(this.context).getSettingShowNetworkTime() < 86400000L
							&& AppPreferences.getInstance(this.context).getSettingShowNetworkTime() != 0L) {
						// 86400000 ms is 24 hours. A time saved 10 hours ago gives 36000000, under
						// the limit, so play tasks are posted without a prompt; a saved time of 0
						// always prompts.
						for (Runnable r : onPlayTasks) {
							handler.post(r);
						}
						clearPlayCallbacks();
					} else {
						// The neutral button runs the cancel tasks through RetryClickListener; the
						// negative one records the time and runs the play tasks through
						// PlayClickListener. Dismissing clears both sets.
						CustomDialog.Builder builder = new CustomDialog.Builder(context);
						CustomDialog dialog;
						builder.setTitle("提示");
						builder.setMessage(AppResources.StringIds.mobile_network_tip);
						builder.setNeutralButton("下次再看", laterListener);
						builder.setNegativeButton("继续浏览", continueBrowseListener);
						dialog = builder.create();
						dialog.setOnDismissListener(playDismissListener);
						dialog.setCancelable(true);
						if (playDialog != null && !playDialog.isShowing()) {
							dialog.show();
						} else if (playDialog == null) {
							dialog.show();
						}

						// Kept so the guard above and clearPlayCallbacks can see the current
						// prompt.
						playDialog = dialog;
						playDialogShowing = true;
						Log.i("hellohello", "alert");
					}
				} else {
					if (okAction != null) {
						onPlayTasks.clear();
						onPlayTasks.add(okAction);
						handler.post(okAction);
					}
					if (cancelAction != null) {
						onCancelTasks.clear();
						onCancelTasks.add(cancelAction);
					}
				}
			}
		} else if (action == ACTION_CONTINUE) {
			if (!AppPreferences.getInstance(this.context).isSettingNetworkWaring()) {
				if (okAction != null) {
					onContinueTasks.clear();
					onContinueTasks.add(okAction);
					handler.post(okAction);
				}
				if (cancelAction != null) {
					onExitTasks.clear();
					onExitTasks.add(cancelAction);
				}
			} else {
				if (okAction != null) {
					onContinueTasks.clear();
					onContinueTasks.add(okAction);
				}
				if (cancelAction != null) {
					onExitTasks.clear();
					onExitTasks.add(cancelAction);
				}
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage(AppResources.StringIds.mobile_network_tip);
				builder.setNeutralButton("继续", continueListener);
				builder.setNegativeButton("退出", exitListener);
				exitDialog = builder.create();
				exitDialog.setOnDismissListener(exitDismissListener);
				exitDialog.setOnKeyListener(backKeyListener);

				// A dialog needs an Activity window to attach to; from any other context it is
				// shown as a system alert window instead.
				if (!(context instanceof Activity)) {
					exitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				}

				exitDialog.show();
				exitDialogShowing = true;
			}
		}
	}

	/**
	 * Same prompts as showPlayDialog, but only on mobile. With no network it shows a toast and
	 * drops okAction; on other networks such as Wi-Fi, okAction is posted at once. ACTION_PLAY
	 * here does not wait for a showing play prompt, and ACTION_CONTINUE records the tip time and
	 * blocks outside touches.
	 */
	public void showPlayDialogIfNetwork(Context context, int action, final Runnable okAction, final Runnable cancelAction) {
		if (isMobileConnecting()) {
			if (action == ACTION_PLAY) {
				if (AppPreferences.getInstance(this.context).isSettingNetworkWaring() && !mobilePlayAllowed) {
					if (okAction != null) {
						onPlayTasks.clear(); // 清空之前回掉列表
						onPlayTasks.add(okAction); // 存入当前对象
					}
					if (cancelAction != null) {
						onCancelTasks.clear();
						onCancelTasks.add(cancelAction);
					}
					// 1天内不再弹出这个提示
					if (System.currentTimeMillis() - AppPreferences.getInstance(this.context).getSettingShowNetworkTime() < 86400000L && AppPreferences.getInstance(this.context).getSettingShowNetworkTime() != 0L) {
						for (Runnable r : onPlayTasks) {
							handler.post(r);
						}
						clearPlayCallbacks();
					} else {
						CustomDialog.Builder builder = new CustomDialog.Builder(context);
						CustomDialog dialog;
						builder.setTitle("提示");
						builder.setMessage(AppResources.StringIds.mobile_network_tip);
						builder.setNeutralButton("等下再看", laterListener);
						builder.setNegativeButton("继续浏览", continueBrowseListener);
						dialog = builder.create();
						dialog.setOnDismissListener(playDismissListener);
						dialog.setCancelable(true);
						// While a play prompt is still showing, the new dialog is built but not
						// shown, yet it still replaces playDialog.
						if (playDialog != null && !playDialog.isShowing()) {
							dialog.show();
						} else if (playDialog == null) {
							dialog.show();
						}
						playDialog = dialog;
						playDialogShowing = true;
					}
				} else {
					if (okAction != null) {
						onPlayTasks.clear();
						onPlayTasks.add(okAction);
						handler.post(okAction);
					}
					if (cancelAction != null) {
						onCancelTasks.clear();
						onCancelTasks.add(cancelAction);
					}
				}
				
			} else if (action == ACTION_CONTINUE) {
				if (!AppPreferences.getInstance(this.context).isSettingNetworkWaring()) {
					if (okAction != null) {
						onContinueTasks.clear();
						onContinueTasks.add(okAction);
						handler.post(okAction);
					}
					if (cancelAction != null) {
						onExitTasks.clear();
						onExitTasks.add(cancelAction);
					}
				} else {
					if (okAction != null) {
						onContinueTasks.clear();
						onContinueTasks.add(okAction);
					}
					if (cancelAction != null) {
						onExitTasks.clear();
						onExitTasks.add(cancelAction);
					}

					AppPreferences.getInstance(context).setLastNetworkTipTime(System.currentTimeMillis());

					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage(AppResources.StringIds.mobile_network_tip);
					builder.setNeutralButton("继续", continueListener);
					builder.setNegativeButton("退出", exitListener);
					exitDialog = builder.create();
					exitDialog.setOnDismissListener(exitDismissListener);
					exitDialog.setCanceledOnTouchOutside(false);
					exitDialog.setOnKeyListener(backKeyListener);

					if (!(context instanceof Activity)) {
						exitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}

					exitDialog.show();
					exitDialogShowing = true;
				}
			} else {
				// Any other action on mobile, such as ACTION_CANCEL, skips the prompt and posts
				// okAction.
				if (okAction != null) {
					handler.post(okAction);
				}
			}
		} else if (!isNetworkAvailable()) {
			DeviceInfo.showToast(context, "无网络", 0);
		} else {
			if (okAction != null) {
				handler.post(okAction);
			}
		}
	}

	/**
	 * Like showPlayDialogIfNetwork, except that the play prompt has no one-day suppression and is
	 * shown even if another is open. With no network, noConnAction is posted after the toast.
	 */
	public void showPlayWithRetry(Context context, int action, final Runnable okAction, final Runnable cancelAction, final Runnable noConnAction) {
		if (isMobileConnecting()) {
			if (action == ACTION_PLAY) {
				// 当前用户开启了移动网络提示，同时没有选择继续播放
				if (AppPreferences.getInstance(this.context).isSettingNetworkWaring() && !mobilePlayAllowed) {
					if (okAction != null) {
						onPlayTasks.clear(); // 清空之前回掉列表
						onPlayTasks.add(okAction); // 存入当前对象
					}
					if (cancelAction != null) {
						onCancelTasks.clear();
						onCancelTasks.add(cancelAction);
					}
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage(AppResources.StringIds.mobile_network_tip);
					// Here the continue button plays and the exit button runs the cancel tasks.
					builder.setNeutralButton("继续", continueBrowseListener);
					builder.setNegativeButton("退出", laterListener);
					playDialog = builder.create();
					playDialog.setOnDismissListener(playDismissListener);
					playDialog.setCancelable(true);
					if (!(context instanceof Activity)) {
						playDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}
					playDialog.show();
					playDialogShowing = true;
				} else {
					if (okAction != null) {
						onPlayTasks.clear();
						onPlayTasks.add(okAction);
						handler.post(okAction);
					}
					if (cancelAction != null) {
						onCancelTasks.clear();
						onCancelTasks.add(cancelAction);
					}
				}
			} else if (action == ACTION_CONTINUE) {
				if (!AppPreferences.getInstance(this.context).isSettingNetworkWaring()) {
					if (okAction != null) {
						onContinueTasks.clear();
						onContinueTasks.add(okAction);
						handler.post(okAction);
					}
					if (cancelAction != null) {
						onExitTasks.clear();
						onExitTasks.add(cancelAction);
					}
				} else {
					if (okAction != null) {
						onContinueTasks.clear();
						onContinueTasks.add(okAction);
					}
					if (cancelAction != null) {
						onExitTasks.clear();
						onExitTasks.add(cancelAction);
					}

					AppPreferences.getInstance(context).setLastNetworkTipTime(System.currentTimeMillis());

					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage(AppResources.StringIds.mobile_network_tip);
					builder.setNeutralButton("继续", continueListener);
					builder.setNegativeButton("退出", exitListener);
					exitDialog = builder.create();
					exitDialog.setOnDismissListener(exitDismissListener);

					if (!(context instanceof Activity)) {
						exitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}

					exitDialog.show();
					exitDialogShowing = true;
				}
			}
		} else if (!isNetworkAvailable()) {
			DeviceInfo.showToast(context, "无网络", 0);
			if (noConnAction != null) {
				handler.post(noConnAction);
			}
		} else {
			if (okAction != null) {
				handler.post(okAction);
			}
		}

	}

	/**
	 * Passes no cancel action; the network type is checked by showPlayDialogIfNetwork.
	 */
	public void showDefaultPlay(Context context, int action, final Runnable okAction) {
		showPlayDialogIfNetwork(context, action, okAction, null);
	}

	/**
	 * Delegates to showPlayDialog, so the prompt depends only on preferences, not on the current
	 * network type.
	 */
	public void showDefaultContinue(Context context, int action, final Runnable okAction) {
		showPlayDialog(context, action, okAction, null);
	}

	/**
	 * Uses the isMobilePlay preference rather than the warning setting, and counts a mobile link
	 * that is still connecting.
	 */
	public boolean shouldWarnMobile() {
		return isMobileConnecting() && !AppPreferences.getInstance(this.context).isMobilePlay() && !mobilePlayAllowed;
	}
	
	/**
	 * Same test, but the mobile link must be fully connected.
	 */
	public boolean shouldWarnMobileConnected() {
		return isMobileConnected() && !AppPreferences.getInstance(this.context).isMobilePlay() && !mobilePlayAllowed;
	}

	/**
	 * 当前为移动网络且开启了网络提示
	 * 
	 * @return boolean
	 */
	public boolean isMobilePlayAllowedByUser() {
		return isMobileConnecting() && AppPreferences.getInstance(this.context).isSettingNetworkWaring();
	}

	// Listeners...
	private final DialogInterface.OnClickListener continueBrowseListener = new PlayClickListener(this);

	/**
	 * These listeners are created during field initialization, before the constructor fills the
	 * task sets and handler; they only read those fields when a dialog event fires.
	 */
	private final DialogInterface.OnClickListener laterListener = new RetryClickListener(this);

	private DialogInterface.OnDismissListener playDismissListener = new PlayDismissListener(this);

	private final DialogInterface.OnClickListener continueListener = new ContinueClickListener(this);

	private final DialogInterface.OnClickListener exitListener = new ExitClickListener(this);

	private DialogInterface.OnDismissListener exitDismissListener = new ExitDismissListener(this);

	private DialogInterface.OnKeyListener backKeyListener = new BackKeyListener(this);

	/**
	 * 判断当前网络是否可用
	 * 
	 * @return true/false
	 */
	public boolean isNetworkAvailable() {
		// Returns false when there is no connectivity service or no active network.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else if (cm.getActiveNetworkInfo() == null) {
			return false;
		}

		return cm.getActiveNetworkInfo().isAvailable();
	}

	/**
	 * 判断当前移动网络是否正在连接/已连接
	 * 
	 * @return true/false
	 */
	public boolean isMobileConnecting() {
		// Only the active network is examined, so with Wi-Fi active this is false even if mobile
		// data is up.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return info.isConnectedOrConnecting();
		} else {
			return false;
		}
	}

	public boolean isMobileConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return info.isConnected();
		} else {
			return false;
		}
	}

	// Variables...
	Context context;
	/**
	 * Play prompt from the ACTION_PLAY paths; nulled by clearPlayCallbacks.
	 */
	private CustomDialog playDialog;
	private CustomDialog exitDialog;
	/**
	 * Shared by showMobileDialog and showDisconnectDialog, so only one of the two prompts is shown
	 * at a time.
	 */
	private CustomDialog mobileWarningDialog;
	/**
	 * The play, cancel and exit sets hold at most one task each because every add follows a clear;
	 * postRunnable adds to the continue set without clearing it.
	 */
	Set<Runnable> onPlayTasks;
	Set<Runnable> onCancelTasks;
	Set<Runnable> onContinueTasks;
	Set<Runnable> onExitTasks;
	Handler handler;

	/**
	 * Set true when a prompt is shown, and reset only by the matching dismiss listener.
	 */
	boolean playDialogShowing = false;
	boolean exitDialogShowing = false;

	public boolean isPlayDialogShowing() {
		return playDialogShowing;
	}

	public boolean isExitDialogShowing() {
		return exitDialogShowing;
	}

	/**
	 * Does nothing while the shared warning dialog is showing; the new dialog cannot be cancelled
	 * with back or an outside touch.
	 */
	public void showMobileDialog(Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
		if (mobileWarningDialog != null && mobileWarningDialog.isShowing()) {

		} else {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			CustomDialog dialog;
			builder.setTitle("提示");
			builder.setMessage("网络已断开，连接网络后请点击“继续”播放");
			builder.setGravity2(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			builder.setNeutralButton("继续", listener1);
			builder.setNegativeButton("退出", listener2);
			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			if (!(context instanceof Activity))
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

			dialog.show();
			mobileWarningDialog = dialog;
		}

	}

	/**
	 * Also skipped while the shared warning dialog is showing; its one button uses
	 * DismissClickListener.
	 */
	public void showDisconnectDialog(Context context, View.OnClickListener listener1, View.OnClickListener listener2) {
		if (mobileWarningDialog != null && mobileWarningDialog.isShowing()) {

		} else {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			CustomDialog dialog;
			builder.setTitle("提示");
			builder.setMessage("亲，你好像掉线了，请确认一下网络环境。");
			builder.setNeutralButton("我知道了", new DismissClickListener(this));

			dialog = builder.create();
			if (!(context instanceof Activity))
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

			dialog.show();
			mobileWarningDialog = dialog;
		}

	}
}
