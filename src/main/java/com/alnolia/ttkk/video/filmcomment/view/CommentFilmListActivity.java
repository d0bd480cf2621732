/*
 * Lists film comments for the movie id passed in the Intent, with pull-to-refresh, load-more
 * paging, a button to write a comment and a tap-through to the detail screen. onCreate reads the
 * id and builds the presenter and an adapter over the comments list, then binds views and calls
 * afterInit for the first load. loadComments(true, ...) refreshes and loadComments(false, ...)
 * fetches the next page; results come back through refreshData or loadData together with
 * showSuccessView, showEmptyView, showErrorView and refreshTitle. A comment published in
 * CommentFilmAddActivity triggers a refresh through onActivityResult.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComment;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.video.filmcomment.presenter.CommentFilmListPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

public class CommentFilmListActivity extends KankanBaseStartupActivity
        implements CommentFilmListView
{
    private Toolbar                        toolbar;
    private TextView                       titleView;
    private LoadBaseView                   loadView;
    private XListView                      listView;
    private CommentFilmListAdapter         adapter;

    private CommentFilmListPresenter       presenter;
    private int                            movieId;
    /**
     * The adapter is built over this list; refreshData later replaces the reference with the list
     * it receives, so pages from loadData are appended to that list object.
     */
    private List<FilmComment>              comments         = new ArrayList<FilmComment>();

    /**
     * Package-visible so CommentFilmAddActivity can return it; it serves as both the request code
     * and the expected result code.
     */
    final static int                       CREATE_SUCCESS   = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_commentfilm_list);
        clearSubscriptions();
        // 没有影片id时已经finish，不再初始化和加载
        if (isFinishing())
        {
            return;
        }
        initDataManagers();
    }

    private void clearSubscriptions()
    {
        // -1 is the default for a missing extra and means no movie, which finishes the screen.
        movieId = getIntent().getIntExtra("movieId", -1);
        if (movieId != -1)
        {
            presenter = new CommentFilmListPresenter(this);
            // The adapter exists only when the id is valid, matching the early return in onCreate.
            adapter = new CommentFilmListAdapter(this, comments, R.layout.adapter_commentfilm_list);
        }
        else
        {
            finish();
        }
    }

    /**
     * 函数：初始页面
     */
    private void initDataManagers()
    {
        // 设置导航栏
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);

        // 添加评论
        findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTracker.getInstance().track("Comment",
                        "movie",
                        "write");
                // Logged-in users open the add screen for a result so that onActivityResult can
                // reload after a publish; others are sent to login.
                if (LoginManager.getInstance().isLoggedIn())
                {
                    Intent intent = new Intent(CommentFilmListActivity.this,
                            CommentFilmAddActivity.class);
                    intent.putExtra("movieId", movieId);
                    startActivityForResult(intent, CREATE_SUCCESS);
                }
                else
                {
                    startActivity(new Intent(CommentFilmListActivity.this,
                            LoginRegisterActivity.class));
                }
            }
        });

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                afterInit();
            }
        });
        listView = (XListView) findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.LoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                // true asks for the list from its start, false for the next page; the same flag
                // comes back as isRefresh in the success and error callbacks.
                presenter.loadComments(true, movieId);
            }

            @Override
            public void onLoadMore()
            {
                presenter.loadComments(false, movieId);
            }
        });
        // Item clicks go to the inner list, and position indexes comments directly, so the rows
        // must stay in the same order as that list.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                EventTracker.getInstance().track("Comment",
                        "movie",
                        "item");
                Intent intent = new Intent(CommentFilmListActivity.this,
                        CommentFilmDetailActivity.class);
                intent.putExtra("reviewId", comments.get(position)._id);
                startActivity(intent);
            }
        });
        afterInit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All of these must hold before reloading: data exists, both codes are CREATE_SUCCESS and
        // "result" is true; leaving the add screen without publishing sets no result, so nothing
        // reloads.
        if (data != null && requestCode == CREATE_SUCCESS
                && resultCode == CREATE_SUCCESS && data.getBooleanExtra("result", false))
        {
            // Refreshes without the loading overlay that afterInit shows, so the current rows stay
            // visible while the request runs.
            presenter.loadComments(true, movieId);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (presenter != null)
        {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * 函数：加载
     */
    private void afterInit()
    {
        // Used for the first load and for retry: it hides the list behind the loading view and
        // requests the list from its start.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadComments(true, movieId);
    }

    @Override
    public void showErrorView(boolean isRefresh, String msg)
    {
        // A failed refresh shows the full error layout only when no rows are held; with rows
        // already shown, only the refresh indicator stops and the toast appears. A failed page
        // load is reported to the list through setLoadResult.
        if (isRefresh)
        {
            listView.finishLoadMore(false, true);
            if (comments == null || comments.size() == 0)
            {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                listView.setVisibility(View.GONE);
            }
        }
        else
        {
            listView.setLoadResult(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmptyView()
    {
        // Ends the refresh indicator, then hides the list and shows the load view in the empty
        // state, whatever rows were held before.
        listView.finishLoadMore(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean hasMore)
    {
        // hasMore goes to the list in both paths; a refresh also swaps the loading view for the
        // list.
        if (isRefresh)
        {
            listView.finishLoadMore(true, hasMore);
            loadView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        else
        {
            listView.setLoadResult(true, hasMore);
        }
    }

    @Override
    public void refreshTitle(int allNum)
    {
        // The title template is filled with allNum; for example 25 puts 25 into
        // comment_filmlist_title.
        titleView.setText(String.format(getResources().getString(R.string.comment_filmlist_title), allNum));
    }

    @Override
    public void refreshData(List<FilmComment> list)
    {
        // Replaces the list reference instead of copying, so the adapter and later loadData calls
        // use the presenter's list object.
        comments = list;
        adapter.setData(comments);
    }

    @Override
    public void loadData(List<FilmComment> list)
    {
        // Appends the new page to the current list and hands the whole list to the adapter again.
        comments.addAll(list);
        adapter.setData(comments);
    }

    /**
     * Fills one row per FilmComment; it reads item.user_info.nickname, so every item needs a
     * non-null user_info.
     */
    class CommentFilmListAdapter extends BaseListAdapter<FilmComment>
    {

        CommentFilmListAdapter(Context context, List<FilmComment> datas,
                int layoutId)
        {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FilmComment item)
        {
            holder.setText(R.id.tv_title, item.title);
            // vote_yesno_num is filled with the useful count and then the useless count; for
            // example 8 and 2 fill it in that order.
            holder.setText(R.id.tv_voteyesno_num, String.format(CommentFilmListActivity.this.getResources()
                    .getString(R.string.vote_yesno_num), item.vote_yes, item.vote_no));
            holder.setText(R.id.tv_upname, item.user_info.nickname);
            holder.setText(R.id.tv_content, item.content_cut);
        }
    }
}
