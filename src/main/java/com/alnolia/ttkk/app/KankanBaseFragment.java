/*
 * Base fragment that feeds each lifecycle callback into a BehaviorSubject, which bindUntilEvent
 * turns into a stop signal for RxJava chains. Creation-side events are pushed after the super call
 * and teardown-side events before it, so a chain bound to PAUSE or DESTROY_VIEW ends while the
 * fragment is still in its earlier state. onDestroy also cancels the NetworkClient requests held
 * under this fragment. The add and replace helpers work on the child fragment manager, and
 * startFragment works on the parent one.
 */
package com.alnolia.ttkk.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.quavelio.ttkankan.stat.StatFacade;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Base fragment of the second-generation screens. It publishes its lifecycle as events so that
 * RxJava chains can be bound to it ({@link #bindUntilEvent}), cancels the network requests it owns
 * when destroyed, and reports page visits when {@link #pageTrackingEnabled} is set.
 */
public class KankanBaseFragment extends Fragment {

    /**
     * Lifecycle events of a fragment, in the order they happen.
     */
    public enum FragmentEvent {
        ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
    }

    /**
     * Keeps the latest event and replays it to each new subscriber, so a stop signal subscribed
     * later still sees the current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * When true, onResume/onPause report this page (by class name) to the statistics service.
     */
    protected boolean pageTrackingEnabled = false;

    /**
     * Set by subclasses once their data (or the means to load it) is in place.
     */
    protected boolean dataLoaded = false;

    /**
     * Lets the source run until this fragment reaches event, then completes it.
     */
    public final <T> Observable.Transformer<T, T> bindUntilEvent(final FragmentEvent event) {
        // takeFirst emits the first matching event and then completes. Because the subject replays
        // its latest event, binding to RESUME while the fragment is already resumed stops the
        // source at once.
        final Observable<FragmentEvent> stop = lifecycleSubject.takeFirst(new Func1<FragmentEvent, Boolean>() {
            @Override
            public Boolean call(FragmentEvent fragmentEvent) {
                return fragmentEvent == event;
            }
        });
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // Items pass through unchanged until stop emits; at that point the source is
                // unsubscribed and the chain completes.
                return source.takeUntil(stop);
            }
        };
    }

    /**
     * Lets the fragment handle the back key first: returns true when it did (the host then does
     * nothing else). By default it does not.
     */
    public boolean allowBackPress() {
        return false;
    }

    /**
     * Adds fragment to the container with this id inside this fragment's view.
     */
    protected void addFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss does not throw after the state is saved, but the change can then
        // be lost when the fragment is restored.
        getChildFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows fragment in the container with this id inside this fragment's view, in place of the
     * one shown there.
     */
    protected void replaceFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Replaces this fragment, in its container, with a new fragmentClass built with args; the
     * back key returns to this one.
     */
    protected void startFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        // getId() is the container this fragment sits in, so the new fragment takes its place, and
        // addToBackStack(null) lets the back key undo it. Plain commit throws
        // IllegalStateException if it runs after the activity has saved its state.
        Fragment fragment = Fragment.instantiate(getActivity(), fragmentClass.getName(), args);
        getFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    protected String getPageName() {
        // For example, a subclass FooFragment reports "FooFragment". Subclasses can override this
        // to change the name sent to statistics.
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        if (pageTrackingEnabled) {
            // startPage here and endPage in onPause both get their name from getPageName, so each
            // report is paired with the same name.
            StatFacade.PageStat.startPage(getPageName());
        }
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        if (pageTrackingEnabled) {
            StatFacade.PageStat.endPage(getPageName());
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // DESTROY_VIEW is pushed before super.onDestroyView, so chains bound to it stop while the
        // view still exists.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Requests registered with this fragment as owner are cancelled before super.onDestroy
        // runs.
        NetworkClient.getInstance().cancel(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
