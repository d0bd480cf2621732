/*
 * Callbacks the email registration screen receives from RegisterPresenter. They report each step
 * of sign-up: a captcha image, the registration result, then the login after it. onDone fires once
 * a registration request ends, after its success or error callback.
 */
package com.alnolia.ttkk.mine.minemvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.aboutus.AboutUsActivity;
import com.alnolia.ttkk.mine.download.view.DownloadActivity;
import com.alnolia.ttkk.mine.download.view.LocalFragment;
import com.alnolia.ttkk.mine.followfans.view.FollowFansActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.MineEntity;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.minemvp.view.MineView;
import com.alnolia.ttkk.mine.mycollection.view.MyCollectActivity;
import com.alnolia.ttkk.mine.selfinfo.model.SelfInfoStore;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoWrapper;
import com.alnolia.ttkk.mine.setting.SettingActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The "mine" tab: its rows and where they lead, and the signed-in user's profile for the header.
 */
public class MinePresenter {
    private static final Logger LOG = Logger.getLogger(MinePresenter.class);

    /** Row positions; 4 (feedback) is handled by the view. */
    private static final int ROW_FOLLOWS = 0;
    /**
     * Each value is an index into the list getMineEntities returns, so reordering rows there means
     * updating these constants.
     */
    private static final int ROW_FANS = 1;
    private static final int ROW_COLLECT = 2;
    private static final int ROW_DOWNLOAD = 3;
    private static final int ROW_SETTING = 5;
    private static final int ROW_ABOUT = 6;

    private MineView view;
    /**
     * The pending profile request, kept so a new load or destroy can cancel it.
     */
    private Subscription subscription;

    public MinePresenter(MineView view) {
        this.view = view;
    }

    /**
     * The rows of the tab, in display order.
     */
    public ArrayList<MineEntity> getMineEntities(Context context) {
        // Seven rows, so positions run 0 to 6 and line up with the ROW_ constants; feedback sits
        // at 4 with no constant.
        ArrayList<MineEntity> entities = new ArrayList<>();
        entities.add(new MineEntity(R.drawable.mine_follow_src, context.getString(R.string.my_follows), true));
        entities.add(new MineEntity(R.drawable.mine_fans_src, context.getString(R.string.my_fans), false));
        entities.add(new MineEntity(R.drawable.mine_collect_src, context.getString(R.string.mine_collect), true));
        entities.add(new MineEntity(R.drawable.mine_download_src, context.getString(R.string.mine_download), false));
        entities.add(new MineEntity(R.drawable.mine_feedback_src, context.getString(R.string.mine_feedback), true));
        entities.add(new MineEntity(R.drawable.mine_setting_src, context.getString(R.string.mine_setting), true));
        entities.add(new MineEntity(R.drawable.mine_about_src, context.getString(R.string.mine_about), false));
        return entities;
    }

    /**
     * Where a row leads. Follows, fans and collections need a signed-in user and lead to the login
     * screen otherwise; null for a row without a screen.
     */
    public Intent getItemIntent(Context context, int position) {
        boolean loggedIn = LoginManager.getInstance().isLoggedIn();
        switch (position) {
            case ROW_FOLLOWS:
            case ROW_FANS:
                // Only follows and fans are sent to the login screen here; the other rows return
                // their screen whether signed in or not.
                if (!loggedIn) {
                    return new Intent(context, LoginRegisterActivity.class);
                }
                Intent followIntent = new Intent(context, FollowFansActivity.class);
                // The type extra tells FollowFansActivity which list to show: 1 for position 0
                // (follows), 2 for position 1 (fans).
                followIntent.putExtra("type", position == ROW_FOLLOWS ? 1 : 2);
                return followIntent;
            case ROW_COLLECT:
                return new Intent(context, MyCollectActivity.class);
            case ROW_DOWNLOAD:
                Intent downloadIntent = new Intent(context, DownloadActivity.class);
                Bundle params = new Bundle();
                // The bundle names the fragment class for DownloadActivity and sets
                // LocalFragment's MODE_NORMAL key to true.
                params.putString(DownloadActivity.INTENT_FRAGMENT_NAME, LocalFragment.class.getName());
                params.putBoolean(LocalFragment.MODE_NORMAL, true);
                downloadIntent.putExtras(params);
                return downloadIntent;
            case ROW_SETTING:
                return new Intent(context, SettingActivity.class);
            case ROW_ABOUT:
                return new Intent(context, AboutUsActivity.class);
            default:
                // Position 4 (feedback) and any out-of-range position land here, so callers must
                // handle a null intent.
                return null;
        }
    }

    /**
     * Shows the signed-in user's profile: the local copy at once, then, when fromServer is set, the
     * server's.
     */
    public void loadData(boolean fromServer) {
        User user = LoginManager.getInstance().getUser();
        // Signed out: the header gets null and no request is made.
        if (user == null) {
            view.showSelfInfo(null);
            return;
        }
        SelfInfoEntity local = SelfInfoStore.load();
        // SelfInfoStore.load also returns null for a profile saved under another account, so
        // either way a minimal profile is built from the login user's nickname and avatar.
        if (local == null) {
            local = new SelfInfoEntity();
            local.setNickname(user.nickName);
            local.setAvatar(user.avatar);
        }
        // Without fromServer the header shows this local profile and no request is made.
        if (!fromServer) {
            view.showSelfInfo(local);
            return;
        }
        // Cancelling the previous request keeps an older reply from overwriting a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("user/info")
                .param("user_id", user.id)
                .param("session_id", user.sessionId)
                .build();
        // A final copy the anonymous callbacks can capture; on any failure the header falls back
        // to it.
        final SelfInfoEntity fallback = local;
        subscription = NetworkClient.getInstance()
                .request(url, this, SelfInfoWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelfInfoWrapper>() {
                    @Override
                    public void call(SelfInfoWrapper wrapper) {
                        if (view == null) {
                            return;
                        }
                        // Success needs both the success code and data. The profile is saved
                        // before it is shown, which also copies its nickname and any http avatar
                        // into the login user.
                        if (wrapper.code == ResponseEntity.CODE_SUCCESS && wrapper.data != null) {
                            SelfInfoStore.save(wrapper.data);
                            view.showSelfInfo(wrapper.data);
                        } else {
                            view.showSelfInfo(fallback);
                            // The server's message is preferred, with a fixed text when it sends
                            // none.
                            view.showError(wrapper.message != null ? wrapper.message : "加载失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A transport failure is handled like a refused reply: the fallback
                        // profile is shown, plus a fixed error message.
                        LOG.error("self info request failed: " + throwable.getMessage());
                        if (view != null) {
                            view.showSelfInfo(fallback);
                            view.showError("网络异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Call when the view goes away. The callbacks check the nulled view before touching it.
     */
    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }
}
