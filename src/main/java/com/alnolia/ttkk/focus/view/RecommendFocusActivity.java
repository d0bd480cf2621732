/*
 * Hosts a single fragment whose class name arrives in the intent, passing the intent extras as its
 * arguments. The fragment is added only on first creation; after recreation the fragment manager
 * restores the existing one. The comment-editing host callbacks do nothing and always report the
 * edit page as hidden.
 */
package com.alnolia.ttkk.focus.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alnolia.phone.util.StringUtils;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.view.CommentEditFragment;

/**
 * Hosts the fragment whose class name is passed in the intent.
 */
public class RecommendFocusActivity extends KankanBaseStartupActivity implements CommentEditFragment.EditPageHost {

    /**
     * The intent info of fragment name.
     */
    public static final String INTENT_FRAGMENT_NAME = "intent_fragment_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.content_frame);
        String fragmentName = getIntent().getStringExtra(INTENT_FRAGMENT_NAME);
        // Skipping this when state is saved prevents a second copy on top of the restored
        // fragment; an empty or missing name leaves the frame empty.
        if (savedInstanceState == null && !StringUtils.isEmpty(fragmentName)) {
            Fragment fragment = Fragment.instantiate(this, fragmentName, getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
    }

    @Override
    public void sendComment(Comment comment) {

    }

    @Override
    public void hideEditPage() {

    }

    @Override
    public boolean isEditPageVisible() {
        // Always false, so a hosted comment fragment never sees an open edit page here.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
