package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;
import com.alnolia.ttkk.focus.presenter.RecommendFocusPresenter;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recommended up users: avatar, nickname, fan count, tags and a follow button. The button
 * follows or unfollows through the presenter; the user it was tapped for is the selected user,
 * whom the fragment updates with the result.
 */
public class RecommendFocusAdapter extends BaseAdapter {
    private final Context context;
    private final RecommendFocusPresenter presenter;
    private List<RecommendFocusUPs.Users> users = new ArrayList<>();
    private RecommendFocusUPs.Users selectedUser;

    public RecommendFocusAdapter(RecommendFocusFragment fragment, RecommendFocusPresenter presenter) {
        this.context = fragment.getActivity();
        this.presenter = presenter;
    }

    /**
     * Keeps the list itself and redraws.
     */
    public void setUsers(List<RecommendFocusUPs.Users> users) {
        this.users = users != null ? users : new ArrayList<RecommendFocusUPs.Users>();
        notifyDataSetChanged();
    }

    /**
     * The user whose follow button was tapped last, or null.
     */
    public RecommendFocusUPs.Users getSelectedUser() {
        return selectedUser;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public RecommendFocusUPs.Users getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recommend_focus, parent, false);
        }
        final RecommendFocusUPs.Users user = users.get(position);
        ImageLoader.getInstance().loadImage(context, user.avatar, (ImageView) convertView.findViewById(R.id.iv_head),
                R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.nickname);
        ((TextView) convertView.findViewById(R.id.tv_follownum)).setText(user.fans + "关注");
        List<String> tags = user.getTagStrList();
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(tags == null ? "" : TextUtils.join("  ", tags));

        boolean followed = user.is_focused == 1;
        ((TextView) convertView.findViewById(R.id.tv_follow)).setText(context.getResources().getString(
                followed ? R.string.search_followed : R.string.search_follow));
        ((TextView) convertView.findViewById(R.id.tv_follow)).setTextColor(context.getResources().getColor(
                followed ? R.color.color_fefefe : R.color.color_fe4153));
        convertView.findViewById(R.id.ll_follow).setBackgroundResource(followed ? R.drawable.follow_follwed_bg : R.drawable.mine_login_bg);
        convertView.findViewById(R.id.iv_follow).setVisibility(followed ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.ll_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginRegisterActivity.class));
                    return;
                }
                selectedUser = user;
                if (user.is_focused == 1) {
                    presenter.unfollow(user.user_id);
                } else {
                    presenter.follow(user.user_id);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpActivity.class);
                intent.putExtra("user_id", user.user_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
