/*
 * Fills the rows of a list of film comments, one FilmComment per row, through the BaseListAdapter
 * row cycle: the constructor fixes the row layout, setComments hands a new list to setData, and
 * convert writes one comment into a recycled row holder.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import android.support.v4.app.Fragment;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComment;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import java.util.List;

/**
 * Rows of the film comment preview: title, useful and not useful counts, author and opening text,
 * as in the full list.
 */
public class FilmCommentAdapter extends BaseListAdapter<FilmComment> {

    /**
     * @param fragment the preview, attached to its activity
     */
    public FilmCommentAdapter(Fragment fragment) {
        // The list starts without data, so rows appear only once setComments is called; the
        // activity is read here, so the fragment must not be detached at construction.
        super(fragment.getActivity(), null, R.layout.adapter_commentfilm_list);
    }

    /**
     * Replaces the comments; a null list clears them.
     */
    public void setComments(List<FilmComment> data) {
        setData(data);
    }

    @Override
    public void convert(ViewHolder holder, FilmComment comment) {
        holder.setText(R.id.tv_title, comment.title);
        // The vote_yesno_num string takes two arguments, yes votes first and no votes second, in
        // that order.
        holder.setText(R.id.tv_voteyesno_num, String.format(
                context.getResources().getString(R.string.vote_yesno_num), comment.vote_yes, comment.vote_no));
        // A comment without user_info shows an empty author name rather than throwing.
        holder.setText(R.id.tv_upname, comment.user_info != null ? comment.user_info.nickname : "");
        holder.setText(R.id.tv_content, comment.content_cut);
    }
}
