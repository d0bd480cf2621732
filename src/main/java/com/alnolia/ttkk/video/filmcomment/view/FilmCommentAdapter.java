package com.alnolia.ttkk.video.filmcomment.view;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the film comment preview: title, useful and not useful counts, author and opening text,
 * as in the full list.
 */
public class FilmCommentAdapter extends BaseAdapter {

    private final Fragment fragment;
    private final List<FilmComment> comments = new ArrayList<>();

    public FilmCommentAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the comments; a null list clears them.
     */
    public void setComments(List<FilmComment> data) {
        comments.clear();
        if (data != null) {
            comments.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public FilmComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_commentfilm_list, parent, false);
        }
        FilmComment comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(comment.title);
        ((TextView) convertView.findViewById(R.id.tv_voteyesno_num)).setText(String.format(
                fragment.getResources().getString(R.string.vote_yesno_num), comment.vote_yes, comment.vote_no));
        ((TextView) convertView.findViewById(R.id.tv_upname))
                .setText(comment.user_info != null ? comment.user_info.nickname : "");
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.content_cut);
        return convertView;
    }
}
