/*
 * Binds the rows of the home "more" list. One layout serves every row, chosen by the adapter's
 * type alone, and each row is filled according to its entity's class: PlayListEntity as a movie
 * row and HomeColumnContentEntity as a video row. The label prefixes and the default up name are
 * read once from resources in the constructor and put in front of the fields in bindMovie and
 * bindVideo. setType and setData both redraw the list.
 */
package com.alnolia.ttkk.home.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.presenter.HomeMorePresenter;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the home "more" list: movie rows for {@link HomeMorePresenter#TYPE_MOVIE}, video rows
 * otherwise.
 */
public class HomeMoreAdapter extends BaseAdapter {
    private final Context context;
    private List<CommonMoreEntity> entities;
    /**
     * Rows show as video rows until setType says otherwise.
     */
    private int type = HomeMorePresenter.TYPE_VIDEO;

    /**
     * Resource texts are cached once, so binding a row needs no resource lookups.
     */
    private final String typeHint;
    private final String typeNullHint;
    private final String directorHint;
    private final String directorNullHint;
    private final String protagonistHint;
    private final String defaultUpName;

    public HomeMoreAdapter(Context context, List<CommonMoreEntity> entities) {
        this.context = context;
        this.entities = entities == null ? new ArrayList<CommonMoreEntity>() : entities;
        typeHint = context.getString(R.string.type_hint);
        typeNullHint = context.getString(R.string.type_null_hint);
        directorHint = context.getString(R.string.director_hint);
        directorNullHint = context.getString(R.string.director_null_hint);
        protagonistHint = context.getString(R.string.protagonist_hint);
        defaultUpName = context.getString(R.string.ttkk);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setData(List<CommonMoreEntity> entities) {
        this.entities = entities == null ? new ArrayList<CommonMoreEntity>() : entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CommonMoreEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type at a time; having two types keeps recycled movie and video
        // rows apart after setType switches the layout.
        return type == HomeMorePresenter.TYPE_MOVIE ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = type == HomeMorePresenter.TYPE_MOVIE
                ? R.layout.adapter_homemore_playlist : R.layout.adapter_homecategory;
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        CommonMoreEntity entity = entities.get(position);
        // How a row is bound depends on the entity's class; an entity of neither class gets no
        // data bound.
        if (entity instanceof PlayListEntity) {
            bindMovie(holder, (PlayListEntity) entity);
        } else if (entity instanceof HomeColumnContentEntity) {
            bindVideo(holder, (HomeColumnContentEntity) entity);
        }
        return holder.getConvertView();
    }

    private void bindMovie(ViewHolder holder, PlayListEntity entity) {
        ImageLoader.getInstance().load(context, entity.getPoster(), (ImageView) holder.getView(R.id.iv_content),
                R.drawable.img_default_190x258, R.drawable.img_default_190x258);
        holder.setText(R.id.tv_name, entity.getTitle());
        holder.setText(R.id.tv_type, typeHint + (TextUtils.isEmpty(entity.getTypes()) ? typeNullHint : entity.getTypes()));
        holder.setText(R.id.tv_director, directorHint + (TextUtils.isEmpty(entity.getDirector()) ? directorNullHint : entity.getDirector()));
        holder.setText(R.id.tv_actor, protagonistHint + (TextUtils.isEmpty(entity.getActor()) ? directorNullHint : entity.getActor()));
        // The score is split at its first dot into the whole part with the dot and the one digit
        // after it: "8.57" shows "8." and "5".
        String score = entity.getScore();
        int point = score == null ? -1 : score.indexOf('.');
        // A score with no dot, a leading dot or nothing after the dot, such as "8", ".5" or "8.",
        // leaves both score fields empty.
        boolean hasScore = point > 0 && score.length() > point + 1;
        holder.setText(R.id.tv_score1, hasScore ? score.substring(0, point + 1) : "");
        holder.setText(R.id.tv_score2, hasScore ? String.valueOf(score.charAt(point + 1)) : "");
        holder.setText(R.id.tv_description, entity.getComment());
        // Hidden when the comment is empty, so no blank line takes up room in the row.
        holder.setVisible(R.id.tv_description, !TextUtils.isEmpty(entity.getComment()));
        holder.setVisible(R.id.ll_follow, false);
    }

    private void bindVideo(ViewHolder holder, HomeColumnContentEntity entity) {
        ImageLoader.getInstance().load(context, entity.getImage(), (ImageView) holder.getView(R.id.iv_content),
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        holder.setText(R.id.tv_title, entity.getName());
        // Falls back to the ttkk string when the entry names no up user.
        holder.setText(R.id.tv_upname, TextUtils.isEmpty(entity.getUp_user()) ? defaultUpName : entity.getUp_user());
        holder.setText(R.id.tv_time, entity.getLength());
        holder.setVisible(R.id.tv_playnum, false);
    }
}
