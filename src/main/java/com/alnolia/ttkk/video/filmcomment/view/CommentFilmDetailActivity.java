/*
 * Shows one film comment, fetched by the "reviewId" Intent extra, and lets a logged-in user vote
 * it useful or useless. onCreate creates the presenter and a Glide avatar target, and stops early
 * when the id is empty; otherwise it binds views and calls afterInit, which hides the content
 * behind the loading view and calls CommentFilmDetailPresenter.loadDetail. The presenter answers
 * through showErrorView, showEmptyView, showSuccessView and refreshData, and refreshData stores
 * the FilmCommentsDetailEntity that the vote handlers later read and change. A vote updates the
 * entity and the on-screen counts first, then sends presenter.vote.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmCommentsDetailEntity;
import com.alnolia.ttkk.widget.LoadBaseView;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnolia.ttkk.video.filmcomment.presenter.CommentFilmDetailPresenter;
import com.alnolia.ttkk.widget.ShareDialog;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

public class CommentFilmDetailActivity extends KankanBaseStartupActivity
        implements CommentFilmDetailView
{
    private Toolbar                        toolbar;
    private LoadBaseView                   loadView;
    private ScrollView                     scrollView;
    private TextView                       titleView;
    private ImageView                      avatarView;
    private TextView                       upNameView;
    private TextView                       dateView;
    private TextView                       contentView;
    private TextView                       copyrightView;
    private LinearLayout                   yesLayout;
    private TextView                       yesText;
    private TextView                       yesNumView;
    private LinearLayout                   noLayout;
    private TextView                       noText;
    private TextView                       noNumView;

    private CommentFilmDetailPresenter     presenter;
    private String                         reviewId;

    /**
     * Null until refreshData runs; both vote click handlers read and change it.
     */
    private FilmCommentsDetailEntity       entity;

    /**
     * Receives the decoded avatar bitmap; avatarView is read only when the bitmap arrives, so the
     * target can be built before initDataManagers assigns that view.
     */
    private SimpleTarget<Bitmap>           avatarTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_commentfilm_detail);
        clearSubscriptions();
        // 没有影评id时已经finish，不再初始化和加载
        if (isFinishing())
        {
            return;
        }
        initDataManagers();
    }

    /**
     * 函数：初始化presenter
     */
    private void clearSubscriptions()
    {
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as no id, and
        // either one finishes the screen.
        reviewId = getIntent().getStringExtra("reviewId");
        if (!TextUtils.isEmpty(reviewId))
        {
            presenter = new CommentFilmDetailPresenter(this);
            avatarTarget = new SimpleTarget<Bitmap>()
            {

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> imageCallback)
                {
                    avatarView.setImageBitmap(bitmap);
                }
            };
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

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry runs the whole load again through afterInit, including hiding the content.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                afterInit();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.sv_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        avatarView = (ImageView) findViewById(R.id.iv_head);
        upNameView = (TextView) findViewById(R.id.tv_upname);
        dateView = (TextView) findViewById(R.id.tv_date);
        contentView = (TextView) findViewById(R.id.tv_content);
        copyrightView = (TextView) findViewById(R.id.tv_copyright);
        yesLayout = (LinearLayout) findViewById(R.id.ll_yes);
        yesLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When isCanVote is false, the tap does nothing at all; when true, the event is
                // tracked before the login check, so logged-out taps are counted too.
                if (entity.isCanVote())
                {
                    EventTracker.getInstance().track("Comment",
                            "movie",
                            "use");
                    if (LoginManager.getInstance().isLoggedIn())
                    {
                        // The entity and the counts on screen change before the request is sent,
                        // so the screen reacts without waiting for the server.
                        entity.setVoteYes();
                        refreshVoteViews();
                        // The second argument is 1 for the useful button here and 0 for the
                        // useless button below.
                        presenter.vote(reviewId, 1);
                    }
                    else
                    {
                        startActivity(new Intent(CommentFilmDetailActivity.this, LoginRegisterActivity.class));
                    }
                }
            }
        });
        yesText = (TextView) findViewById(R.id.tv_yesuse);
        yesNumView = (TextView) findViewById(R.id.tv_yesnum);
        noLayout = (LinearLayout) findViewById(R.id.ll_no);
        noLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (entity.isCanVote())
                {
                    EventTracker.getInstance().track("Comment",
                            "movie",
                            "useless");
                    if (LoginManager.getInstance().isLoggedIn())
                    {
                        // Mirrors the useful button: the local state and views change first, then
                        // presenter.vote is called with 0.
                        entity.setVoteNo();
                        refreshVoteViews();
                        presenter.vote(reviewId, 0);
                    }
                    else
                    {
                        startActivity(new Intent(CommentFilmDetailActivity.this, LoginRegisterActivity.class));
                    }
                }
            }
        });
        noText = (TextView) findViewById(R.id.tv_nouse);
        noNumView = (TextView) findViewById(R.id.tv_nonum);

        afterInit();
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
        // The content is hidden on every call, so a retry after an error starts from the same
        // loading layout as the first load.
        scrollView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);

        presenter.loadDetail(reviewId);
    }

    /**
     * 函数：分享页面
     */
    private void share()
    {
        EventTracker.getInstance().track("Comment",
                "movie",
                "share");
        // 打开分享框
        ShareDialog.create(this,
                "", "",
                "", "").setCancelable(true);
        ShareDialog.get(this).show();

        // 统计
        EventTracker.getInstance().track("Share", "type", "typeCommentFilm");
    }

    @Override
    public void showErrorView(String msg)
    {
        // Also reached from refreshData when the user_info JSON cannot be read, which replaces the
        // content with the error layout.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
        scrollView.setVisibility(View.GONE);

        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmptyView()
    {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView()
    {
        // The loading view is hidden here, so setState(4) affects only its state for the next time
        // it is shown.
        loadView.setVisibility(View.GONE);
        loadView.setState(4);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshData(FilmCommentsDetailEntity entity)
    {
        // The entity is stored before parsing, so the vote handlers see it even if the JSON
        // lookups below fail.
        this.entity = entity;

        try
        {
            // user_info is turned back into text and parsed as JSON; it must hold an "avatar"
            // object with key "50" and a "nickname" string, and a missing key throws
            // JSONException.
            JSONObject user_info = new JSONObject(entity.getUser_info().toString());
            // The default head drawable is used as both placeholder and error image, and the
            // result is delivered into avatarTarget rather than straight into the view.
            ImageLoader.getInstance().load(this,
                    user_info.getJSONObject("avatar").getString("50"),
                    R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src,
                    avatarTarget);
            upNameView.setText(user_info.getString("nickname"));

            titleView.setText(entity.getTitle());
            dateView.setText(entity.getCreated_time());
            contentView.setText(entity.getContent());
            copyrightView.setText(String.format(getResources().getString(R.string.comment_filmdetail_copyright),
                    user_info.getString("nickname")));

            // If a lookup above throws, fields set before it keep their new values, but the catch
            // below then hides the scroll view.
            refreshVoteViews();
        }
        catch (JSONException e)
        {
            showErrorView("");
        }
    }

    /**
     * Redraws both vote buttons from the entity: is_vote 1 gives both the grey votenot style, any
     * other value the normal style; the counts are rewritten in both cases.
     */
    private void refreshVoteViews()
    {
        // 已评价时显示为不可投票样式
        if (entity.getIs_vote() == 1)
        {
            yesLayout.setBackgroundResource(R.drawable.commentfilm_votenot_bg);
            noLayout.setBackgroundResource(R.drawable.commentfilm_votenot_bg);

            yesText.setTextColor(getResources().getColor(R.color.color_9e9ea2));
            noText.setTextColor(getResources().getColor(R.color.color_9e9ea2));
        }
        else
        {
            yesLayout.setBackgroundResource(R.drawable.commentfilm_votenormal_bg);
            noLayout.setBackgroundResource(R.drawable.commentfilm_votenormal_bg);

            yesText.setTextColor(getResources().getColor(R.color.color_303031));
            noText.setTextColor(getResources().getColor(R.color.color_303031));

        }
        // Both counts use the same comment_filmdetail_usenum template; for example vote_yes 12 and
        // vote_no 3 fill it with 12 and 3 respectively.
        yesNumView.setText(String.format(getResources().getString(R.string.comment_filmdetail_usenum), entity.getVote_yes()));
        noNumView.setText(String.format(getResources().getString(R.string.comment_filmdetail_usenum), entity.getVote_no()));
    }
}
