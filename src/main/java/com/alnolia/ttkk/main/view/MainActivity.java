/*
 * Hosts the main screen's home, focus and mine tabs as fragments that share one container and are
 * switched by hiding and showing. onCreate runs in a fixed order: presenter and intent extras
 * first, then the fragments, then the tab bar, which ends with presenter.selectTab(0). The
 * presenter calls back checkPage with the previous and new tab index to update the icons, colours
 * and fragment visibility. After setup, a start-page entry and a push payload from the launching
 * intent are turned into follow-on activities or an image download. Back returns to the home tab,
 * and on home it shows a quit dialog that is built on first use.
 */
package com.alnolia.ttkk.main.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.main.StartupController;
import com.alnolia.ttkk.main.presenter.MainPresenter;
import com.alnolia.ttkk.widget.ConfirmDialog;
import com.alnolia.ttkk.main.FeatureSwitch;

import com.alnolia.phone.data.ALiPushFullInfo;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.focus.view.FocusBaseFragment;
import com.alnolia.ttkk.home.home.view.HomePageFragment;
import com.alnolia.ttkk.mine.minemvp.view.MineFragment;
import com.alnolia.ttkk.start.model.entity.StartPageEntity;
import com.alnolia.ttkk.start.view.DownImgService;
import com.alnolia.ttkk.video.play.view.VideoPlayerController;

import com.alnolia.logging.Logger;

/**
 * 描述:应用主页面
 * 包含“首页”、“关注”、“我的”三个子页面。
 * 管理页面切换及页面的创建销毁
 *
 */

public class MainActivity extends KankanBaseStartupActivity implements MainView {

    private static final String TAG3 = "MainActivity";


    private MainPresenter presenter;


    private HomePageFragment homeFragment;
    private FocusBaseFragment focusFragment;
    private MineFragment mineFragment;
    private Fragment[] fragments;

    private ImageView homeIcon, followIcon, mineIcon;
    private TextView homeText, followText, mineText;
    private FrameLayout contentLayout;
    private ConfirmDialog quitDialog;
    private StartPageEntity startPage;
    private ALiPushFullInfo pushInfo;
    /**
     * These parallel arrays are indexed by tab number: 0 home, 1 focus, 2 mine. The icons and
     * texts are filled in initDataManagers and read in checkPage.
     */
    private ImageView[] icons = new ImageView[3];
    private TextView[] texts = new TextView[3];
    private int[] normalIconIds = {R.drawable.main_homenoraml_src, R.drawable.main_focusnoraml_src,
            R.drawable.main_minenormal_src};
    private int[] checkedIconIds = {R.drawable.main_homecheck_src, R.drawable.main_focuscheck_src,
            R.drawable.main_minecheck_src};

    private StartupController startupController;
    /**
     * Fetched when the activity is constructed and reused for every fragment transaction in this
     * class.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_mainpage);

        // Must come first, because the later steps use the presenter and handleStartPage and
        // handlePush read the extras loaded here.
        clearSubscriptions();
        initFragments(savedInstanceState);
        initDataManagers();
        handleStartPage(startPage);
        handlePush(pushInfo);
        Logger.log(TAG3,"MainActivity executed:"+getIntent().getAction());

    }

    /**
     * Sets the SDK flag, creates the presenter and startup controller, and reads the start page
     * and push extras from the launching intent. onDestroy clears the same flag.
     */
    private void clearSubscriptions() {
        KankanPlayerSDK.initialized = true;
        presenter = new MainPresenter(this);
        startupController = new StartupController(this);
        if (FeatureSwitch.isEnabled(1)) {
            startupController.setEnabled(true);
        }
        trackPages = false;
        startPage = getIntent().getParcelableExtra("data_start_page");
        pushInfo = (ALiPushFullInfo) getIntent().getSerializableExtra("push");

    }

