/*
 * Hosts a TagsFragment in the toolbar activity's content frame, passing the launching intent's
 * extras on as the fragment's arguments. It registers itself as the current activity with the
 * shared VideoPlayerController for as long as it lives.
 */
package com.alnolia.ttkk.tags.view;

import android.content.Intent;
import android.os.Bundle;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanToolbarActivity;
import com.alnolia.ttkk.video.play.view.VideoPlayerController;

public class TagsActivity extends KankanToolbarActivity {

    private TagsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayerController.getInstance().setCurrentActivity(this);
        toolbar.setNavigationIcon(R.drawable.app_back_normal);
        fragment = new TagsFragment();
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        fragment.setArguments(args);
        replaceFragment(R.id.fl_content, fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerController.getInstance().clearCurrentActivity();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, lets the fragment release its list player; the boolean
        // it returns is ignored. The controller is cleared here as well as in onDestroy.
        super.onBackPressed();
        if (fragment != null) {
            fragment.allowBackPress();
        }
        VideoPlayerController.getInstance().clearCurrentActivity();
    }
}
