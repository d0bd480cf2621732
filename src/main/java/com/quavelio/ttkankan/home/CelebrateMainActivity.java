/*
 * A screen that lists star entries through a CelebrationAdapter, swings two lantern views in
 * opposite directions, and copies bundled .flv assets off the main thread. The start method
 * launches it with an info string, which onCreate reads before it builds the views, the content
 * and then the listeners. The resume, pause and destroy callbacks are forwarded to the adapter's
 * controller, and the lantern animations run only between resume and pause. copyAssetVideos writes
 * each .flv asset to a directory, skipping files whose size already matches, and bindLocalVideo
 * stores the resulting path on star entries whose actor matches the file's suffix.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ListView;

import com.alnolia.logging.Logger;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.CelebrationAdapter;
import com.quavelio.ttkankan.bean.CelebrateBean;
import com.quavelio.ttkankan.bean.CelebrateStarBean;
import com.quavelio.ttkankan.frame.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CelebrateMainActivity extends BaseActivity {

    /**
     * Intent extra key, written by start and read back in readIntentData.
     */
    private final static String EXTRA_CELEBRATE_INFO = "celebrateInfo";

    private ListView listView;
    private View rightLantern;
    private View leftLantern;

    String celebrateInfo;
    CelebrationAdapter adapter;

    private RotateAnimation leftAnimation;
    private RotateAnimation rightAnimation;

    Handler handler = new CelebrateHandler(this);

    public static void start(Activity activity, String celebrateInfo) {
        // Null or empty info returns without starting anything.
        if (celebrateInfo == null || "".equals(celebrateInfo)) return;
        Intent celabrateIntent = new Intent();
        celabrateIntent.putExtra(EXTRA_CELEBRATE_INFO, celebrateInfo);
        celabrateIntent.setClass(activity, CelebrateMainActivity.class);
        // If an instance of this activity is already in the task, the activities above it are
        // cleared instead of a new copy being stacked on top.
        celabrateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(celabrateIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the window format before super.onCreate and setContentView run.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);

        // The order is required: initContent uses the listView found in initViews, and
        // bindListeners uses the adapter created in initContent.
        readIntentData();
        initViews();
        initContent();
        bindListeners();
    }

    private void readIntentData() {
        celebrateInfo = getIntent().getStringExtra(EXTRA_CELEBRATE_INFO);
        Logger.log("devlog", celebrateInfo);
    }

    private void initViews() {
        setContentView(R.layout.activity_celebrate);

        listView = (ListView) findViewById(R.id.activity_celebrate_lv);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(android.R.color.transparent));

        leftLantern = findViewById(R.id.activity_lantern_left);
        rightLantern = findViewById(R.id.activity_lantern_right);
    }

    private void bindListeners() {
        View.OnClickListener onClickListener = new BackClickListener();
        findViewById(R.id.activity_celebrate_back).setOnClickListener(onClickListener);

        adapter.setListener(new AdapterItemListener(this));
    }

    private void initContent() {
        // The pivot sits at half the view's width and at its top edge, so the lantern swings as if
        // hung from the top: from -15 to 15 degrees in 500 ms, then back, without end, for a 1000
        // ms full cycle.
        leftAnimation = new RotateAnimation(-15, 15, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0);
        leftAnimation.setDuration(500);
        leftAnimation.setRepeatMode(Animation.REVERSE);
        leftAnimation.setRepeatCount(Animation.INFINITE);
        leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // Mirrors the left animation (15 to -15 degrees), so the two lanterns always swing in
        // opposite directions.
        rightAnimation = new RotateAnimation(15, -15, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0);
        rightAnimation.setDuration(500);
        rightAnimation.setRepeatMode(Animation.REVERSE);
        rightAnimation.setRepeatCount(Animation.INFINITE);
        rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // The adapter must exist before bindListeners and the lifecycle callbacks, all of which
        // call it.
        adapter = new CelebrationAdapter(this, R.layout.item_celebration_main);
        listView.setAdapter(adapter);

        // Runs on a new thread so the work in the runnable stays off the UI thread.
        new Thread(new AssetCopyRunnable(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.getController().onResume();

        // Started on each resume and cleared in onPause, so the swinging stops while the screen is
        // not in the foreground.
        leftLantern.startAnimation(leftAnimation);
        rightLantern.startAnimation(rightAnimation);

    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.getController().onPause();

        rightLantern.clearAnimation();
        leftLantern.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        adapter.getController().onDestroy();
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the back button's id is handled; it closes the screen.
            switch (v.getId()) {
                case R.id.activity_celebrate_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * Copies the bundled .flv samples from the assets folder into the given directory
     * and attaches them to the matching stars.
     */
    final void copyAssetVideos(String from, String to, CelebrateBean celebrateBean) {
        String[] assetList = null;
        try {
            // An empty from lists the root of the assets folder.
            assetList = getResources().getAssets().list(from);
        } catch (IOException e) {
            // If the asset listing fails, nothing is copied or bound.
            return;
        }

        File directoryFile = new File(to);
        // The result of mkdirs is not checked; if it fails, opening each output file throws, and
        // the catch below logs it.
        if (!directoryFile.exists()) {
            if (!directoryFile.mkdirs()) {
            }
        }

        for (int i = 0; i < assetList.length; i++) {
            String videoName = assetList[i];
            // Only names ending in .flv are handled; all other assets are skipped.
            if (videoName.endsWith(".flv")) {
                File videoFile = new File(directoryFile, videoName);
                try {
                    InputStream inputStream = null;
                    // Builds the asset path: from "video" and "a.flv" open "video/a.flv", while an
                    // empty from opens "a.flv".
                    if (from.length() != 0) {
                        inputStream = getAssets().open(from + "/" + videoName);
                    } else {
                        inputStream = getAssets().open(videoName);
                    }

                    if (videoFile.exists()) {
                        // An existing file whose length equals the stream's available() count
                        // counts as already copied, so it is bound without being rewritten; a size
                        // mismatch deletes it and copies it again.
                        if (videoFile.length() == inputStream.available()) {
                            inputStream.close();
                            bindLocalVideo(celebrateBean, videoFile);
                            continue;
                        } else {
                            videoFile.delete();
                        }
                    }

                    OutputStream fileOutputStream = new FileOutputStream(videoFile);
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset takes
                    // reads of 1024, 1024 and 452.
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(bytes)) > 0) {
                        fileOutputStream.write(bytes, 0, len);
                    }

                    inputStream.close();
                    fileOutputStream.close();
                    // The path is bound only after the whole file has been written.
                    bindLocalVideo(celebrateBean, videoFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps a file to stars by the suffix of its absolute path, and each suffix is tied to one
     * fixed actor name. Every entry with that name gets the path, including duplicates, while
     * files with any other suffix bind nothing.
     */
    private void bindLocalVideo(CelebrateBean celebrateBean, File videoFile) {
        String localVideName = videoFile.getAbsolutePath();
        // A null actorList throws a NullPointerException in the loops below.
        ArrayList<CelebrateStarBean> starBeanList = celebrateBean.actorList;

        // This is a suffix test, so any file name ending in these letters matches, not only the
        // exact name.
        if (localVideName.endsWith("zxn.flv")) {
            for (int i = 0; i < starBeanList.size(); i++) {
                CelebrateStarBean celebrateStarBean = starBeanList.get(i);
                if ("周秀娜".equals(celebrateStarBean.actor)) {
                    celebrateStarBean.localSampleVideoPath = localVideName;
                }
            }
        } else if (localVideName.endsWith("cyr.flv")) {
            for (int i = 0; i < starBeanList.size(); i++) {
                CelebrateStarBean celebrateStarBean = starBeanList.get(i);
                if ("辰亦儒".equals(celebrateStarBean.actor)) {
                    celebrateStarBean.localSampleVideoPath = localVideName;
                }
            }
        }
    }

}