    private void initFragments(Bundle savedInstanceState) {
        // A fresh start creates all three fragments. After recreation, the fragment manager may
        // already hold them under their class-name tags, so those are reused and only missing ones
        // are created, which avoids adding duplicates to the container.
        if (savedInstanceState == null) {
            homeFragment = new HomePageFragment();
            focusFragment = new FocusBaseFragment();
            mineFragment = new MineFragment();
        } else {

            homeFragment = (HomePageFragment) fragmentManager.findFragmentByTag(HomePageFragment.class.getName());
            if (homeFragment == null) {
                homeFragment = new HomePageFragment();
            }
            focusFragment = (FocusBaseFragment) fragmentManager.findFragmentByTag(FocusBaseFragment.class.getName());
            if (focusFragment == null) {
                focusFragment = new FocusBaseFragment();
            }

            mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MineFragment.class.getName());
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            }
        }

        fragments = new Fragment[]{homeFragment, focusFragment, mineFragment};

        // Each fragment ends up added under its class name and hidden, and then tab 0 is shown.
        // Each step is committed as its own transaction.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().hide(fragment).commit();
            } else {
                fragmentManager.beginTransaction()
                        .add(R.id.fl_content, fragment, fragment.getClass().getName())
                        .hide(fragment)
                        .commit();
            }
        }
        fragmentManager.beginTransaction().show(fragments[0]).commit();
    }

    private void initDataManagers() {
        homeIcon = (ImageView) findViewById(R.id.iv_homepage);
        homeText = (TextView) findViewById(R.id.tv_homepage);
        icons[0] = homeIcon;
        texts[0] = homeText;

        findViewById(R.id.ll_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectTab(0);
            }
        });

        followIcon = (ImageView) findViewById(R.id.iv_follow);
        followText = (TextView) findViewById(R.id.tv_follow);
        icons[1] = followIcon;
        texts[1] = followText;

        findViewById(R.id.ll_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectTab(1);
            }
        });

        mineIcon = (ImageView) findViewById(R.id.iv_my);
        mineText = (TextView) findViewById(R.id.tv_my);
        icons[2] = mineIcon;
        texts[2] = mineText;

        findViewById(R.id.ll_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectTab(2);
            }
        });

        // Tab 0 is selected last, after all icons and texts are stored, so checkPage can highlight
        // the home tab.
        presenter.selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerController.getInstance().resume();
    }


    /**
     * Confirming the quit dialog finishes the activity and ends the process, while cancelling only
     * closes the dialog.
     */
    private void afterInit() {
        quitDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.quit_hint)
                .setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }


    private void handleStartPage(StartPageEntity startPage) {

        // onStartPageShown is called whether or not a start page was passed. A link type of -1
        // only triggers the image download and returns. Any other type asks the presenter for a
        // target intent and launches it if one is returned.
        presenter.onStartPageShown();
        if (startPage != null) {
            if (startPage.getLink_type() == -1) {
                downAd(startPage);
                return;
            }
            Intent intent = presenter.getStartPageIntent(startPage, this);
            if (intent != null) {
                startActivity(intent);
            }
        }


    }

    private void handlePush(ALiPushFullInfo pushInfo) {
        if (pushInfo != null) {
            Intent intent = presenter.getPushIntent(pushInfo, this);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Every launch from this activity, including start-page and push targets, first calls
     * clearSubscriptions on the focus fragment when that fragment exists.
     */
    @Override
    public void startActivity(Intent intent) {
        if (focusFragment != null) {
            focusFragment.clearSubscriptions();
        }
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        KankanPlayerSDK.initialized = false;
    }

    @Override
    public void onBackPressed() {
        // From any tab other than home, Back switches to home. On home it shows the quit dialog
        // and builds it first if needed.
        int index = presenter.getCurrentTab();
        if (index != 0) {
            presenter.selectTab(0);
        } else {
            if (quitDialog == null) {
                afterInit();
            }
            quitDialog.show();
        }
    }


    /**
     * Updates the bar before the fragments: the previous tab's icon and text go to their normal
     * look, the current tab's to checked. Hiding and showing are batched into one transaction, and
     * the focus fragment is told when its list is hidden or shown.
     */
    @Override
    public void checkPage(int previous, int current) {
        icons[previous].setImageResource(normalIconIds[previous]);
        texts[previous].setTextColor(getResources().getColor(R.color.color_99999b));

        icons[current].setImageResource(checkedIconIds[current]);
        texts[current].setTextColor(getResources().getColor(R.color.color_404042));


        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (previous >= 0) {
            ft.hide(fragments[previous]);
            if (fragments[previous] instanceof FocusBaseFragment) {
                ((FocusBaseFragment) fragments[previous]).onListHidden();
            }
        }
        ft.show(fragments[current]);
        if (fragments[current] instanceof FocusBaseFragment) {
            ((FocusBaseFragment) fragments[current]).onListShown();
        }
        ft.commit();
    }


    @Override
    public void downAd(StartPageEntity entity) {
        if (entity != null) {
            Intent intent = new Intent(this, DownImgService.class);
            intent.putExtra("imgUrl", entity.getImg());
            intent.putExtra("imgPath", DownImgService.getImagePath(String.valueOf(entity.getImg())));
            startService(intent);
        }
    }

}
