/*
 * Shows the signed-in user's followed films in a paged XListView. When no one is signed in it
 * shows a login prompt, and it uses a LoadBaseView with a retry button for status. It builds a
 * FocusFilmPresenter with itself as the FocusFilmView. loadPage asks the presenter for a page, and
 * the presenter answers through onFilmsLoaded, showEmpty or clearSubscriptions, each of which sets
 * which area is visible.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.model.entity.FocusFilm;
import com.alnolia.ttkk.focus.model.entity.FocusFilms;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.focus.presenter.FocusFilmPresenter;

/**
 * 关注的影片
 */
public class FocusFilmFragment extends KankanBaseFragment implements FocusFilmView {
    private static final String TAG = "FocusFilmFragment";

    private View rootView;
    private XListView listView;
    private FocusFilmAdapter adapter;
    private LoadBaseView loadView;
    /**
     * Rows gathered across pages; the adapter receives this same list.
     */
    private List<FocusFilms> films;
    /**
     * The last page received. onLoadMore reads its current_page, so onFilmsLoaded must have set it
     * before load-more can run.
     */
    private FocusFilm filmData;
    private FocusFilmPresenter presenter;
    private View noDataView;

    private LinearLayout noLoginLayout;
    private TextView noLoginText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_focus_film, container, false);
        // Inflated here but not attached; showEmpty hands it to loadView as the no-data view.
        noDataView = inflater.inflate(R.layout.fragment_focus_film_no_data, container, false);
        noDataView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        films = new ArrayList<>();
        presenter = new FocusFilmPresenter(this);
        adapter = new FocusFilmAdapter(presenter, getActivity(), films, R.layout.adapter_focus_film);
        listView = (XListView) rootView.findViewById(R.id.focus_film_listview);
        listView.setLoadEnabled(true);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(filmData.current_page + 1);
            }
        });


        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        // 错误view中的重试按钮
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 and puts loadView back in state 1, with the list
                // hidden until data arrives.
                loadPage(1);
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);
            }
        });

        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.focus_film_no_login_ll);
        noLoginText = (TextView) rootView.findViewById(R.id.focus_film_no_login);
        noLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                startActivity(intent);
            }
        });

        checkLogin();
    }

    /**
     * When signed in, this requests page 1 and shows loadView in state 1; otherwise it shows the
     * login prompt. In both cases the list stays hidden until onFilmsLoaded shows it.
     */
    private void checkLogin() {
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isLoggedIn()) {
            loadPage(1);
            noLoginLayout.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(1);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }

        listView.setVisibility(View.GONE);
    }

    private void loadPage(int page) {
        presenter.loadFocusFilms(page);
    }

    @Override
    public void clearSubscriptions() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
        listView.setVisibility(View.GONE);
    }

    /**
     * Called when there are no followed films; it also hides the login prompt and the list.
     */
    @Override
    public void showEmpty() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        loadView.setNoDataView(noDataView);
        noLoginLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onFilmsLoaded(FocusFilm filmData) {
        this.filmData = filmData;
        // A page-1 reply replaces the earlier rows, so a refresh does not duplicate them. For
        // example, with 20 rows loaded, a page-1 reply of 10 movies leaves 10 rows, and a
        // following page 2 of 10 makes 20.
        if (filmData.current_page == 1 && films.size() > 0) {
            films.clear();
        }
        // movie must not be null here.
        for (int i = 0; i < filmData.movie.length; i++) {
            films.add(filmData.movie[i]);
        }
        // Load-more stays available only when has_next_page is exactly 1.
        listView.finishLoadMore(true, filmData.has_next_page == 1);
        loadView.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        adapter.setData(films);
    }

    /**
     * Each resume while signed in requests page 1 again and keeps any existing rows visible during
     * the reload. When signed out, only the login prompt is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isLoggedIn()) {
            if (films != null && films.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);
            }
            noLoginLayout.setVisibility(View.GONE);
            loadPage(1);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and set to null here, so loadPage must not be called after
        // onDestroy.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
