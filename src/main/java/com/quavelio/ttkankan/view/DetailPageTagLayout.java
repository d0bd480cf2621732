/*
 * Shows a horizontal row of tag chips, each inflated from xc_hottag_text with the tag text and its
 * praise count. Four chips are created up front. setTags adds chips when more tags arrive; when
 * fewer arrive it removes chips past the fourth and hides the rest, so the first four are kept for
 * reuse. Each chip that is shown gets fresh margins, text, a click listener, and a selected or
 * normal style depending on whether the current user praised the tag.
 */
package com.quavelio.ttkankan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.DimenUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.TagInfo;

import java.util.ArrayList;

/**
 * 标签的个数固定保留4个
 */
public class DetailPageTagLayout extends LinearLayout {

    OnTagClickListener listener;
    private static final int FIXED_TAG_COUNT = 4;
    /**
     * Field initialisers run after the super constructor, so getContext() is already set here; one
     * dp in pixels is the unit for all spacing below.
     */
    private final int unitPx = DimenUtils.dp2px(getContext(), 1);

    public DetailPageTagLayout(Context context) {
        this(context, null);
    }

    public DetailPageTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPageTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        // Inflated with attachToRoot false so each child gets LinearLayout params from its XML
        // root, which applyMargins later casts.
        for (int i = 0; i < 4; i++) {
            View view = inflater.inflate(R.layout.xc_hottag_text, this, false);
            addView(view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(ArrayList<TagInfo> tags) {
        int tagCount = tags != null ? tags.size() : 0;
        int childCount = this.getChildCount();

        // Walks back from the last child: with 6 children and 3 tags, children 5 and 4 are removed
        // and child 3 is hidden, leaving four children of which three are used.
        if (childCount > tagCount) {
            int removeCount = childCount - tagCount;

            //超出固定个数的子view移除，其余的隐藏
            for (int i = 1; i <= removeCount; i++) {
                if ((childCount - i) >= FIXED_TAG_COUNT) {
                    this.removeViewAt(childCount - i);
                } else if (this.getChildAt(childCount - i).getVisibility() == VISIBLE) {
                    this.getChildAt(childCount - i).setVisibility(GONE);
                }
            }
        } else if (childCount < tagCount) {
            // Chips are added only past the current child count; hidden chips among the first four
            // are reused by the loop below, because childCount already counts them.
            int addCount = tagCount - childCount;
            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            for (int i = 0; i < addCount; i++) {
                View view = inflater.inflate(R.layout.xc_hottag_text, this, false);
                this.addView(view);
            }
        }

        // Only the first tagCount children are bound; a null list gives 0 and binds nothing.
        for (int i = 0; i < tagCount; i++) {
            View tagView = this.getChildAt(i);
            applyMargins(tagView, i, tagCount);

            // Shows again a chip hidden by an earlier, shorter list.
            if (tagView.getVisibility() == View.GONE) {
                tagView.setVisibility(View.VISIBLE);
            }

            TextView tagContent = (TextView) tagView.findViewById(R.id.hottag_content);
            TextView upCount = (TextView) tagView.findViewById(R.id.hottag_upCount);
            upCount.setGravity(Gravity.CENTER);

            TagInfo tag = tags.get(i);
            tagContent.setText(tag.getTagContent());
            tagContent.setSingleLine();
            // The count is padded with a space on each side and one dp of side padding.
            upCount.setText(" " + tag.getTagPraiseCnt() + " ");
            upCount.setPadding(unitPx, 0, unitPx, 0);

            // A new listener is set on every call, replacing the chip's previous one.
            tagView.setOnClickListener(new DetailPageTagClickListener(this, tagView, tag));
            bindTagStyle(tag, tagView);
        }
    }


    /**
     * getIsPraisedByCurUser() == 1 selects the highlighted look; any other value gives the normal
     * look.
     */
    public void bindTagStyle(final TagInfo tag, final View tagView) {
        TextView tagContent = (TextView) tagView.findViewById(R.id.hottag_content);
        TextView upCount = (TextView) tagView.findViewById(R.id.hottag_upCount);
        if (tag.getIsPraisedByCurUser() == 1) {
            tagView.setBackgroundResource(R.drawable.tag_bg_select_selector);
            upCount.setBackgroundResource(R.drawable.tag_digital_selected_selector);
            tagContent.setTextColor(getResources().getColor(R.color.com_text_white));
            upCount.setTextColor(getResources().getColor(R.color.com_text_white));
        } else {
            tagView.setBackgroundResource(R.drawable.tag_bg_normal_selector);
            upCount.setBackgroundResource(R.drawable.tag_digital_normal_selector);
            tagContent.setTextColor(getResources().getColor(R.color.com_text_black));
            upCount.setTextColor(getResources().getColor(R.color.com_text_black));
        }
    }

    /**
     * The first chip gets 10dp left and 13dp right, the last none, the others 13dp right. A single
     * tag takes the first branch, so it keeps both margins.
     */
    public void applyMargins(View tagView, int index, int tagCount) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) tagView.getLayoutParams();
        if (index == 0) {
            layoutParams.setMargins(10 * unitPx, 0, 13 * unitPx, 0);
        } else if (index == tagCount - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 13 * unitPx, 0);
        }
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * Sets this layout's own padding by position in a list: 14dp on top for the first, 6.5dp on
     * top for the rest, and 6.5dp at the bottom except for the last. The cast truncates, so 6.5dp
     * at density 3 is 19 pixels.
     */
    public void applyPadding(int index, int count) {
        if (index == 0) {// [begin]
            setPadding(0, 14 * unitPx, 0, (int) (6.5 * unitPx));
        } else if (index == count - 1) {// [end]
            setPadding(0, (int) (6.5 * unitPx), 0, 0);
        } else {// [middle]
            setPadding(0, (int) (6.5 * unitPx), 0, (int) (6.5 * unitPx));
        }
    }


    /**
     * 让标签闪动
     */
    void playPopAnimation(final View tagView){
        // The scale goes from 1 to 1.2 and back to 1 over 150 ms; each frame's value goes to
        // DetailPageTagScaleListener together with the chip.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1,1.2f,1f);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new DetailPageTagScaleListener(this, tagView));
        valueAnimator.start();
    }

    public interface OnTagClickListener {
        void onTagClick(View v, TagInfo tag);
    }
}
