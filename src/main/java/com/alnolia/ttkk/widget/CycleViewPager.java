/*
 * Runs an endless image carousel by padding the item list with a copy of the last item in front
 * and a copy of the first item at the end. A swipe past either edge lands on a copy, and once
 * scrolling goes idle the pager jumps without animation to the matching real page. setData builds
 * one inflated view per padded item and hands them to the inner adapter. The page-change listener
 * maps padded positions back to real indexes for callers and moves an external indicator bar. A
 * main-looper Handler reposts one Runnable every 3000 ms while autoPlaying is true, and touches
 * pause and resume it; setIndicatorView has to be called before setData.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.CycleEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首尾各补一页实现循环的轮播ViewPager
 */
public class CycleViewPager extends ViewPager {

    private static final String TAG = "CycleViewPager";

    private CycleAdapter adapter;

    /**
     * Padded index of the page last settled on or chosen by auto-scroll; the auto-scroll task
     * advances from this value.
     */
    private int currentPosition;

    private Context context;

    private Handler handler = new Handler(Looper.getMainLooper());

    private OnPageClickListener pageClickListener;

    private OnCyclePageChangeListener cyclePageChangeListener;

    private View indicatorView; // 轮播滚动条

    private int indicatorWidth; // 轮播滚动条宽度

    /**
     * Reposts itself every 3000 ms while autoPlaying is true; clearing the handler's callbacks
     * breaks the chain.
     */
    private Runnable autoScrollTask;

    private OnPageChangeListener pageChangeListener;

    private boolean autoPlaying = false;

