/*
 * Base activity that starts KankanPlayerSDK before super.onCreate, then mirrors each lifecycle
 * callback into a BehaviorSubject that bindUntilEvent uses to stop RxJava chains. Creation-side
 * events are pushed after super and teardown-side events before it. onDestroy cancels the
 * NetworkClient requests owned by this activity, and onResume/onPause report the page by
 * getPageName while trackPages is true. The fragment helpers use the support fragment manager with
 * plain commit.
 */
package com.alnolia.ttkk.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.quavelio.ttkankan.stat.StatFacade;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Base activity of the second-generation screens. Its onCreate makes sure the player SDK is set up
 * (so any screen can be the first one started), it publishes its lifecycle as events so RxJava
 * chains can be bound to it ({@link #bindUntilEvent}), cancels the network requests it owns when
 * destroyed, and reports page visits unless {@link #trackPages} is cleared.
 */
public class KankanBaseStartupActivity extends AppCompatActivity {

    /**
     * Lifecycle events of an activity, in the order they happen.
     */
    public enum ActivityEvent {
        CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }

    /**
     * Replays the latest event to new subscribers, which is how bindUntilEvent sees the state the
     * activity is already in.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * When true (the default), onResume/onPause report this page (by class name) to the
     * statistics service.
     */
    protected boolean trackPages = true;

    /**
     * Lets the source run until this activity reaches event, then completes it.
     */
    public final <T> Observable.Transformer<T, T> bindUntilEvent(final ActivityEvent event) {
        // For example, a chain bound to DESTROY from onCreate gets the replayed CREATE, which does
        // not match, so the source runs until onDestroy pushes DESTROY.
        final Observable<ActivityEvent> stop = lifecycleSubject.takeFirst(new Func1<ActivityEvent, Boolean>() {
            @Override
            public Boolean call(ActivityEvent activityEvent) {
                return activityEvent == event;
            }
        });
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(stop);
            }
        };
    }

    /**
     * Called by the screens as they start; nothing in the app asks for the current activity, so
     * it is not kept.
     */
    protected void setCurrentActivity(Activity activity) {
    }

    /**
     * Shows fragment in the container with this id, in place of the one shown there.
     */
    protected void replaceFragment(int containerId, Fragment fragment) {
        // Plain commit throws IllegalStateException once the activity has saved its state, for
        // example if called after onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Takes fragment off the screen; a null fragment is ignored.
     */
    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because super restores saved fragments, which may already
        // need the SDK. After the first call for this application, init returns at once.
        KankanPlayerSDK.getInstance().init(getApplication());
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        if (trackPages) {
            StatFacade.PageStat.startPage(getPageName());
        }
    }

    @Override
    protected void onPause() {
        // PAUSE goes out before super, so chains bound to it end while the activity is still
        // resumed.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        if (trackPages) {
            StatFacade.PageStat.endPage(getPageName());
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Requests made with this activity as owner are cancelled before super.onDestroy.
        NetworkClient.getInstance().cancel(this);
        super.onDestroy();
    }
}
