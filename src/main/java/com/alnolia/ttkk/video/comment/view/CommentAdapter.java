/*
 * Backs a ListView of comments with its own list, which the host fills through setComments and
 * addComment. getView inflates a row only when there is no view to reuse and keeps the row's
 * holder in the view's tag. It then binds the comment at that position: avatar, nickname,
 * publication time, useful count and text. The avatar is loaded through the fragment, with the
 * default head image passed as both fallback images.
 */
package com.alnolia.ttkk.video.comment.view;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.comment.model.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Rows of the comment preview: avatar, name, time, useful count and text of each comment.
 */
public class CommentAdapter extends BaseAdapter {

    private final Fragment fragment;
    /**
     * Filled by copying the caller's elements, so later changes to the caller's list do not reach
     * the rows.
     */
    private final List<Comment> comments = new ArrayList<>();

    /**
     * @param resourceType 0 for comments on a movie, 1 for comments on a short video; the rows
     *                     look the same for both
     */
    public CommentAdapter(Fragment fragment, int resourceType) {
        this.fragment = fragment;
    }

    /**
     * Replaces the comments; a null list clears them.
     */
    public void setComments(List<Comment> data) {
        comments.clear();
        if (data != null) {
            comments.addAll(data);
        }
    }

    public void addComment(int index, Comment comment) {
        // The index is clamped to 0 through size: with 2 comments, index 5 appends at 2 and -1
        // inserts at the front.
        comments.add(Math.max(0, Math.min(index, comments.size())), comment);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a comment is inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_all, parent, false);
            holder = new ViewHolder(convertView);
            // The tag holds the holder, so a reused row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(comments.get(position));
        return convertView;
    }

    private class ViewHolder {
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView likeView;
        private final TextView contentView;

        ViewHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.comment_list_item_avatar);
            nameView = (TextView) view.findViewById(R.id.comment_list_item_name);
            timeView = (TextView) view.findViewById(R.id.comment_list_item_time);
            likeView = (TextView) view.findViewById(R.id.comment_list_item_like);
            contentView = (TextView) view.findViewById(R.id.comment_list_item_content);
        }

        void bind(Comment comment) {
            // A comment without userinfo gets a null avatar address and an empty name.
            Comment.UserInfo user = comment.userinfo;
            ImageLoader.getInstance().load(fragment, user != null ? user.avatar : null, avatarView,
                    R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
            nameView.setText(user != null ? user.nickname : "");
            timeView.setText(comment.pub_time);
            likeView.setText(String.valueOf(comment.vote_yes));
            contentView.setText(comment.content);
        }
    }
}
