/*
 * Checks for a newer app version and offers it: checkUpdate sends the app/update request with the
 * platform and the installed version name, handles the reply on the main thread, and a reply
 * naming a newer version with a download address opens a confirm dialog whose positive button
 * opens that address in a browser. Only one check is in flight per instance and at most one update
 * dialog shows at a time.
 */
package com.alnolia.ttkk.mine.aboutus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.aboutus.model.entity.UpdateEntity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.widget.ConfirmDialog;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Checks the app server for a newer version of the app and, when there is one, offers to download
 * it in the browser.
 */
public class SearchThinkView {
    private static final Logger LOG = Logger.getLogger(SearchThinkView.class);

    private final Activity activity;
    private Subscription subscription;
    private ConfirmDialog updateDialog;

    public SearchThinkView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the latest version. A silent check says nothing when the app is up to date or the
     * check fails.
     */
    public void checkUpdate(final boolean silent) {
        // A new check unsubscribes the previous one first, so a slower earlier reply never reaches
        // the handlers once a later check has begun.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("app/update")
                .param("platform", "android")
                .param("version_name", getVersionName())
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, UpdateEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateEntity>() {
                    @Override
                    public void call(UpdateEntity entity) {
                        // A reply arriving while the activity is finishing is dropped, so no toast
                        // or dialog appears over a closing screen.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Three outcomes: a failed code or missing data counts as a failed check;
                        // TYPE_NONE or an empty download address counts as up to date; anything
                        // else, TYPE_UPDATE and TYPE_FORCED included, opens the dialog.
                        if (entity.code != ResponseEntity.CODE_SUCCESS || entity.data == null) {
                            if (!silent) {
                                ToastUtil.getInstance().show("检查更新失败，请稍后重试");
                            }
                        } else if (entity.data.type == UpdateEntity.TYPE_NONE
                                || TextUtils.isEmpty(entity.data.latestUrl)) {
                            if (!silent) {
                                ToastUtil.getInstance().show("已是最新版本");
                            }
                        } else {
                            showUpdateDialog(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are always logged; the toast is skipped for silent checks and for
                        // a finishing activity.
                        LOG.error("update check failed: " + throwable.getMessage());
                        if (!silent && !activity.isFinishing()) {
                            ToastUtil.getInstance().show("检查更新失败，请稍后重试");
                        }
                    }
                });
    }

    private void showUpdateDialog(final UpdateEntity entity) {
        // While an update dialog is on screen, a later check adds no second one.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        final boolean forced = entity.data.type == UpdateEntity.TYPE_FORCED;
        // The server's upgrade text is used when present; otherwise a fixed prefix is followed by
        // latestVersion, or by nothing when that is null.
        String message = TextUtils.isEmpty(entity.data.upgradeMessage)
                ? "发现新版本" + (entity.data.latestVersion != null ? entity.data.latestVersion : "")
                : entity.data.upgradeMessage;
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitle(R.string.tip)
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(entity.data.latestUrl);
                    }
                });
        // Only an optional update gets a cancel button, and its listener is empty; a forced update
        // offers only the download button.
        if (!forced) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        updateDialog = builder.create();
        // A forced update can only be taken.
        updateDialog.setCancelable(!forced);
        updateDialog.show();
    }

    private void openDownload(String url) {
        try {
            // A download address that no installed app can open shows a toast instead of throwing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().show("无法打开下载地址");
        }
    }

    private String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