    /**
     * Size of the padded list, two more than the real item count; it stays 0 until setData runs,
     * which keeps the auto-scroll task idle.
     */
    private int pageCount;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        bindPager();
        createAutoScrollTask();
    }

    private void initialize(Context context) {
        this.context = context;
        adapter = new CycleAdapter(null);
        pageChangeListener = new OnPageChangeListener() {

            // Moves the bar one indicatorWidth per real page. With a width of 120 px, position 2
            // at offset 0.5 gives 120*1 + 120*0.5 = 180 px. Padded position 0 gives a negative
            // shift that slides the bar off the left edge.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 移动滚动条
                if (indicatorView != null)
                    indicatorView.setTranslationX(indicatorWidth * (position - 1)
                            + indicatorWidth * positionOffset);
            }

            public void onPageSelected(int position) {
                // notify page selected.
                if (cyclePageChangeListener != null) {
                    // Maps padded positions to real ones. For data [A,B,C] padded to [C,A,B,C,A],
                    // pageCount is 5: position 0 reports 2, position 4 reports 0, and positions 1
                    // to 3 report 0 to 2.
                    if (position == 0) {
                        cyclePageChangeListener.onCyclePageSelected(pageCount - 3);
                    } else if (position == pageCount - 1) {
                        cyclePageChangeListener.onCyclePageSelected(0);
                    } else {
                        cyclePageChangeListener.onCyclePageSelected(position - 1);
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // No finger touch to the pager
                        if (getCurrentItem() == 0) {
                            setCurrentItem(pageCount - 2, false);
                        } else if (getCurrentItem() == pageCount - 1) {
                            setCurrentItem(1, false);
                        }
                        // Lets the auto-scroll task continue from wherever the user left the
                        // pager.
                        currentPosition = getCurrentItem();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Has finger touch to the pager.
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Has finger touch to the pager and then left.
                        currentPosition = getCurrentItem();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void bindPager() {
        setAdapter(adapter);
        addOnPageChangeListener(pageChangeListener);
    }

    private void createAutoScrollTask() {
        autoScrollTask = new Runnable() {
            public void run() {
                // With pageCount 5 the task steps to 2 and then 3, and from 3 it goes straight
                // back to 1 instead of onto the padded copy at 4.
                if (autoPlaying && pageCount > 0) {
                    currentPosition++;
                    if (currentPosition >= pageCount - 1) {
                        currentPosition = 1;
                    }
                    setCurrentItem(currentPosition);
                    // The task schedules its own next run; the chain ends when autoPlaying is
                    // false or when stopAutoScroll clears the handler.
                    handler.postDelayed(autoScrollTask, 3000L);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag pauses rotation, and lifting or cancelling the touch restarts it with a fresh
        // 3000 ms delay. The event is still passed to ViewPager, so swiping keeps working.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // The guard keeps repeated calls, such as one per ACTION_UP, from posting a second copy of
        // the task.
        if (!autoPlaying) {
            autoPlaying = true;
            handler.postDelayed(autoScrollTask, 3000L);
        }
    }

    /**
     * 滚动停止
     */
    public void stopAutoScroll() {
        autoPlaying = false;
        // Clears every pending post on this view's own handler, which removes the queued task.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isAutoScrolling() {
        return autoPlaying;
    }

    /**
     * 对滚动器进行释放
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        autoPlaying = false;
        handler = null;
        autoScrollTask = null;
    }

    /**
     * A null or empty list is ignored. Otherwise the caller's list is changed in place: its last entry is
     * inserted at the front, then the entry now at index 1 (the original first) is appended. A
     * single entry [A] becomes [A, A, A].
     */
    public void setData(List<CycleEntity> entityList) {
        if (null == entityList || entityList.isEmpty()) {
            return;
        }
        // Pauses rotation while the pages are rebuilt. The startAutoScroll at the end restarts it
        // only because autoPlaying is false by then.
        stopAutoScroll();
        currentPosition = 1;
        List<View> pageViews = new ArrayList<View>();
        entityList.add(0, entityList.get(entityList.size() - 1));
        entityList.add(entityList.get(1));
        // Each view's tag is its padded index, and that index is what the click listener reports:
        // for [C,A,B,C,A] a tap on the first A reports 1.
        for (int i = 0; i < entityList.size(); i++) {
            pageViews.add(createPageView(entityList.get(i), i));
        }
        adapter = new CycleAdapter(pageViews);
        setAdapter(adapter);
        this.pageCount = pageViews.size();
        // With a limit of pageCount - 1, every page lies within range of any other, so all padded
        // views stay attached to the pager.
        setOffscreenPageLimit(pageCount - 1);
        // Needs pageCount to be set first, because the width is the screen width split across
        // pageCount - 2 real pages.
        updateIndicatorWidth();
        currentPosition = 1;
        setCurrentItem(currentPosition);
        startAutoScroll();
    }

    private View createPageView(CycleEntity entity, int pos) {

        View pageView = LayoutInflater.from(context).inflate(R.layout.view_home_cyclephoto, this,
                false);

        pageView.setTag(pos);
        pageView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (pageClickListener != null)
                    pageClickListener.onPageClick((Integer) v.getTag());
            }
        });

        // load cycle bg
        ImageLoader.getInstance().load(context, entity.getPoster(),
                (ImageView) pageView.findViewById(R.id.iv_content),
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);

        return pageView;
    }

    private void updateIndicatorWidth() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        // Example: a 1080 px screen and three real items give 1080 / 3 = 360 px, while a single
        // item gives pageCount 3 and a full-width bar. The cast requires the indicator to sit
        // inside a FrameLayout.
        params.width = DisplayUtil.getScreenWidth(context) / (pageCount - 2);
        indicatorWidth = params.width;
        indicatorView.setLayoutParams(params);
    }

    public void setOnCyclePageChangeListener(OnCyclePageChangeListener listener) {
        this.cyclePageChangeListener = listener;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void setIndicatorView(View view) {
        indicatorView = view;
        // This is only a starting value; setData overwrites it with the computed per-page width.
        indicatorWidth = indicatorView.getWidth();
    }

    public interface OnPageClickListener {
        public void onPageClick(int page);
    }

    public interface OnCyclePageChangeListener {
        public void onCyclePageSelected(int position);
    }

    /**
     * Serves the prebuilt views in order; a null list, as at construction, yields zero pages.
     */
    class CycleAdapter extends PagerAdapter {

        private List<View> pageViews;

        public CycleAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The identity check works because instantiateItem returns the page view itself as its
            // key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view instead of inflating a new one, so the same instance is used
            // each time its position is instantiated.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

}
