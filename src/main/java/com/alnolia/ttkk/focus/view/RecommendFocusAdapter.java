/*
 * Binds recommended up users to rows and turns follow-button taps into presenter calls. A tap
 * first requires a logged-in user, then records the user in selectedUser and calls follow or
 * unfollow depending on that user's current is_focused. The presenter reports back to the
 * fragment, which reads getSelectedUser to know which row the result belongs to. A tap anywhere
 * else in the row opens the user's page.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;
import com.alnolia.ttkk.focus.presenter.RecommendFocusPresenter;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import java.util.List;

/**
 * Rows of recommended up users: avatar, nickname, fan count, tags and a follow button. The button
 * follows or unfollows through the presenter; the user it was tapped for is the selected user,
 * whom the fragment updates with the result.
 */
public class RecommendFocusAdapter extends BaseListAdapter<RecommendFocusUPs.Users> {
    /**
     * The only receiver of follow and unfollow requests; the adapter never handles their results
     * itself.
     */
    private final RecommendFocusPresenter presenter;
    /**
     * Set only by a follow tap from a logged-in user, and kept until the next such tap, even after
     * the result has arrived.
     */
    private RecommendFocusUPs.Users selectedUser;

    public RecommendFocusAdapter(RecommendFocusFragment fragment, RecommendFocusPresenter presenter) {
        // The list starts as null, and rows appear once setUsers supplies data.
        super(fragment.getActivity(), null, R.layout.adapter_recommend_focus);
        this.presenter = presenter;
    }

    /**
     * Keeps the list itself and redraws.
     */
    public void setUsers(List<RecommendFocusUPs.Users> users) {
        setData(users);
    }

    /**
     * The user whose follow button was tapped last, or null.
     */
    public RecommendFocusUPs.Users getSelectedUser() {
        return selectedUser;
    }

    @Override
    public void convert(ViewHolder holder, final RecommendFocusUPs.Users user) {
        ImageLoader.getInstance().loadImage(context, user.avatar, (ImageView) holder.getView(R.id.iv_head),
                R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
        holder.setText(R.id.tv_name, user.nickname);
        // The fan count is followed by a fixed suffix, so fans 12 shows "12" directly followed by
        // that suffix.
        holder.setText(R.id.tv_follownum, user.fans + "关注");
        List<String> tags = user.getTagStrList();
        // Tags are joined with two spaces, so ["A","B"] shows "A  B"; a null tag list shows
        // nothing.
        holder.setText(R.id.tv_label, tags == null ? "" : TextUtils.join("  ", tags));

        // Only is_focused == 1 counts as followed. It decides the label, text colour, background
        // and whether the follow icon shows, so a recycled row is fully redrawn for either state.
        boolean followed = user.is_focused == 1;
        holder.setText(R.id.tv_follow, context.getResources().getString(
                followed ? R.string.search_followed : R.string.search_follow));
        holder.setTextColor(R.id.tv_follow, context.getResources().getColor(
                followed ? R.color.color_fefefe : R.color.color_fe4153));
        holder.setBackgroundRes(R.id.ll_follow, followed ? R.drawable.follow_follwed_bg : R.drawable.mine_login_bg);
        holder.setVisible(R.id.iv_follow, !followed);
        holder.setOnClickListener(R.id.ll_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen. No request is made and
                // selectedUser stays unchanged.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginRegisterActivity.class));
                    return;
                }
                // selectedUser is recorded before the request so the result can be matched to this
                // user. A second tap before the result arrives replaces it.
                selectedUser = user;
                // The choice reads is_focused when the tap happens, so the button switches
                // direction only after the user object is updated and the row is redrawn.
                if (user.is_focused == 1) {
                    presenter.unfollow(user.user_id);
                } else {
                    presenter.follow(user.user_id);
                }
            }
        });
        // The row's own view opens the up user's page, keyed by the same user_id that the follow
        // request uses.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(LinkIntents.create(context, LinkIntents.TYPE_UP, user.user_id, null));
            }
        });
    }
}
