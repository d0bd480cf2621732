/*
 * Lays out hot-tag chips in rows sized from the screen width, with a more view when tags are cut
 * off. setTags does the work: it binds data into pooled views, measures them, splits them into
 * rows, and on the first layout for a rowPosition removes tags that would start a fourth row. It
 * then records the outcome in a static per-position state map, assigns margins and listeners and
 * adds the views. onMeasure only sums the stored row heights and onLayout places the stored rows.
 * The state map is static, so every instance shares it until clearRowLimitStates.
 */
package com.quavelio.ttkankan.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.DimenUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class XCHotTagLimitRowsLayout extends ViewGroup {

    private static final int MAX_ROWS = 1;
    private static final int MAX_ROW_TAGS = 12; // 固定复用的标签视图数
    private static final int STATE_NONE = 0; // 未到行标签数限制
    private static final int STATE_LIMITED = 1; // 行标签数限制
    private static final int STATE_FULL = 2; // 行标签数超过限制
    /**
     * Static, so shared by every instance; get returns 0, which is STATE_NONE, for positions not
     * yet laid out.
     */
    private static SparseIntArray rowLimitStates = new SparseIntArray();//行标签数限制标志
    /**
     * Built by setTags and read by onLayout; each inner list is one row, top to bottom.
     */
    private ArrayList<ArrayList<View>> rows = new ArrayList<ArrayList<View>>(); //行
    /**
     * Holds MAX_ROW_TAGS tag views followed by the more view at index MAX_ROW_TAGS.
     */
    private ArrayList<View> fixedViews ; //视图复用池
    /**
     * Tag views for positions beyond MAX_ROW_TAGS, at index position - MAX_ROW_TAGS; grown by
     * obtainTagView and shrunk by addRowViews.
     */
    private ArrayList<View> extraViews ; //额外视图复用池
    private List<Integer> rowHeights = new ArrayList<Integer>();
    /**
     * One dip in pixels; every margin, padding and row gap below is a multiple of it.
     */
    private final int spacing = DimenUtils.dipToPx(getContext(), 1.0F);


    public interface OnTagClickListener {
        void onTagClick(View v, TagInfo data);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    OnTagClickListener tagClickListener;
    OnMoreClickListener moreClickListener;

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    public XCHotTagLimitRowsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public XCHotTagLimitRowsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCHotTagLimitRowsLayout(Context context) {
        this(context, null);
    }

    /**
     * Views are inflated with no parent, so they have no layout params until applyItemMargins sets
     * them.
     */
    public void initViews() {
        fixedViews = new ArrayList<>(MAX_ROW_TAGS+1);
        extraViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        for (int i = 0; i < MAX_ROW_TAGS; i++) {
            View view = inflater.inflate(R.layout.xc_hottag_text, null, false);
            fixedViews.add(view);
        }
        View view = inflater.inflate(R.layout.item_tag_more, null, false);
        fixedViews.add(view);
    }

    /**
     * Children are never measured here; their sizes come from the measure calls in setTags. Width
     * is the spec size whatever the mode, and height is the stored row heights plus padding, so
     * only padding when no tags are set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = sizeWidth;

         for(int i = 0; i < rowHeights.size(); i++){
          height +=rowHeights.get(i);
        }

        height = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width,height);
    }




    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineHeight = 0;

        int left = getPaddingLeft();
        int top = getPaddingTop();


        int lineNumber = rows.size();

        // Rows come from setTags rather than the current width, so a layout narrower than the
        // screen does not rewrap.
        for (int i = 0; i < lineNumber; i++) {
            ArrayList<View> rowViews = rows.get(i);
            lineHeight = rowHeights.get(i);

            for (int j = 0; j < rowViews.size(); j++) {
                View child = rowViews.get(j);
                if (child.getVisibility() == View.GONE)
                    continue;
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Each visible child starts at the running x plus its left margin; x then advances
                // by its width and both margins.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }


    }

    public MarginLayoutParams createLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }


    /**
     * Clears rows and removes all views first, so either early return leaves the layout empty. The
     * stored state for rowPosition decides whether rows are counted and tags trimmed, so the same
     * row must keep the same position.
     */
    public void setTags(ArrayList<TagInfo> tagInfos,  int rowPosition) {
        rows.clear();
        rowHeights.clear();
        removeAllViews();

        if (AppContext.getContext() == null) {
            return;
        }

        if (tagInfos == null || tagInfos.size() == 0) {
            return;
        }

        // Any state other than STATE_NONE skips row counting and trimming in the loop below.
        int rowState = rowLimitStates.get(rowPosition);
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());

        // The wrap limit is screenWidth minus two leftPadding plus one leftMargin. Example at 3 px
        // per dip on a 1080 px screen: 1080 - 54 + 30 = 1056 px, less more_Width once the third
        // row is reached.
        int rowWidth = 0; // 行内为more预留的宽度
        int tagTotalWidth = 0; // 当前行标签总宽
        int leftPadding = spacing * 9; // 左padding
        int leftMargin = spacing * 10; // 左间距
        int screenWidth = DeviceInfoUtil.getScreenWidth(AppContext.getContext());
        int currentRow = 1;
        int tagHeight = 0;

        View moreView = fixedViews.get(MAX_ROW_TAGS);
        moreView.setTag(null);
        moreView.setBackgroundResource(R.drawable.ic_tag_more);
        // Measured up front so its width can be reserved on the third row and tested after the
        // loop.
        moreView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int more_Width = moreView.getMeasuredWidth() + leftMargin;

        ArrayList<View> rowViews = new ArrayList<>();
        int count = tagInfos.size();
        int fixedPosition = 0; // 绑定的视图位置
        for (int i = 0; i < count; i++) {
            // Positions below MAX_ROW_TAGS reuse fixed views; later ones reuse or grow the extra
            // pool.
            View child = obtainTagView(inflater, i);
            TextView tagContent = (TextView) child
                    .findViewById(R.id.hottag_content);
            TextView tagUp = (TextView) child
                    .findViewById(R.id.hottag_upCount);
            TagInfo tagInfo = tagInfos.get(i);
            tagContent.setText(tagInfo.getTagContent());
            tagUp.setText(" " +tagInfo.getTagPraiseCnt() + " ");
            child.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int tagWidth = child.getMeasuredWidth() + leftMargin;
            tagHeight = child.getMeasuredHeight();
            // A tag that does not fit opens a new row. On a first layout the state becomes
            // STATE_FULL and rows are counted: the third row reserves more_Width, and a tag that
            // would open a fourth row is removed from tagInfos with every later tag, the state
            // becomes STATE_LIMITED and the loop stops with the third row still open.
            if (tagTotalWidth + tagWidth > screenWidth - leftPadding * 2 + leftMargin - rowWidth) {// 行满
                if (rowState == STATE_NONE) { // 首次排布时记录行状态
                    rowLimitStates.put(rowPosition, STATE_FULL);
                    currentRow++;
                    if (currentRow == 3) {
                        rowWidth = more_Width;
                    } else if (currentRow == 4) {
                        // Removes from the end back to i so indices stay valid; this shrinks the
                        // caller's list, so later calls for this position see only the kept tags.
                        for (int k = count - 1; k >= i; k--) {
                            tagInfos.remove(k);
                        }
                        rowLimitStates.put(rowPosition, STATE_LIMITED);
                        break;
                    }
                }
                // The full row is stored and the wrapping tag starts the next one.
                rows.add(rowViews);
                rowViews = new ArrayList<>();// 创建新的一行
                rowViews.add(child);
                tagTotalWidth = tagWidth;
            } else {
                tagTotalWidth += tagWidth;
                rowViews.add(child);
            }
        }

        // The more view is tagged so the binding loop can tell it from tags; it takes its own row
        // when the last row's remaining width cannot hold it.
        if (rowLimitStates.get(rowPosition) == STATE_LIMITED) { // 因标签数限制添加more，放不下时另占一行
            moreView.setTag("moreview");
            if (tagTotalWidth + more_Width > screenWidth - leftPadding * 2 + leftMargin) {
                rows.add(rowViews);
                rowViews = new ArrayList<>();
                rowViews.add(moreView);
                rows.add(rowViews);
            } else {
                rowViews.add(moreView);
                rows.add(rowViews);
            }
        } else {
            // A first layout that never wraps leaves the state at STATE_NONE, so later calls count
            // rows again.
            rows.add(rowViews);
        }

        // All rows share one height: the last measured tag height plus 10 dip.
        addRowHeights(rows.size(), tagHeight);

        // fixedPosition counts every placed view, tags and more view alike; the more view is
        // always last, so tag indices still match tagInfos.
        for (int i = 0; i < rows.size(); i++) {
            rowViews = rows.get(i);
            for (int j = 0; j < rowViews.size(); j++) {
                View child = rowViews.get(j);
                applyItemMargins(child, j, rowViews.size());

                if (child.getTag() != null && child.getTag().equals("moreview")) {
                    child.setOnClickListener(new XCHotTagLimitRetryListener(this));
                } else {
                    TagInfo data = tagInfos.get(fixedPosition);
                    bindTagView(data, child);
                    child.setOnClickListener(new XCHotTagLimitItemClickListener(this, child, tagInfos, fixedPosition));
                }
                fixedPosition++;
            }
        }

        // fixedPosition now equals the number of placed views, including the more view when
        // present.
        addRowViews(fixedPosition ,rowLimitStates.get(rowPosition) == STATE_LIMITED);
    }

    /**
     * Adds the bound tag views in order, then the more view last, and trims the extra pool.
     * Example: with two extra views and 5 tags, loopNum is 14 and iterations 5 to 13 each try to
     * drop the head of extraViews, emptying it.
     */
    private void addRowViews(int dataCount,boolean hasMoreView){
        int loopNum = extraViews.size()+MAX_ROW_TAGS;
        if(hasMoreView)
            dataCount-=1;

        for(int i = 0; i<loopNum;i++){

            if(i < dataCount){
                if(i<MAX_ROW_TAGS)
                    addView(fixedViews.get(i));
                else
                    addView(extraViews.get(i-MAX_ROW_TAGS));
            }else{
                if(extraViews.size()>0)
                    extraViews.remove(0);
            }
        }
        if(hasMoreView)
            addView(fixedViews.get(MAX_ROW_TAGS));
    }


    /**
     * Both branches add the same value, so every row gets height plus 10 dip.
     */
    private void addRowHeights(int rows, int height){
        for(int i = 0; i<rows;i++){
            if(i == rows-1)
                rowHeights.add(height+spacing*10);
            else
                rowHeights.add(height+spacing*10);
        }
    }

    /**
     * Positions are requested in ascending order from 0, so a newly inflated view is appended
     * exactly at index position - MAX_ROW_TAGS.
     */
    public View obtainTagView(LayoutInflater inflater, int position) {
        View v ;
        if (position < MAX_ROW_TAGS)
            v = fixedViews.get(position);
        else if (extraViews.size() > 0 && position - MAX_ROW_TAGS <extraViews.size()) {
            v = extraViews.get(position-MAX_ROW_TAGS);
        } else {
            v = inflater.inflate(R.layout.xc_hottag_text, null, false);
            extraViews.add(v);
        }
        return v;
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * Scales through 1, 1.2, 1 over 150 ms; each frame's value goes to an
     * XCHotTagLimitScaleListener bound to this layout and v.
     */
    void animateBounce(View v) {
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 1.2f, 1f);
        scaleAnim.setDuration(150);
        scaleAnim.addUpdateListener(new XCHotTagLimitScaleListener(this, v));
        scaleAnim.start();
    }

    /**
     * Installs fresh params on every call: all views get a 10 dip top margin, the first in a row 9
     * dip left and 10 dip right, middle views 10 dip right, and the last view no side margins. A
     * single-view row uses the first-in-row rule.
     */
    public void applyItemMargins(View child, int position, int rowViewCount) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            lp.topMargin = spacing * 10;
            lp.bottomMargin = 0;
            lp.leftMargin = spacing * 9;
            lp.rightMargin = spacing * 10;
        } else if (position == rowViewCount - 1) {
            lp.topMargin = spacing * 10;
            lp.bottomMargin = 0;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
        } else {
            lp.topMargin = spacing * 10;
            lp.bottomMargin = 0;
            lp.leftMargin = 0;
            lp.rightMargin = spacing * 10;
        }
        child.setLayoutParams(lp);
    }

    /**
     * Only styling depends on data here; the text is set in setTags before measuring.
     */
    public void bindTagView(TagInfo data, final View view) {
        TextView tagContent = (TextView) view
                .findViewById(R.id.hottag_content);
        TextView tagUp = (TextView) view
                .findViewById(R.id.hottag_upCount);
        if (data.getIsPraisedByCurUser() == 1) {
            view.setBackgroundResource(R.drawable.tag_bg_select_selector);
            tagUp.setBackgroundResource(R.drawable.tag_digital_selected_selector);
            tagContent.setTextColor(getResources().getColor(R.color.com_text_white));
            tagUp.setTextColor(getResources().getColor(R.color.com_text_white));
        } else {
            view.setBackgroundResource(R.drawable.tag_bg_normal_selector);
            tagUp.setBackgroundResource(R.drawable.tag_digital_normal_selector);
            tagContent.setTextColor(getResources().getColor(R.color.com_text_black));
            tagUp.setTextColor(getResources().getColor(R.color.com_text_black));
        }
    }

    /**
     * Resets every stored row state, so the next setTags for each position counts rows and trims
     * again.
     */
    public static void clearRowLimitStates() {
        rowLimitStates.clear();
    }
}
