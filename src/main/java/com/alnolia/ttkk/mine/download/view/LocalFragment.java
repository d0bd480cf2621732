/*
 * Hosts two child fragments, the download list and local videos, behind a two-tab bar, and stores
 * the chosen tab in SettingsManager as 1 for downloads and 2 for local video. onCreate reuses
 * children restored under their class-name tags or makes new ones, skipping DownloadFragment when
 * downloads are disabled, and picks currentFragment. onResume checks the matching tab and attaches
 * that child through showFragment, while tab clicks hide the current child and show, or first add,
 * the other.
 */
package com.alnolia.ttkk.mine.download.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alnolia.phone.util.DataManager;
import com.alnolia.phone.util.SettingsManager;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;

import com.alnolia.logging.Logger;

/**
 * Local离线和离线视频的view
 */
public class LocalFragment extends KankanBaseFragment implements View.OnClickListener {

    /**
     * log tag
     */
    public static final String TAG = "LocalFragment";

    /**
     * Stays null when downloads are disabled.
     */
    private DownloadFragment downloadFragment_;

    private DownloadLocalFragment localFragment;

    /**
     * The child on screen; showFragment reads it as the one to hide, so callers update it only
     * after calling showFragment.
     */
    private Fragment currentFragment;

    private SettingsManager settings;

    public static final String MODE_NORMAL = "mode_normal";

    private View rootView;

    /**
     * 缓存 与 视频
     */
    private RelativeLayout tabLayout;

    /**
     * 缓存
     */
    private RadioButton downloadTab;

    /**
     * 视频
     */
    private RadioButton videoTab;

    /**
     * 容器
     */
    private FrameLayout contentLayout;

    /**
     * Read from DataManager in onCreate; decides whether the download child exists at all.
     */
    private boolean downloadEnabled = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = SettingsManager.getInstance();
        // The tag is the class name that showFragment uses when adding, so after recreation the
        // restored child is reused instead of being added a second time.
        Fragment restoredLocal = getChildFragmentManager().findFragmentByTag(DownloadLocalFragment.class.getName());
        localFragment = restoredLocal instanceof DownloadLocalFragment
                ? (DownloadLocalFragment) restoredLocal : new DownloadLocalFragment();
        downloadEnabled = DataManager.isDownloadEnabled();
        if (downloadEnabled) {
            Fragment restoredDownload = getChildFragmentManager().findFragmentByTag(DownloadFragment.class.getName());
            downloadFragment_ = restoredDownload instanceof DownloadFragment
                    ? (DownloadFragment) restoredDownload : new DownloadFragment();
        }
        selectInitialFragment();
    }

    /**
     * 选择初始化Fragment
     */
    private void selectInitialFragment() {
        // With arguments the settings choice is overridden: the result is downloads when enabled,
        // else local video, and the saved tab is rewritten to 1 or 2 to match.
        if (getArguments() != null) {
            if (getArguments().getBoolean(MODE_NORMAL, false)) {
                selectFragmentFromSettings();
            }
            if (!downloadEnabled) {
                currentFragment = localFragment;
                settings.setLocalTab(2);
            } else {
                currentFragment = downloadFragment_;
                settings.setLocalTab(1);
            }
        } else {
            // Without arguments the saved tab decides.
            selectFragmentFromSettings();
        }
    }

    /**
     * 从settings选择Fragment
     */
    private void selectFragmentFromSettings() {
        // Case 1 and unknown values such as 0 behave alike: downloads if enabled, else local
        // video.
        switch (settings.getLocalTab()) {
            case 1:
                if (downloadEnabled) {
                    currentFragment = downloadFragment_;
                } else {
                    currentFragment = localFragment;
                }
                break;
            case 2:
                currentFragment = localFragment;
                break;
            default:
                if (downloadEnabled) {
                    currentFragment = downloadFragment_;
                } else {
                    currentFragment = localFragment;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after onCreateView; onResume uses downloadTab and videoTab, so
        // this must come first.
        bindViews();

    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        tabLayout = (RelativeLayout) rootView.findViewById(R.id.local_tab_rl);
        downloadTab = (RadioButton) rootView.findViewById(R.id.local_download_btn);
        videoTab = (RadioButton) rootView.findViewById(R.id.local_video_btn);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.local_fragment_content);
        downloadTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_download_btn:
                switchToDownload();
                settings.setLocalTab(1);
                break;
            case R.id.local_video_btn:
                switchToLocal();
                settings.setLocalTab(2);
                // Records the first visit to the local video tab.
                if (!settings.isLocalVideoOpened()) {
                    settings.setLocalVideoOpened(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换到离线缓存
     */
    private void switchToDownload() {

        // Compared by type, so tapping the active tab does nothing.
        if (!(currentFragment instanceof DownloadFragment)) {
            showFragment(downloadFragment_);
            currentFragment = downloadFragment_;
        }
    }

    /**
     * 切换到本地视频
     */
    private void switchToLocal() {
        if (!(currentFragment instanceof DownloadLocalFragment)) {
            showFragment(localFragment);
            currentFragment = localFragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the tab matching the current child, since the saved choice may differ from the
        // layout's default.
        if (currentFragment instanceof DownloadFragment) {
            downloadTab.setChecked(true);
        } else if (currentFragment instanceof DownloadLocalFragment) {
            videoTab.setChecked(true);
        }
        // currentFragment is passed as itself, so this only adds it if it is not yet attached.
        showFragment(currentFragment);
    }

    /**
     * 添加和隐藏Fragment
     */
    private void showFragment(Fragment fragment) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // For a different child the current one is hidden, and the new one is added under its
            // class-name tag if needed, then shown.
            if (currentFragment != fragment) {
                if (!fragment.isAdded()) {
                    // commitAllowingStateLoss lets the commit go through after state is saved
                    // instead of throwing, at the cost of the change possibly being lost on
                    // restore.
                    ft.hide(currentFragment).add(R.id.local_fragment_content, fragment, fragment.getClass().getName()).show(fragment).commitAllowingStateLoss();
                } else {
                    ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                }
            } else if (currentFragment != null) {
                if (!currentFragment.isAdded()) {
                    ft.add(R.id.local_fragment_content, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            // Any failure in the transaction is logged by message only.
            if (e != null)
                Logger.error(TAG, e.getMessage());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped so the children are no longer held by this fragment.
        downloadFragment_ = null;
        localFragment = null;
        currentFragment = null;
    }
}
