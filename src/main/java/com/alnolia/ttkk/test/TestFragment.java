/*
 * Test fragment that inflates its layout and looks up two views. In each onResume it starts a
 * one-second interval that logs an increasing counter, composed with bindUntilEvent for the PAUSE
 * event, and onPause logs whether that subscription is already unsubscribed.
 */
package com.alnolia.ttkk.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;

import com.alnolia.logging.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

/**
 * <p>
 * Description : 测试类Fragment
 */
public class TestFragment extends KankanBaseFragment {

    private static final String TAG = "TestFragment";

    private TextView tvShow;

    private Button btnRxbus;

    private int count;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, from the root that onCreateView returned.
        initViews(view);
    }

    private void initViews(View view) {
        tvShow = (TextView) view.findViewById(R.id.tv_show);
        btnRxbus = (Button) view.findViewById(R.id.btn_rxbus);
    }

    /**
     * Tick counter; it is not reset on resume, so logging continues from the last value after a
     * pause.
     */
    private int index;

    private Subscription subscription;
    @Override
    public void onResume() {
        super.onResume();

        // Each onResume makes and stores a fresh subscription, so onPause always reports on the
        // latest one.
        subscription = Observable.interval(1L, TimeUnit.SECONDS)
                .compose(this.<Long>bindUntilEvent(KankanBaseFragment.FragmentEvent.PAUSE))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tick(aLong);
                    }

                    public void tick(Long time) {
                        Logger.d(TAG, "onNext , index = " + index++);
                    }
                });

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
        Logger.d(TAG, "Subscription is unSubcripted ? " + subscription.isUnsubscribed());
    }
}
