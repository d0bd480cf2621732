/*
 * Lists the videos that LocalVideoDao finds on the device and lets the user open one in another
 * app. The view tree is built in code: a list, plus a centered text shown while the list is empty.
 * onViewCreated sets up an adapter of display names and starts the query on an I/O thread. The
 * result arrives on the main thread, where videos and the adapter are filled in the same order, so
 * a row's position indexes the matching LocalVideo. The query is dropped when the view is
 * destroyed.
 */
package com.alnolia.ttkk.mine.download.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.local.LocalVideo;
import com.alnolia.phone.data.local.LocalVideoDao;
import com.alnolia.ttkk.app.KankanBaseFragment;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * The videos found on the device (LocalVideoDao), listed by name; a tap opens one in a video
 * player.
 */
public class DownloadLocalFragment extends KankanBaseFragment {
    private static final Logger LOG = Logger.getLogger(DownloadLocalFragment.class);

    private ListView listView;
    private TextView emptyView;
    /**
     * Runs parallel to the adapter's names: the same index means the same video, and the click
     * listener relies on that.
     */
    private final List<LocalVideo> videos = new ArrayList<LocalVideo>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        emptyView = new TextView(inflater.getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("没有本地视频");
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // setEmptyView makes the list show emptyView whenever the adapter has no rows, including
        // before the first load finishes.
        listView.setEmptyView(emptyView);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter, which has exactly one row for each entry of
                // videos.
                play(videos.get(position));
            }
        });
        loadVideos();
    }

    private void loadVideos() {
        Observable.fromCallable(new Callable<List<LocalVideo>>() {
            @Override
            public List<LocalVideo> call() {
                List<LocalVideo> found = new LocalVideoDao().find();
                // A null result from the DAO becomes an empty list, so the subscriber never
                // receives null.
                return found != null ? found : new ArrayList<LocalVideo>();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<LocalVideo>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<List<LocalVideo>>() {
                    @Override
                    public void call(List<LocalVideo> found) {
                        videos.clear();
                        videos.addAll(found);
                        adapter.clear();
                        for (LocalVideo video : found) {
                            // When the video has no name, the row falls back to the file's last
                            // path segment; a path of /sdcard/Movies/a.mp4 shows a.mp4.
                            adapter.add(video.name != null ? video.name : new File(video.path).getName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load is only logged; the list keeps what it had, or shows the
                        // empty text.
                        LOG.error("local videos failed: " + throwable.getMessage());
                    }
                });
    }

    private void play(LocalVideo video) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(video.path)), "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().show("没有可以播放的应用");
        }
    }
}
