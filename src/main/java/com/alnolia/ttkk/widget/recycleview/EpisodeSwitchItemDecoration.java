/*
 * Draws grid dividers around each cell of a RecyclerView laid out by a GridLayoutManager, and
 * paints the four edges of one chosen cell with a second drawable so that cell looks outlined.
 * getItemOffsets reserves a divider-sized strip on the left and top of every cell, plus the right
 * of last-column cells and the bottom of last-row cells, and onDraw paints into those strips. A
 * shared edge is drawn by the cell to its right or below it. So the outline of the cell at
 * currentPosition is split across up to four cells: the cell itself, its right neighbour, the cell
 * below and the cell diagonally below-right. getSurroundType picks the role each cell plays, and
 * one draw method per role picks the drawable for each of its strips.
 */
package com.alnolia.ttkk.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.alnolia.logging.Logger;

/**
 * 自定义分割线
 */
public class EpisodeSwitchItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "EpisodeSwitchItemDecoration";
    /**
     * Painted on every strip that is not part of the chosen cell's outline, while selectedDrawable
     * paints the strips that are; both share one instance per colour, with bounds reset before
     * each draw.
     */
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    /**
     * Thickness of vertical strips (dividerWidth) and horizontal strips (dividerHeight) in pixels.
     * Both reserve the offsets and size every drawn bound, so offsets and drawing stay aligned.
     */
    private int dividerWidth;
    private int dividerHeight;
    /**
     * A value of -1 means not yet known. getSpanCount fills it from a GridLayoutManager the first
     * time one is found and keeps that value for the life of this object.
     */
    private int spanCount = -1;
    /**
     * Adapter position of the outlined cell; it starts at 0, so the first item is outlined until
     * setCurrentPosition is called.
     */
    private int currentPosition;
    /**
     * Role a cell plays in outlining the chosen cell: NONE for unrelated cells, CURRENT for the
     * chosen cell, RIGHT for the cell just right of it in the same row, BOTTOM for the cell
     * directly below, and RIGHT_BOTTOM for the cell diagonally below-right.
     */
    private enum SurroundSelectType {
        NONE, CURRENT, RIGHT, BOTTOM, RIGHT_BOTTOM
    }

    public EpisodeSwitchItemDecoration(Context context, int dividerNormalId,int dividerSelectId) {
        normalDrawable = context.getResources().getDrawable(dividerNormalId);
        selectedDrawable = context.getResources().getDrawable(dividerSelectId);
        // Only normalDrawable's size is read; selectedDrawable is stretched to the same bounds
        // whatever its own size. A drawable with no intrinsic size, such as a plain color, reports
        // -1, and that value flows unchanged into offsets and bounds.
        dividerWidth = normalDrawable.getIntrinsicWidth();
        dividerHeight = normalDrawable.getIntrinsicHeight();

    }

    /**
     * Only stores the position. Nothing here requests a redraw, so the new outline appears on the
     * RecyclerView's next draw pass, which the caller has to trigger.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * ItemDecoration.onDraw runs before the item views are drawn, so these dividers sit under the
     * children. They stay visible because they lie inside the offset strips reserved by
     * getItemOffsets, outside each child's margin box.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getAdapter().getItemCount();

        // The loop bound is the adapter's item count, but the index is into the attached child
        // views. getChildAt returns null for indexes past the attached children, and the null
        // check skips those. Cells are painted in child order, so where strips overlap, a later
        // cell's strip covers an earlier one's.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if(child != null) {
                drawSurroundItem(c,parent,child);
            }
        }
    }

    // 绘制被选中视频的周围的分割线
    private void drawSurroundItem(Canvas c, RecyclerView parent, View child){
        // The role is recomputed on every draw from the cell's adapter position, so changing
        // currentPosition needs no other bookkeeping to move the outline.
        SurroundSelectType type = getSurroundType(parent, child);
        switch (type){
            case NONE:
                drawNoneSurround(c,parent,child);
                break;
            case CURRENT:
                drawCurrentSurround(c,parent,child);
                break;
            case RIGHT:
                drawRightSurround(c,parent,child);
                break;
            case BOTTOM:
                drawBottomSurround(c,parent,child);
                break;
            case RIGHT_BOTTOM:
                drawRightBottomSurround(c,parent,child);
                break;
        }
    }

    /**
     * 默认surround，所有分割线均为正常颜色
     */
    private void drawNoneSurround(Canvas c, RecyclerView parent, View child){
        // Every bound below is measured from the child's edges pushed outward by its margins, so
        // each strip lands in the gap reserved by getItemOffsets.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The top strip starts dividerWidth left of the cell, so it also fills the top-left corner
        // square where the left and top strips meet. Example: child left 100, leftMargin 0,
        // dividerWidth 2, child top 50, topMargin 0 and dividerHeight 2 give bounds (98, 48, right
        // edge, 50).
        final int normalTopDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
        final int normalTopDividerTop = child.getTop() - params.topMargin - dividerHeight;
        final int normalTopDividerRight = child.getRight() + params.rightMargin;
        final int normalTopDividerBottom = normalTopDividerTop + dividerHeight;
        normalDrawable.setBounds(normalTopDividerLeft, normalTopDividerTop, normalTopDividerRight, normalTopDividerBottom);
        normalDrawable.draw(c);

        // The left strip starts where the top strip ends, so the corner square is painted once and
        // the two strips never overlap.
        final int normalLeftDividerLeft = normalTopDividerLeft;
        final int normalLeftDividerTop = normalTopDividerBottom;
        final int normalLeftDividerRight = normalLeftDividerLeft+dividerWidth;
        final int normalLeftDividerBottom = child.getBottom() + params.bottomMargin;
        normalDrawable.setBounds(normalLeftDividerLeft, normalLeftDividerTop, normalLeftDividerRight, normalLeftDividerBottom);
        normalDrawable.draw(c);

        // Right and bottom strips are normally owned by the neighbour to the right or below, as
        // its left or top strip. They are drawn here only where no such neighbour exists: the last
        // column, cells with nothing below, and the final item, whose row may be partly empty.
        boolean isLastItem = isLastItem(parent, child);
        if(isLastColumn(parent,child) || isLastItem){
            // 右边分割线
            final int normalRightDividerLeft = child.getRight() + params.rightMargin;
            // The right strip reaches up by dividerHeight to fill the top-right corner square,
            // where the top strip stops short.
            final int normalRightDividerTop = child.getTop() - params.topMargin - dividerHeight;
            final int normalRightDividerRight = normalRightDividerLeft + dividerWidth;
            final int normalRightDividerBottom = child.getBottom() + params.bottomMargin;
            normalDrawable.setBounds(normalRightDividerLeft, normalRightDividerTop, normalRightDividerRight, normalRightDividerBottom);
            normalDrawable.draw(c);
        }

        if(isNoBottomItem(parent,child) || isLastItem){
            // 底部分割线
            final int normalBottomDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
            final int normalBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int normalBottomDividerRight = child.getRight() + params.rightMargin;
            final int normalBottomDividerBottom = normalBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalBottomDividerLeft, normalBottomDividerTop, normalBottomDividerRight, normalBottomDividerBottom);
            normalDrawable.draw(c);
        }

        // The right strip stops at the child's bottom margin edge and the bottom strip at its
        // right margin edge, so neither covers the bottom-right corner square; for the final item
        // it is filled here.
        if(isLastItem){
            // 右下角
            final int normalRightBottomDividerLeft = child.getRight() + params.rightMargin;
            final int normalRightBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int normalRightBottomDividerRight = normalRightBottomDividerLeft + dividerWidth;
            final int normalRightBottomDividerBottom = normalRightBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalRightBottomDividerLeft, normalRightBottomDividerTop, normalRightBottomDividerRight, normalRightBottomDividerBottom);
            normalDrawable.draw(c);
        }
    }

    /**
     * 当前item=currentPosition，左上 右上 左下 均为选中颜色，右下为正常颜色
     */
    private void drawCurrentSurround(Canvas c, RecyclerView parent, View child){
        // The chosen cell paints its own top and left strips in the selected colour. Its right and
        // bottom edges are drawn here only when no neighbour owns them; otherwise the RIGHT and
        // BOTTOM cells paint them as their left and top strips.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // 顶部分割线
        final int selectTopDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
        final int selectTopDividerTop = child.getTop() - params.topMargin - dividerHeight;
        final int selectTopDividerRight = child.getRight() + params.rightMargin;
        final int selectTopDividerBottom = selectTopDividerTop + dividerHeight;
        selectedDrawable.setBounds(selectTopDividerLeft, selectTopDividerTop, selectTopDividerRight, selectTopDividerBottom);
        selectedDrawable.draw(c);
        // 左边分割线
        final int selectLeftDividerLeft = selectTopDividerLeft;
        final int selectLeftDividerTop = selectTopDividerBottom;
        final int selectLeftDividerRight = selectLeftDividerLeft+dividerWidth;
        final int selectLeftDividerBottom = child.getBottom() + params.bottomMargin;
        selectedDrawable.setBounds(selectLeftDividerLeft, selectLeftDividerTop, selectLeftDividerRight, selectLeftDividerBottom);
        selectedDrawable.draw(c);

        if(isLastColumn(parent,child) || isLastItem(parent, child)){
            // 右边分割线
            final int selectRightDividerLeft = child.getRight() + params.rightMargin;
            final int selectRightDividerTop = child.getTop() - params.topMargin - dividerHeight;
            final int selectRightDividerRight = selectRightDividerLeft + dividerWidth;
            final int selectRightDividerBottom = child.getBottom() + params.bottomMargin;
            selectedDrawable.setBounds(selectRightDividerLeft, selectRightDividerTop, selectRightDividerRight, selectRightDividerBottom);
            selectedDrawable.draw(c);
        }

        if(isNoBottomItem(parent,child) || isLastItem(parent, child)){
            // 底部分割线 比普通分割线宽了dividerWidth，可遮住右下角的一部分突出部分
            final int selectBottomDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
            final int selectBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int selectBottomDividerRight = child.getRight() + params.rightMargin + dividerWidth;
            final int selectBottomDividerBottom = selectBottomDividerTop + dividerHeight;
            selectedDrawable.setBounds(selectBottomDividerLeft, selectBottomDividerTop, selectBottomDividerRight, selectBottomDividerBottom);
            selectedDrawable.draw(c);
        }
    }

    /**
     * 当前item=currentPosition+1，左边分割线为选中颜色，其余均为正常颜色
     */
    private void drawRightSurround(Canvas c, RecyclerView parent, View child){
        // The left strip of this cell is the chosen cell's right edge, so it is the only strip
        // drawn with selectedDrawable here.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // 顶部分割线
        final int normalTopDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
        final int normalTopDividerTop = child.getTop() - params.topMargin - dividerHeight;
        final int normalTopDividerRight = child.getRight() + params.rightMargin;
        final int normalTopDividerBottom = normalTopDividerTop + dividerHeight;
        normalDrawable.setBounds(normalTopDividerLeft, normalTopDividerTop, normalTopDividerRight, normalTopDividerBottom);
        normalDrawable.draw(c);

        // 左边分割线
        final int selectLeftDividerLeft = normalTopDividerLeft;
        // Subtracting dividerHeight raises the left strip to the top strip's top, so the selected
        // strip repaints the corner square that the normal top strip has just drawn. That square
        // is the chosen cell's top-right corner, and this only works because the top strip is
        // drawn first. Example: a top strip spanning y 48 to 50 makes the left strip start at 48
        // instead of 50.
        final int selectLeftDividerTop = normalTopDividerBottom - dividerHeight;
        final int selectLeftDividerRight = selectLeftDividerLeft + dividerWidth;
        final int selectLeftDividerBottom = child.getBottom() + params.bottomMargin;
        selectedDrawable.setBounds(selectLeftDividerLeft, selectLeftDividerTop, selectLeftDividerRight, selectLeftDividerBottom);
        selectedDrawable.draw(c);

        boolean isLastItem = isLastItem(parent, child);
        if(isLastColumn(parent,child) || isLastItem){
            // 右边分割线
            int selectRightDividerLeft = child.getRight() + params.rightMargin;
            int selectRightDividerTop = child.getTop() - params.topMargin - dividerHeight;
            int selectRightDividerRight = selectRightDividerLeft + dividerWidth;
            int selectRightDividerBottom = child.getBottom() + params.bottomMargin;
            // These bounds are painted with normalDrawable, because this cell's right edge is not
            // part of the outline.
            normalDrawable.setBounds(selectRightDividerLeft, selectRightDividerTop, selectRightDividerRight, selectRightDividerBottom);
            normalDrawable.draw(c);
        }

        if(isNoBottomItem(parent,child) || isLastItem){
            // 底部分割线
            final int normalBottomDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
            final int normalBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int normalBottomDividerRight = child.getRight() + params.rightMargin;
            final int normalBottomDividerBottom = normalBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalBottomDividerLeft, normalBottomDividerTop, normalBottomDividerRight, normalBottomDividerBottom);
            normalDrawable.draw(c);
        }

        if(isLastItem){
            // 右下角
            int normalRightBottomDividerLeft = child.getRight() + params.rightMargin;
            int normalRightBottomDividerTop = child.getBottom() + params.bottomMargin;
            int normalRightBottomDividerRight = normalRightBottomDividerLeft + dividerWidth;
            int normalRightBottomDividerBottom = normalRightBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalRightBottomDividerLeft, normalRightBottomDividerTop, normalRightBottomDividerRight, normalRightBottomDividerBottom);
            normalDrawable.draw(c);
        }
    }

    /**
     * 当前item=currentPosition+spanCount，顶部分割线为选中颜色，其余均为正常颜色
     */
    private void drawBottomSurround(Canvas c, RecyclerView parent, View child){
        // The top strip here is the chosen cell's bottom edge and is drawn selected, including the
        // bottom-left corner square at its left end. It stops at this cell's right margin edge, so
        // the chosen cell's bottom-right corner is left to the RIGHT_BOTTOM cell.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // 顶部分割线
        final int selectTopDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
        final int selectTopDividerTop = child.getTop() - params.topMargin - dividerHeight;
        final int selectTopDividerRight = child.getRight() + params.rightMargin;
        final int selectTopDividerBottom = selectTopDividerTop + dividerHeight;
        selectedDrawable.setBounds(selectTopDividerLeft, selectTopDividerTop, selectTopDividerRight, selectTopDividerBottom);
        selectedDrawable.draw(c);
        // 左边分割线
        final int normalLeftDividerLeft = selectTopDividerLeft;
        final int normalLeftDividerTop = selectTopDividerBottom;
        final int normalLeftDividerRight = normalLeftDividerLeft+dividerWidth;
        final int normalLeftDividerBottom = child.getBottom() + params.bottomMargin;
        normalDrawable.setBounds(normalLeftDividerLeft, normalLeftDividerTop, normalLeftDividerRight, normalLeftDividerBottom);
        normalDrawable.draw(c);

        boolean isLastItem = isLastItem(parent, child);
        if(isLastColumn(parent,child) || isLastItem){
            // 右边分割线
            final int normalRightDividerLeft = child.getRight() + params.rightMargin;
            final int normalRightDividerTop = child.getTop() - params.topMargin - dividerHeight;
            final int normalRightDividerRight = normalRightDividerLeft + dividerWidth;
            final int normalRightDividerBottom = child.getBottom() + params.bottomMargin;
            normalDrawable.setBounds(normalRightDividerLeft, normalRightDividerTop, normalRightDividerRight, normalRightDividerBottom);
            normalDrawable.draw(c);
        }

        if(isNoBottomItem(parent,child) || isLastItem){
            // 底部分割线
            final int normalBottomDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
            final int normalBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int normalBottomDividerRight = child.getRight() + params.rightMargin;
            final int normalBottomDividerBottom = normalBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalBottomDividerLeft, normalBottomDividerTop, normalBottomDividerRight, normalBottomDividerBottom);
            normalDrawable.draw(c);
        }

        if(isLastItem){
            // 右下角
            final int normalRightBottomDividerLeft = child.getRight() + params.rightMargin;
            final int normalRightBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int normalRightBottomDividerRight = normalRightBottomDividerLeft + dividerWidth;
            final int normalRightBottomDividerBottom = normalRightBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalRightBottomDividerLeft, normalRightBottomDividerTop, normalRightBottomDividerRight, normalRightBottomDividerBottom);
            normalDrawable.draw(c);
        }
    }

    /**
     * 当前item=currentPosition+spanCount+1，左上角为选中颜色，其余均为正常颜色
     */
    private void drawRightBottomSurround(Canvas c, RecyclerView parent, View child){
        // Only the top-left corner square of this cell is selected. That square is the chosen
        // cell's bottom-right corner, which neither the BOTTOM cell's top strip nor the RIGHT
        // cell's left strip reaches.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // 左上分割线
        final int selectTopDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
        final int selectTopDividerRight = child.getLeft() - params.leftMargin;
        final int selectTopDividerTop = child.getTop() - params.topMargin - dividerHeight;
        final int selectTopDividerBottom = child.getTop() - params.topMargin;
        selectedDrawable.setBounds(selectTopDividerLeft, selectTopDividerTop, selectTopDividerRight, selectTopDividerBottom);
        selectedDrawable.draw(c);

        // 顶部分割线
        final int normalTopDividerLeft = child.getLeft() - params.leftMargin;
        final int normalTopDividerTop = child.getTop() - params.topMargin - dividerHeight;
        final int normalTopDividerRight = child.getRight() + params.rightMargin;
        final int normalTopDividerBottom = normalTopDividerTop + dividerHeight;
        normalDrawable.setBounds(normalTopDividerLeft, normalTopDividerTop, normalTopDividerRight, normalTopDividerBottom);
        normalDrawable.draw(c);

        // 左边分割线
        final int normalLeftDividerRight = normalTopDividerLeft;
        final int normalLeftDividerLeft = normalLeftDividerRight-dividerWidth;
        final int normalLeftDividerTop = normalTopDividerBottom;
        final int normalLeftDividerBottom = child.getBottom() + params.bottomMargin;
        normalDrawable.setBounds(normalLeftDividerLeft, normalLeftDividerTop, normalLeftDividerRight, normalLeftDividerBottom);
        normalDrawable.draw(c);

        boolean isLastItem = isLastItem(parent, child);
        if(isLastColumn(parent,child) || isLastItem){
            // 右边分割线
            final int normalRightDividerLeft = child.getRight() + params.rightMargin;
            final int normalRightDividerTop = child.getTop() - params.topMargin - dividerHeight;
            final int normalRightDividerRight = normalRightDividerLeft + dividerWidth;
            final int normalRightDividerBottom = child.getBottom() + params.bottomMargin;
            normalDrawable.setBounds(normalRightDividerLeft, normalRightDividerTop, normalRightDividerRight, normalRightDividerBottom);
            normalDrawable.draw(c);
        }

        if(isNoBottomItem(parent,child) || isLastItem){
            // 底部分割线
            final int normalBottomDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
            final int normalBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int normalBottomDividerRight = child.getRight() + params.rightMargin;
            final int normalBottomDividerBottom = normalBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalBottomDividerLeft, normalBottomDividerTop, normalBottomDividerRight, normalBottomDividerBottom);
            normalDrawable.draw(c);
        }

        if(isLastItem){
            // 右下角
            final int normalRightBottomDividerLeft = child.getRight() + params.rightMargin;
            final int normalRightBottomDividerTop = child.getBottom() + params.bottomMargin;
            final int normalRightBottomDividerRight = normalRightBottomDividerLeft + dividerWidth;
            final int normalRightBottomDividerBottom = normalRightBottomDividerTop + dividerHeight;
            normalDrawable.setBounds(normalRightBottomDividerLeft, normalRightBottomDividerTop, normalRightBottomDividerRight, normalRightBottomDividerBottom);
            normalDrawable.draw(c);
        }
    }

    /**
     * Takes one drawable per edge instead of choosing them by role. It keeps the chosen cell's
     * widened bottom strip and the RIGHT role's raised left strip, and draws no separate
     * bottom-right corner square.
     */
    private void drawItemWithDrawables(Canvas c, RecyclerView parent, View child, Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom){
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();


        // 顶部分割线
        final int selectTopDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
        final int selectTopDividerTop = child.getTop() - params.topMargin - dividerHeight;
        final int selectTopDividerRight = child.getRight() + params.rightMargin;
        final int selectTopDividerBottom = selectTopDividerTop + dividerHeight;
        drawableTop.setBounds(selectTopDividerLeft, selectTopDividerTop, selectTopDividerRight, selectTopDividerBottom);
        drawableTop.draw(c);
        // 左边分割线
        final int selectLeftDividerLeft = selectTopDividerLeft;
        // As in drawRightSurround, raising the left strip by dividerHeight lets drawableLeft
        // overwrite the top-left corner that drawableTop painted just before.
        final int selectLeftDividerTop = selectTopDividerBottom-dividerHeight;
        final int selectLeftDividerRight = selectLeftDividerLeft+dividerWidth;
        final int selectLeftDividerBottom = child.getBottom() + params.bottomMargin;
        drawableLeft.setBounds(selectLeftDividerLeft, selectLeftDividerTop , selectLeftDividerRight, selectLeftDividerBottom);
        drawableLeft.draw(c);
        if(isLastColumn(parent,child) || isLastItem(parent, child)){
            // 右边分割线
            final int selectRightDividerLeft = child.getRight() + params.rightMargin;
            final int selectRightDividerTop = child.getTop() - params.topMargin - dividerHeight;
            final int selectRightDividerRight = selectRightDividerLeft + dividerWidth;
            final int selectRightDividerBottom = child.getBottom() + params.bottomMargin;
            drawableRight.setBounds(selectRightDividerLeft, selectRightDividerTop, selectRightDividerRight, selectRightDividerBottom);
            drawableRight.draw(c);
        }

        if(isNoBottomItem(parent,child) || isLastItem(parent,child)){
            // 底部分割线
            final int selectBottomDividerLeft = child.getLeft() - params.leftMargin - dividerWidth;
            final int selectBottomDividerTop = child.getBottom() + params.bottomMargin;
            // The bottom strip runs dividerWidth past the right margin edge, filling the
            // bottom-right corner square in drawableBottom's colour.
            final int selectBottomDividerRight = child.getRight() + params.rightMargin + dividerWidth;
            final int selectBottomDividerBottom = selectBottomDividerTop + dividerHeight;
            drawableBottom.setBounds(selectBottomDividerLeft, selectBottomDividerTop, selectBottomDividerRight, selectBottomDividerBottom);
            drawableBottom.draw(c);
        }
    }

    /**
     * Returns a cell's role relative to currentPosition, checking in order CURRENT, RIGHT, BOTTOM
     * and RIGHT_BOTTOM, and falling back to NONE. Example with 4 columns and currentPosition 5:
     * position 5 is CURRENT, 6 is RIGHT, 9 is BOTTOM, 10 is RIGHT_BOTTOM, and 4 or 11 are NONE.
     */
    private SurroundSelectType getSurroundType(RecyclerView parent, View child){
        SurroundSelectType resultType = SurroundSelectType.NONE;
        final int position = parent.getChildAdapterPosition(child);
        // The modulo tests stop a wrap into the next row: when the chosen cell is in the last
        // column, the next position starts a new row and is not its neighbour. With 4 columns and
        // currentPosition 7, (7 + 1) % 4 is 0, so position 8 is not RIGHT; 12 % 4 is 0, so
        // position 12 is not RIGHT_BOTTOM, while position 11 is still BOTTOM.
        if(position==currentPosition){
            resultType = SurroundSelectType.CURRENT;
        }else if(position == currentPosition+1
                && (currentPosition+1) % getSpanCount(parent) != 0){
            resultType = SurroundSelectType.RIGHT;
        }else if(position-currentPosition == getSpanCount(parent)){
            // BOTTOM needs no column test, because adding spanCount lands in the same column one
            // row down when every item takes one span.
            resultType = SurroundSelectType.BOTTOM;
        }else if(position-currentPosition == getSpanCount(parent)+1
                && position % getSpanCount(parent) != 0){
            resultType = SurroundSelectType.RIGHT_BOTTOM;
        }
        return resultType;
    }

    /**
     * 获取分割线占用大小
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // outRect.set below overwrites whatever the super call put in outRect.
        super.getItemOffsets(outRect, view, parent, state);
        // Every cell reserves a left and top strip, and right and bottom strips only on the grid's
        // outer edges. Each inner gap therefore holds one strip, owned by the cell right of it or
        // below it, which matches the strips the draw methods paint.
        int left = dividerWidth;
        int top = dividerHeight;
        Logger.log(TAG, "getItemOffsets begin");
        int right = isLastColumn(parent, view) ? dividerWidth : 0;
        // The bottom offset uses isLastRow, which covers only the final, possibly partial row,
        // while the draw methods decide on a bottom strip with isNoBottomItem.
        int bottom = isLastRow(parent, view) ? dividerHeight : 0;
        Logger.log(TAG, "getItemOffsets end");
        outRect.set(left, top, right, bottom);//assigns the computed padding
    }

    /**
     * A cell is in the last column when its position plus one is a multiple of spanCount, which
     * holds when every item takes one span. Example with 4 columns: positions 3, 7 and 11 are
     * last-column cells. childCount is read only for the log message.
     */
    private boolean isLastColumn(RecyclerView parent, View view) {
        int pos = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        boolean isLastColumn = (pos + 1) % getSpanCount(parent) == 0;
        Logger.log(TAG, "position = " + pos  + " , childCount = " + childCount + " , isLastColumn = " + isLastColumn);
        return isLastColumn;
    }

    /**
     * True only for the cell at the adapter's final position; with 10 items, that is position 9.
     */
    private boolean isLastItem(RecyclerView parent, View view){
        int pos = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        boolean isLastItem = pos+1 == childCount;
        Logger.log(TAG, "position = " + pos  + " , childCount = " + childCount + " , isLastItem = " + isLastItem);
        return isLastItem;
    }

    private boolean isLastRow(RecyclerView parent, View view) {
        int pos = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);
        // count1 is the number of items before the last row starts. Example with 10 items and 4
        // columns: (9 / 4) * 4 = 8, so positions 8 and 9 form the last row. With 8 items, (7 / 4)
        // * 4 = 4, so positions 4 to 7 do. Subtracting 1 from childCount keeps a full last row
        // from being treated as an empty row after it. count2 is only logged.
        int count1 = ((childCount - 1) / spanCount) * spanCount;
        int count2 = childCount - (childCount % spanCount) - spanCount;
        boolean isLastRow = pos + 1 > count1;
        Logger.log(TAG, "position = " + pos  + " , childCount = " + childCount + " , spanCount = " + spanCount + " , count1 = " + count1 + " , count2 = " + count2 + " isLastRow = " + isLastRow);
        return isLastRow;
    }

    // 是否是下方没有其他item的item
    private boolean isNoBottomItem(RecyclerView parent, View child){
        int pos = parent.getChildAdapterPosition(child);
        int childCount = parent.getAdapter().getItemCount();

        int spanCount = getSpanCount(parent);
        // count0 is the length of a partial last row (0 when the last row is full), count1 is the
        // number of items in full rows, and count2 is the number of items before the last full
        // row.
        int count0 = childCount%spanCount;
        int count1 = childCount-count0;
        int count2 = childCount - count0 - spanCount;
        // The first test takes the last cell of the last full row and every cell after it. The
        // second takes the cells of the last full row whose column lies beyond the partial row's
        // length. Example with 10 items and 4 columns: count0 2, count1 8, count2 4. The first
        // test gives positions 7, 8 and 9, and the second gives position 6, since 7 % 4 = 3 > 2.
        // With 8 items, count0 is 0, and the two tests together give positions 4 to 7.
        boolean isNoBottomItem = pos+1 >= count1
                || (pos+1 > count2 && pos+1<count1 && (pos+1)%spanCount>count0);
        Logger.log(TAG, "position = " + pos  + " , childCount = " + childCount + " , spanCount = " + spanCount + " , count1 = " + count1 + " , count2 = " + count2 + " isNoBottomItem = " + isNoBottomItem);
        return isNoBottomItem;
    }

    /**
     * Reads the span count from the layout manager only while the field is still -1. With any
     * other layout manager it stays -1 and the lookup repeats on every call. Once found, the value
     * is not read again, so a span count changed on the GridLayoutManager later is not seen here.
     */
    private int getSpanCount(RecyclerView parent) {
        if (spanCount == -1) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }
        }
        return spanCount;
    }
}
