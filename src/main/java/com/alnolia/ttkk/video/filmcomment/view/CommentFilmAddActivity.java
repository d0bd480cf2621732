/*
 * Lets a logged-in user write a film comment for the movie id passed in the launching Intent, and
 * hands it to CommentFilmAddPresenter. onCreate reads the id and builds the presenter, then wires
 * the toolbar and the two inputs. The publish menu item either opens the login screen or copies
 * the trimmed title and body into a CommentFilmListEntity for publishComment. The presenter
 * answers through showErrorView or showSuccessView; on success the screen returns result code
 * CREATE_SUCCESS with a "result" flag, which the list screen uses to reload.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.filmcomment.model.entity.CommentFilmListEntity;
import com.alnolia.ttkk.widget.LoadBaseView;

import com.alnolia.ttkk.video.filmcomment.presenter.CommentFilmAddPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

public class CommentFilmAddActivity extends KankanBaseStartupActivity
        implements CommentFilmAddView
{
    private Toolbar                        toolbar;
    private LoadBaseView                   loadView;

    private EditText                       titleInput, contentInput;

    private CommentFilmAddPresenter        presenter;
    /**
     * Stays -1 when the Intent has no "movieId" extra; that value makes the screen finish without
     * creating a presenter.
     */
    private int                            movieId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_commentfilm_add);
        clearSubscriptions();
        initDataManagers();
    }

    private void clearSubscriptions()
    {
        // -1 is the default for a missing extra, so it doubles as the no-movie marker checked
        // below.
        movieId = getIntent().getIntExtra("movieId", -1);
        if (movieId != -1)
        {
            presenter = new CommentFilmAddPresenter(this);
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
        // The inflated menu supplies the btn_publish item handled in the click listener below.
        toolbar.inflateMenu(R.menu.menu_commentfilm_add);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.btn_publish:
                        EventTracker.getInstance().track("Comment",
                                "movie",
                                "publish");
                        // Login is checked on each tap; when logged out, nothing is published and
                        // the login screen opens while the typed text stays in the inputs.
                        if (LoginManager.getInstance().isLoggedIn())
                        {
                            CommentFilmListEntity entity = new CommentFilmListEntity();
                            // Both values are trimmed, so whitespace-only input becomes an empty
                            // string; no length or emptiness check is done here before publishing.
                            entity.setTitle(titleInput.getText().toString().trim());
                            entity.setContent_cut(contentInput.getText().toString().trim());
                            publishComment(entity);
                        }
                        else
                        {
                            startActivity(new Intent(CommentFilmAddActivity.this, LoginRegisterActivity.class));
                        }
                        break;

                    default:
                        break;
                }
                // Returning true marks every menu click as handled, including ids other than
                // btn_publish.
                return true;
            }
        });

        loadView = (LoadBaseView) findViewById(R.id.view_base);

        titleInput = (EditText) findViewById(R.id.edit_rich);
        contentInput = (EditText) findViewById(R.id.edit_content);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // presenter is null when the movie id was missing, hence the check; clearing the field
        // drops the reference after destroy.
        if (presenter != null)
        {
            presenter.destroy();
            presenter = null;
        }
    }

    private void publishComment(CommentFilmListEntity entity)
    {
        // The loading view stays up until showErrorView hides it or showSuccessView finishes the
        // screen.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);

        presenter.publish(entity, movieId);
    }

    @Override
    public void showErrorView(String msg)
    {
        // Hiding the loading view lets the user edit and tap publish again; the inputs keep their
        // text.
        loadView.setVisibility(View.GONE);
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showSuccessView(String msg)
    {
        ToastUtil.getInstance().show(msg);
        Intent intent = new Intent();
        intent.putExtra("result", true);
        // CREATE_SUCCESS is also the request code CommentFilmListActivity starts this screen with;
        // it reloads only when both codes match and "result" is true.
        setResult(CommentFilmListActivity.CREATE_SUCCESS, intent);
        finish();
    }
}
