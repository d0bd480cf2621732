/*
 * Handles the add-tag action on a list item according to login state.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.ttkankan.adapter.HomeVideoListAdapter;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.player.data.VideoInfo;

class VideoClickListener implements HomeVideoListAdapter.AddTagListener {

    final HomeVideoFragment fragment;

    VideoClickListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddTagClick(VideoInfo bean, int position) {
        // A logged-in user gets the keyboard scroll setup and has the position recorded for
        // TagAddedEvent; LOGIN_NONE opens the login dialog; any other state does nothing.
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_SUCCESS) {
            this.fragment.showWatchPointDetail(position, bean.getVideoID());
            this.fragment.clickedPosition = position;
        } else if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_NONE) {
            this.fragment.toggleLoginDialog();
        }
    }

}
