/*
 * Shows the user's favorite videos in a swipe-menu list, with an edit mode for selecting and
 * deleting several at once. onCreate builds the views, attaches a FavoriteAdapter, and gives each
 * event its own listener object that receives this activity. refreshButtons, toggleEditMode and
 * resetButtonLabels are package-private, so those same-package listener classes can reach them.
 * Every onResume reloads the whole list from FavoriteDataStore. The adapter's edit-mode flag
 * decides what the back key and the right title text do.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.FavoriteAdapter;
import com.quavelio.ttkankan.bean.FavoriteQueryData;
import com.quavelio.ttkankan.bean.FavoriteVideoBean;
import com.quavelio.ttkankan.db.favorite.FavoriteDataStore;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuListView;

/**
 * 
 * 收藏列表
 *
 */
public class FavoriteActivity extends BaseActivity
{
    public static final int PAGE_SIZE = 75;
    public static final int PAGE_LIMIT = 15;
    FavoriteAdapter adapter;
    TitleBarMain titleBar;
    TextView selectAllButton;
    XCExceptionLayout exceptionView;
    private LinearLayout deleteBoard;
    private TextView deleteButton;
    private SwipeMenuListView listView;

    public static void start(Activity activity)
    {
        Intent i = new Intent(activity, FavoriteActivity.class);
        // With CLEAR_TOP, an existing favorites screen in the task is brought forward and the
        // activities above it are removed, instead of a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order matters: initAdapter and bindListeners use fields that initViews assigns, so
        // running them first would throw a NullPointerException.
        initViews();
        initAdapter();
        bindListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The list is reloaded on every resume, not just at creation, so favorites added or
        // removed while another screen was in front show up here.
        loadFavorites();
    }

    public void initViews()
    {
        setContentView(R.layout.activity_favorite);

        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setLeftVisibility(View.VISIBLE);

        titleBar.setRightText("编辑");

        titleBar.setTitle("我的收藏");

        listView = (SwipeMenuListView) findViewById(R.id.activity_favorite_lv);
        listView.setMenuCreator(new FavoriteSwipeMenuCreator(this));

        exceptionView = (XCExceptionLayout) findViewById(R.id.exception_view);

        exceptionView.setClickable(false);

        deleteBoard = (LinearLayout) findViewById(R.id.activity_favorite_delete_board);

        selectAllButton = (TextView) findViewById(R.id.activity_favorite_selectall);
        deleteButton = (TextView) findViewById(R.id.activity_favorite_delete);
    }

    private void initAdapter()
    {
        adapter = new FavoriteAdapter(this, R.layout.item_favorite);
        listView.setAdapter(adapter);
    }

    public void bindListeners()
    {
        exceptionView.setRetryListener(new FavoriteRetryClickListener(this));
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        listView.setOnSwipeListener(new FavoriteSwipeListener(this));

        titleBar.setRightClickListener(new FavoriteRightTitleListener(this));
        titleBar.setLeftClickListener(new FavoriteLeftTitleListener(this));

        selectAllButton.setOnClickListener(new FavoriteSelectAllClickListener(this));
        deleteButton.setOnClickListener(new FavoriteDeleteClickListener(this));

    }

    /**
     * 刷新删除、全选按钮
     */
    final void refreshButtons()
    {
        // Labels are left untouched while there is no adapter or list to count.
        if (adapter == null || adapter.getList() == null)
        {
            return;
        }

        // Counts the selected rows. For example, 3 of 5 selected gives the favorite_delete format
        // filled with 3 and the select-all label "全选", while 5 of 5 gives "取消全选". An empty list
        // counts 0 of 0 and so also shows "取消全选".
        int result = 0;
        for (FavoriteVideoBean item : adapter.getList())
        {
            if (item.isSelect)
            {
                result++;
            }
        }

        if (result == 0)
        {
            deleteButton.setText("删除");
        }
        else
        {
            deleteButton.setText(String.format(ResourceUtil.getStringById(R.string.favorite_delete), result));
        }

        if (result == adapter.getList().size())
        {
            selectAllButton.setText("取消全选");
        }
        else
        {
            selectAllButton.setText("全选");
        }

    }

    final void toggleEditMode()
    {
        // Leaving edit mode hides the delete board but keeps the isSelect flags. Entering edit
        // mode clears every flag and both labels, so each edit session starts with nothing
        // selected.
        if (adapter.isEditMode())
        {
            titleBar.setRightText("编辑");
            adapter.setEditMode(false);
            deleteBoard.setVisibility(View.GONE);
        }
        else
        {
            titleBar.setRightText("取消");
            adapter.setEditMode(true);
            deleteBoard.setVisibility(View.VISIBLE);
            // Indexes getList() by getCount(), so the count must not exceed the list's size.
            for (int i = 0; i < adapter.getCount(); i++)
            {
                adapter.getList().get(i).isSelect = false;
            }
            resetButtonLabels();
        }
        // One notify after either branch redraws every row for the new mode.
        adapter.notifyDataSetChanged();
    }

    final void resetButtonLabels()
    {
        selectAllButton.setText("全选");
        deleteButton.setText("删除");
    }

    /**
     * 加载我的收藏列表
     */
    public void loadFavorites()
    {
        // The store is opened only around this single query and closed again straight after.
        FavoriteDataStore s = FavoriteDataStore.getInstance(this);
        s.open();
        FavoriteQueryData queryData = s.queryFavorites();
        s.close();

        // A null result and an empty list are handled the same way. The empty-favorites view is
        // shown, the adapter is emptied, and the right title text is made unclickable, so edit
        // mode cannot be entered with nothing to edit.
        if (queryData == null || queryData.favoriteVideoBeans.size() == 0)
        {
            exceptionView.setVisibility(View.VISIBLE);
            exceptionView.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Favorite);
            titleBar.getRightText().setClickable(false);
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
        else
        {
            exceptionView.setVisibility(View.GONE);
            titleBar.getRightText().setClickable(true);
            // Clearing before adding replaces the rows instead of appending, so repeated resumes
            // do not duplicate entries.
            adapter.getList().clear();
            adapter.addList(queryData.favoriteVideoBeans);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back first leaves edit mode, and only finishes the screen when edit mode is already off.
        if (adapter.isEditMode())
        {
            toggleEditMode();
        }
        else
        {
            super.onBackPressed();
        }
    }

}
