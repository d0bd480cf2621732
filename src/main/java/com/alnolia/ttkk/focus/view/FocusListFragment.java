/*
 * Shows a paged list of videos in the focus tab: followed videos when the user is logged in,
 * recommended ones otherwise. FocusPresenter fetches pages and reports back through the
 * FocusListView callbacks. Those callbacks append results to the shared videos list and hand it to
 * the FocusListPresenter, which serves as the list adapter. A page-1 load runs on every resume and
 * every time the fragment is shown again, while pull-to-refresh, retry and load-more request pages
 * directly. Follow taps go through onFocusRequested, which opens the login screen first when
 * needed and finishes the follow in onActivityResult.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.yiplayer.ActionGuard;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.focus.presenter.FocusPresenter;
import com.alnolia.ttkk.utils.ToastUtil;

public class FocusListFragment extends KankanBaseFragment implements FocusListPresenter.FocusListListener, FocusListView {

    /**
     * The tag of the fragment.
     */
    public static final String TAG = "FocusListFragment";

    private XListView listView;
    private LoadBaseView loadView;
    private View rootView;
    private Context context;

    /**
     * Fetches pages and sends follow requests; destroyed and set to null in onDestroy.
     */
    private FocusPresenter presenter;
    /**
     * Acts as the list adapter and also drives in-list playback and follow taps, calling back
     * through FocusListListener.
     */
    private FocusListPresenter adapter;

    /**
     * Rows gathered across pages; cleared by any page-1 request and any page-1 response, and
     * appended to by showVideos.
     */
    private List<FocusRecommendVideo.FocusRecommendVideos> videos;
    /**
     * Last page response; its current_page is the base for the next load-more request.
     */
    private FocusRecommendVideo videoData;
    /**
     * Holds the position passed to onFocusRequested so the follow can still be sent after the
     * login screen returns.
     */
    private int pendingPage;
    private boolean loadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Runs before onCreateView, so the adapter exists by the time initViews attaches it.
        initPresenters();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_focus, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initPresenters() {
        videos = new ArrayList<>();
        // The presenter must exist before the adapter, which receives it in its constructor.
        presenter = new FocusPresenter(this);
        adapter = new FocusListPresenter(this, presenter);
        adapter.setListener(this);
    }

    private void initViews() {
        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads page 1 and switches to the loading view in state 1, the same state
                // the resume path uses for an empty list.
                loadPage(1);
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);
            }
        });

        listView = (XListView) rootView.findViewById(R.id.focus_listview);
        // The adapter is given the inner ListView before it is attached to the list.
        adapter.setListView(listView.getListView());
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one received, e.g. current_page 2 asks for page
                // 3.
                loadPage(videoData.current_page + 1);
            }
        });
    }

    public void clearSubscriptions() {
        if (adapter != null) {
            adapter.clearSubscriptions();
        }
    }

    private void loadPage(int page) {
        // Without a network only a toast is shown; the list and loading view stay as they are.
        if (!ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().showToast("请连接网络");
        } else {
            // Clearing here drops old rows before page 1 arrives, so a refresh does not append to
            // stale data.
            if (page == 1 && videos != null) {
                videos.clear();
            }

            // Login state picks the source: followed videos when logged in, recommended videos
            // otherwise.
            if (presenter.isLoggedIn()) {
                presenter.loadFollowedVideos(page);
            } else {
                presenter.loadVideos(page);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible, it shows existing rows at once, or the loading view
        // when there are none, then refreshes page 1 in either case.
        if (!hidden) {
            if (videos != null && videos.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);
            }
            loadPage(1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the same visibility choice as onHiddenChanged; resume also restarts adapter
        // playback after the reload is requested.
        if (videos != null && videos.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(1);
        }
        loadPage(1);

        resumeAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 matches the login launch in onFocusRequested; the follow is sent
                // only if login succeeded, using the stored pendingPage.
                if (presenter.isLoggedIn()) {
                    // Currently already login, just send the request.
                    presenter.follow(pendingPage);
                }
                break;
            case 10000:
                // Results with request code 10000 carry the playback extras that handlePlayResult
                // reads.
                handlePlayResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Resumes both the adapter and its playback; pauseAdapter undoes both in the same order.
     */
    public void resumeAdapter() {
        if (adapter != null) {
            adapter.resume();
            adapter.resumePlayback();
        }
    }

    public void pauseAdapter() {
        if (adapter != null) {
            adapter.pause();
            adapter.pausePlayback();
        }
    }

    private void handlePlayResult(Intent data) {
        if (adapter != null) {
            // A finished playback takes the completion path. Otherwise the saved position and
            // paused flag are restored before playback resumes, defaulting to position 0 and not
            // paused when the extras are absent.
            if (data.getBooleanExtra("play_completion", false)) {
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
    public void showLoadFailure() {
        // Ends any refresh or load-more and replaces the list with loading view state 2, even when
        // rows are already shown.
        listView.finishLoadMore(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        listView.finishLoadMore(false, false);
        // With no rows the loading view shows state 3; with rows the list stays visible and only a
        // toast is shown.
        if (!(videos.size() > 0)) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(3);
            listView.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance().showToast("网络异常，请重试！");
        }
    }

    @Override
    public void onVideosLoaded(FocusRecommendVideo data) {
        showVideos(data, false);
    }

    @Override
    public void onMoreVideosLoaded(FocusRecommendVideo data) {
        showVideos(data, true);
    }

    private void showVideos(FocusRecommendVideo data, boolean isLoadingMore) {
        videoData = data;
        if (videoData != null) {
            // A page-1 response clears the rows again before appending, so page-1 rows never stack
            // on earlier ones.
            if (videoData.current_page == 1) {
                videos.clear();
            }

            for (int i = 0; i < videoData.videos.length; i ++) {
                videos.add(videoData.videos[i]);
            }
        }

        // A has_next_page of 1 keeps load-more enabled; any other value marks the list as
        // complete.
        listView.finishLoadMore(true, data.has_next_page == 1);
        // True only for load-more responses; it is passed to the adapter after the data change is
        // published.
        loadingMore = isLoadingMore;
        adapter.setVideos(videos);
        adapter.notifyDataSetChanged();
        adapter.setLoadingMore(loadingMore);
        listView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void onFocusRequested(int position) {
        // The position is stored first so onActivityResult can follow it once login returns with
        // request code 1.
        pendingPage = position;
        if (presenter.isLoggedIn()) {
            // Already login, send a follow request.
            presenter.follow(position);
        } else {
            // Need login first. After login, onActivityResult() sends the request.
            Intent intent = new Intent(context, LoginRegisterActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    @Override
    public void onFollowResult(FocusUP result) {
        // Code 0 reloads followed videos from page 1; 30001 means the user is already followed;
        // any other code is a failure. Both non-zero cases call onHiddenChanged(false), which
        // resets the views and reloads page 1.
        if (result.code == 0) {
            presenter.loadFollowedVideos(1);
        } else if (result.code == 30001) {
            ToastUtil.getInstance().showToast("不能重复关注此用户");
            onHiddenChanged(false);
        } else {
            onHiddenChanged(false);
            ToastUtil.getInstance().showToast("关注失败");
        }
    }
}
