/*
 * Shows a download screen with video quality choices and a grid of episodes. onCreate builds an
 * EpisodeLoader bound to this view. onViewCreated calls clearSubscriptions, which binds the views,
 * gives the grid its adapter, starts loadEpisodes and attaches the radio group listener.
 * loadEpisodes fetches the list on an IO thread, then on the main thread keeps it, builds one
 * radio button per profile URL in showProfiles and refreshes the grid. Picking another button
 * stores that URL's profile in selectedProfile and in ProfileManager, and onDestroy cancels the
 * load and releases the loader.
 */
package com.alnolia.ttkk.mine.download.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnolia.ttkk.mine.download.presenter.EpisodeLoader;

import com.alnolia.phone.util.ProfileManager;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import com.alnolia.logging.Logger;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class DownloadEpisodeFragment extends KankanBaseFragment implements DownloadEpisodeView {
    private static final String TAG = "DownloadEpisodeFragment";

    private View rootView;
    private RadioGroup profileChoiceGroup;

    private LinearLayout controlButtonLayout;
    private LinearLayout controlLayout;
    private LinearLayout cancelLayout;
    private LinearLayout selectAllLayout;
    private TextView selectAllText;

    private EpisodeLoader episodeLoader;
    private EpisodeList episodeList;
    private Subscription episodeSubscription;

    private GridView episodeGrid;

    private ProfileAdapter profileAdapter;
    private EpisodeAdapter episodeAdapter;

    private String[] profileNames;
    /**
     * Set by showProfiles to the remembered profile's position among the names, then reset by the
     * listener to the checked child's position in the radio group.
     */
    private int selectedIndex;
    /**
     * Passed as the first argument of fetchEpisodes and not changed anywhere here.
     */
    private int pageNumber = 2;

    /**
     * Passed to fetchEpisodes and left false throughout this class.
     */
    private boolean loadFlag = false;

    // 当前选择的画质
    private int selectedProfile = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader gets this fragment as its view; onDestroy releases it and clears the field.
        episodeLoader = new EpisodeLoader(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_episode, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after onCreateView, since every lookup reads rootView, which is set there.
        clearSubscriptions();
    }

    /**
     * The adapter is set before loadEpisodes so the async result has a grid to fill. The result is
     * delivered on the main thread only after this method returns, so the listener below is
     * already attached when showProfiles checks the first button.
     */
    private void clearSubscriptions() {
        profileChoiceGroup = (RadioGroup) rootView.findViewById(R.id.download_episode_profile_choice_group);

        controlButtonLayout = (LinearLayout) rootView.findViewById(R.id.download_episode_control_btn_ll);
        controlLayout = (LinearLayout) rootView.findViewById(R.id.download_episode_control_ll);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.download_episode_cancel_ll);
        selectAllLayout = (LinearLayout) rootView.findViewById(R.id.download_episode_select_all_ll);
        selectAllText = (TextView) rootView.findViewById(R.id.download_episode_select_all_tv);

        episodeAdapter = new EpisodeAdapter(getActivity());
        episodeGrid = (GridView) rootView.findViewById(R.id.download_episode_grid);
        episodeGrid.setAdapter(episodeAdapter);

        loadEpisodes();

        profileChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every child, separators included, and acts only when the checked child's
                // position differs from selectedIndex, so re-checking the current choice changes
                // nothing.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId && i != selectedIndex) {
                        selectedIndex = i;
                        // The child position picks the URL from profileAdapter; its profile value
                        // becomes the current choice and is saved through ProfileManager.
                        Episode.Part.URL url = profileAdapter.getUrl(selectedIndex);
                        selectedProfile = url.profile;
                        ProfileManager.getInstance().setProfile(selectedProfile);
                    }
                }
            }
        });
    }

    private void loadEpisodes() {
        // Wraps the blocking fetch in an Observable. subscribeOn runs it on an IO thread and
        // observeOn hands the result to the main thread, where views may be touched.
        episodeSubscription = Observable.create(new Observable.OnSubscribe<EpisodeList>() {
            @Override
            public void call(Subscriber<? super EpisodeList> subscriber) {
                subscribeEpisodes(subscriber);
            }

            private void subscribeEpisodes(Subscriber<? super EpisodeList> subscriber) {
                EpisodeList episodeList;
                try {
                    episodeList = episodeLoader.fetchEpisodes(pageNumber, 84288, loadFlag);
                    subscriber.onNext(episodeList);
                } catch (Error e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EpisodeList>() {
                    @Override
                    public void call(EpisodeList episodeList) {
                        handleEpisodes(episodeList);
                    }

                    // Keeps the list, builds the quality buttons from its profile URLs, then gives
                    // the list to the grid adapter and notifies it, so the grid shows one cell per
                    // episode.
                    private void handleEpisodes(EpisodeList episodeList) {
                        DownloadEpisodeFragment.this.episodeList = episodeList;
                        List<Episode.Part.URL> urls = episodeLoader.getProfileUrls(
                                DownloadEpisodeFragment.this.episodeList);
                        showProfiles(urls);
                        episodeAdapter.setEpisodes(DownloadEpisodeFragment.this.episodeList);
                        episodeAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // A failure is only logged. On a first load the grid stays empty, because the
                    // adapter's episodes remain null and getCount returns 0.
                    private void handleError(Throwable e) {
                        Logger.e(TAG, e.toString());
                    }
                }, new Action0() {
                    // Completion needs no action.
                    @Override
                    public void call() {

                    }
                });
    }

    /**
     * Description:
     * 显示画质选择
     */
    private void showProfiles(List<Episode.Part.URL> profileUrls) {
        profileAdapter = new ProfileAdapter(getActivity(), profileUrls);
        profileNames = profileAdapter.getProfileNames();
        // The button at this position is checked inside the loop below, so the remembered quality
        // starts out selected.
        selectedIndex = profileAdapter.indexOf(selectedProfile);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i=0; i<profileNames.length; i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_download_profile_choice, null);
            String profileName = profileNames[i];
            // Empty names show the placeholder "未知". Other names keep only their first two
            // characters, so a name like "超清 720P" becomes "超清".
            if (TextUtils.isEmpty(profileName)) {
                profileName = "未知";
            } else {
                profileName = profileName.substring(0, 2);
            }
            rb.setText(profileName);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 with match_parent makes the buttons share the group's width equally.
            lp.weight = 1.0f;
            profileChoiceGroup.addView(rb, i, lp);
            // A separator view goes between neighbouring buttons but not after the last one. Its
            // width comes from channel_grid_list_spacing and its height from
            // download_folder_title_layout_height.
            if (i < profileNames.length - 1) {
                View view = new View(getActivity());
                view.setBackgroundColor(555);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) getResources().getDimension(
                        R.dimen.channel_grid_list_spacing),
                        (int) getResources().getDimension(R.dimen.download_folder_title_layout_height));
                profileChoiceGroup.addView(view, lp1);
            }
            if (i == selectedIndex) { // 设置选中项
                // Checking by id fires the group's change listener.
                profileChoiceGroup.check(rb.getId());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending result from reaching this destroyed fragment. Nulling the
        // fields makes a second pass skip both blocks.
        if (null != episodeSubscription) {
            episodeSubscription.unsubscribe();
            episodeSubscription = null;
        }
        if (null != episodeLoader) {
            episodeLoader.release();
            episodeLoader = null;
        }
    }

    /**
     * Gives one grid cell per entry in episodes.episodes; the count is 0 until setEpisodes gets a
     * non-null list.
     */
    private static class EpisodeAdapter extends BaseAdapter {
        private Context context;
        private EpisodeList episodes;

        public EpisodeAdapter(Context context) {
            this.context = context;
        }

        public void setEpisodes(EpisodeList episodes) {
            this.episodes = episodes;
        }

        @Override
        public int getCount() {
            return null != episodes ? episodes.episodes.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the episode object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            View view = convertview;
            ViewHolder holder;
            // A fresh cell is inflated only when there is no recycled view. The holder stored in
            // its tag lets recycled cells skip findViewById.
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.item_download_episode_gridview, parent, false);
                holder = new ViewHolder();
                holder.titleText = (TextView) view.findViewById(R.id.item_download_episode_gridview_tv);
                holder.checkBox = (CheckBox) view.findViewById(R.id.item_download_episode_gridview_cb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The int sum is worked out before the string join, so an index of 4 gives 5 and the
            // label "5".
            holder.titleText.setText(episodes.episodes[position].index + 1 + "");

            return view;
        }

        public static class ViewHolder {
            TextView titleText;
            CheckBox checkBox;
        }
    }
}
