/*
 * Shows one tag's videos in a paged, pull-to-refresh list and hands loading to a TagsPresenter,
 * which calls back through the TagsView methods. The tag id comes from the fragment arguments, and
 * the first page is requested once the views are bound. Refresh restarts at page 1, and load-more
 * asks for the page after the last one received. Each response's current_page and has_next_page
 * drive the paging state. The adapter owns in-list playback, which is paused and resumed with the
 * fragment and restored from the full-screen player's result.
 */
package com.alnolia.ttkk.tags.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.app.KankanToolbarActivity;
import com.alnolia.ttkk.tags.model.entity.TagEntity;
import com.alnolia.ttkk.widget.KankanStateView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.tags.presenter.TagsPresenter;
import com.alnolia.ttkk.tags.presenter.TagsPresenterImpl;

public class TagsFragment extends KankanBaseFragment
        implements TagsView,
        XListView.LoadMoreListener {
    private static final String TAG = "TagsFragment";
    private TagsPresenter presenter;

    private XListView listView;
    private DownloadTaskAdapter adapter;
    private KankanStateView stateView;

    /**
     * -1 means no tag id is known.
     */
    private int tagId = -1;
    /**
     * Last page received, taken from each response rather than counted locally.
     */
    private int page = 1;
    private final int pageSize = 20;
    // 是否有下一页
    private boolean hasNextPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TagsPresenterImpl(this);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to tag 5; with no arguments at all, tagId stays -1, which
            // bindViews and onActivityCreated treat as no tag.
            tagId = args.getInt("tag_id", 5);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tags_page, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupList();
    }

    private void bindViews(View view) {
        listView = (XListView) view.findViewById(R.id.xlv_tags);
        stateView = (KankanStateView) view.findViewById(R.id.state_view);
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 and does nothing when no tag id is known.
                if (presenter != null && tagId != -1) {
                    page = 1;
                    presenter.loadTags(tagId, page);
                }
            }
        });

        if (tagId == -1) {
            stateView.setState(4);
        }
    }

    private void setupList() {
        adapter = new DownloadTaskAdapter(this);
        adapter.attachListView(listView.getListView());
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        presenter.loadTags(tagId, page);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no tag id, the hosting activity is closed as soon as it exists.
        if (tagId == -1) {
            Activity activity = getActivity();
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.refresh(tagId, page);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page, for example page 2 after page 1; page itself only advances when
        // onLoadedMore stores the response's current_page.
        presenter.loadMore(tagId, page + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeState();
            adapter.resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused before the state, the reverse of the order in onResume.
        if (adapter != null) {
            adapter.pausePlayback();
            adapter.pauseState();
        }
    }

    // 播放页面返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both request codes are handled the same way, and results other than RESULT_OK are
            // ignored.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    handlePlayResult(data);
                }
                break;
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    handlePlayResult(data);
                }
                break;
        }
    }

    private void handlePlayResult(Intent data) {
        if (adapter != null) {
            // A completion result takes priority. Otherwise the returned position and paused state
            // are restored, defaulting to position 0 and not paused when the extras are missing.
            boolean complete = data.getBooleanExtra("play_completion", false);
            if (complete) {
                adapter.onPlayCompletion();
            } else {
                int position = data.getIntExtra("play_position", 0);
                boolean isPaused = data.getBooleanExtra("is_paused", false);
                adapter.setPlayPosition(position);
                adapter.setPaused(isPaused);
                adapter.restorePlayback();
            }
        }
    }

    @Override
    public void showLoading() {
        stateView.setState(0);
    }

    @Override
    public void showTags(TagEntity data) {
        // Replaces the adapter's data with this page and takes the paging state from the response;
        // any has_next_page other than 1 counts as no next page.
        page = data.current_page;
        hasNextPage = data.has_next_page == 1;
        FragmentActivity activity = getActivity();
        if (activity instanceof KankanToolbarActivity) {
            ((KankanToolbarActivity)activity).setTitle(data.tag_name);
        }

        if (adapter != null) {
            adapter.setData(data.videos);
            adapter.notifyDataSetChanged();
            listView.finishLoadMore(true, hasNextPage);
        }
        stateView.setState(2);
    }

    @Override
    public void showError() {
        stateView.setState(3);
    }

    @Override
    public void showEmpty() {
        stateView.setState(4);
    }

    @Override
    public void checkEmptyState() {
        // Only changes the state view when the adapter is missing or holds no items.
        if (adapter == null || adapter.getCount() <= 0) {
            stateView.setState(1);
        }
    }

    @Override
    public void onRefreshed(boolean success, TagEntity data) {
        // Paging state is read from data even when success is false, so data must not be null; the
        // list is replaced only on success.
        page = data.current_page;
        hasNextPage = data.has_next_page == 1;
        if (success && adapter != null) {
            adapter.setData(data.videos);
            adapter.notifyDataSetChanged();
        }
        listView.finishLoadMore(success, hasNextPage);
    }

    @Override
    public void onLoadedMore(boolean success, TagEntity data) {
        // Appends this page's videos to the existing ones and, unlike refresh, reports completion
        // through setLoadResult.
        page = data.current_page;
        hasNextPage = data.has_next_page == 1;
        if (success && adapter != null) {
            adapter.addData(data.videos);
            adapter.notifyDataSetChanged();
        }
        listView.setLoadResult(success, hasNextPage);
    }

    @Override
    public boolean allowBackPress() {
        if (adapter != null) {
            adapter.releasePlayer();
        }
        return false;
    }
}
