/*
 * Splash screen that shows a cached ad and then moves to MainActivity. onCreate asks
 * StartPagePresenter for the start-page entity, which arrives through showAd. The ad image is
 * shown only if a file already exists at the getImagePath location; otherwise the screen leaves at
 * once. Meanwhile onResume runs a one-second countdown that opens MainActivity when it reaches
 * zero, while a tap on the ad or on skip cancels it and leaves early. Each path that opens
 * MainActivity also finishes this activity.
 */
package com.alnolia.ttkk.start.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.start.presenter.StartPagePresenter;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.start.model.entity.StartPageEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.phone.util.PreferenceUtil;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class StartPageActivity extends KankanBaseStartupActivity implements StartPageView {
    private StartPagePresenter presenter;
    private ImageView adImage;
    private TextView skipView;
    private StartPageEntity startPage;
    /**
     * Seconds left. The value is kept across pause and resume, so a restarted timer continues from
     * the remaining count rather than from 3.
     */
    private int countdown = 3;

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_startpage);
        initPresenter();
        initViews();
        startPresenter();
    }

    private void initPresenter() {
        presenter = new StartPagePresenter(this);
        PreferenceUtil.getString(this, "user_info", "");
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_content);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                if (startPage != null) {
                    Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                    // The loaded entity travels to MainActivity under the data_start_page extra.
                    intent.putExtra("data_start_page", startPage);
                    startActivity(intent);
                    finish();
                }
            }
        });
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void startPresenter() {
        presenter.loadStartPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // interval emits 0 immediately, then 1, 2 and so on each second. The new subscription
        // replaces the one cancelled in onPause.
        subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        tick((Long) o);
                    }

                    public void tick(Long tickNumber) {
                        // Tick 0 is skipped, so the first decrement happens one second in.
                        // Starting from 3, ticks 1, 2 and 3 reach 0 about three seconds after
                        // resume. If paused at 2 and resumed, ticks 1 and 2 finish it.
                        if (tickNumber > 0) {
                            countdown --;
                            if (countdown == 0) {
                                Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                                // The entity is passed along only when its link type is -1.
                                if (startPage != null && startPage.getLink_type() == -1) {
                                    intent.putExtra("data_start_page", startPage);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        // After the first call the field is null, so repeated calls from clicks, onPause and
        // showAd do nothing more.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer while the screen is hidden so it cannot open MainActivity in the
        // background; onResume starts a fresh one.
        cancelCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showAd(StartPageEntity entity) {
        this.startPage = entity;
        if (entity != null) {
            // Looks up the file at the path DownImgService saves to for this image URL, built from
            // the URL's MD5.
            final File imageFile = new File(DownImgService.getImagePath(String.valueOf(entity.getImg())));
            if (imageFile.exists()) {
                ImageLoader.getInstance().loadImage(this, imageFile, adImage,
                        R.color.color_ffffff, R.color.color_ffffff);
            } else {
                //如果没有下载完毕或者没有下载，则直接跳过广告页
                startPage.setLink_type(-1);
                cancelCountdown();
                Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                intent.putExtra("data_start_page", startPage);
                startActivity(intent);
                finish();
            }
        } else {
            // With no entity, the app goes straight to MainActivity without extras.
            cancelCountdown();
            startActivity(new Intent(StartPageActivity.this, MainActivity.class));
            finish();
        }
    }
}
