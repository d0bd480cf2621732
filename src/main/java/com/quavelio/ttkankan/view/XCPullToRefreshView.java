/*
 * Wraps an AdapterView or ScrollView in a vertical layout with a pull-down header and a pull-up
 * footer. onInterceptTouchEvent remembers the ACTION_DOWN Y and asks canPull whether the content
 * sits at its top or bottom. Once it does, later moves reach onTouchEvent, which grows the
 * header's height for a downward pull or shifts the header's top margin for an upward pull, as
 * pullDirection and mode allow. On release the header height is animated by the Scroller through
 * computeScroll, and an upward pull past headerHeight plus footerHeight calls startRefresh and the
 * RefreshListener. Nothing can be pulled until setMode replaces the initial INVALID mode.
 */
package com.quavelio.ttkankan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;

/**
 * 自定义下拉刷新View
 */
public class XCPullToRefreshView extends LinearLayout {

	/**
	 * Finger travel is divided by this before it changes the header height, so a 90 px move grows
	 * the header by 50 px.
	 */
	private static final float DRAG_RATIO = 1.8f;// 拖动比例

	/**
	 * Duration in milliseconds of every Scroller run started by smoothSettleHeader and
	 * smoothScrollHeaderTo.
	 */
	private static final int SCROLL_DURATION = 200;// 回弹时长

	private static final String TAG = "PullToRefreshView";

	private static final int DIRECTION_FOOTER = 0;
	private static final int DIRECTION_HEADER = 1;
	/**
	 * An int field starts at 0, so until canPull first sets it this reads as DIRECTION_FOOTER.
	 */
	private int pullDirection; // 拖动方向

	private static final int STATE_NORMAL = 2;
	private static final int STATE_READY = 3;
	private static final int STATE_LOADING = 4;
	private int headerState = STATE_NORMAL;// 下拉状态
	/**
	 * Starts at 0, which matches none of the STATE_ constants, until updateFooter, startRefresh or
	 * resetFooter assigns it.
	 */
	private int footerState;

	/**
	 * Measured once in addHeaderView; the footer threshold in updateFooter and onTouchEvent is
	 * headerHeight plus footerHeight.
	 */
	private int headerHeight;// 下拉控件高度
	private int footerHeight;

	protected LayoutInflater inflater;
	/**
	 * Its current Y is used as the header height, not as a scroll offset; computeScroll reads it
	 * each frame.
	 */
	private Scroller scroller;

	/**
	 * Both flips rotate about the view's centre over 250 ms and keep their end angle after
	 * finishing.
	 */
	private RotateAnimation flipUpAnimation; // 向上翻转动画
	private RotateAnimation flipDownAnimation;// 下拉翻转动画

	// 顶部刷新控件
	private WaterDropViewHeader header;
	// 底部刷新控件
	private View footer;

	private TextView footerHint;
	private ProgressBar footerProgress;

	private RefreshListener refreshListener;// 刷新监听器
	private LoadMoreListener loadMoreListener;

	/**
	 * Told each new header height by updateHeaderHeight, but only when an AdapterView was found.
	 */
	public HeaderScrollListener scrollListener;

	/**
	 * Set on ACTION_DOWN in onInterceptTouchEvent and after each ACTION_MOVE in onTouchEvent; both
	 * store raw screen Y.
	 */
	private int lastY; // 上次移动Y坐标
	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; stopRefreshing skips the automatic
	 * collapse while it is true.
	 */
	private boolean touching = false;

	private int defaultMargin = ResourceUtil
			.getDimensionPixelSizeById(R.dimen.com_space_unit6);
	
	/**
	 * Chooses which pull directions onTouchEvent acts on; canPull refuses every move while it is
	 * INVALID.
	 */
	private RefreshMode mode;

	public static enum RefreshMode {
		INVALID,//无效
		BOTH, 
		HEADER,//顶部
		FOOTER//底部
	}

	/**
	 * 加入自定义AdapterView或者ScrollView，用于判断AdapterView是否滚动到底部和顶部
	 */
	private AdapterView<?> adapterView;
	private ScrollView scrollView;

	public XCPullToRefreshView(Context context) {
		super(context);
		mode = RefreshMode.INVALID;//初始化--无效
		this.initView(context);
	}

	public XCPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mode = RefreshMode.INVALID;//初始化--无效
		this.initView(context);
	}

	/**
	 * The running top-margin animation, kept so animateTopMarginTo and resetHeaderPosition can
	 * cancel it first.
	 */
	private ValueAnimator animator;

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		
		// 设置默认翻转动画
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		// The header is created in code and added before any inflated children, so it is child 0.
		header = new WaterDropViewHeader(context);

		header.setStateListener(new XCPullRefreshStateListener(this));

		addHeaderView(header);

		// The DecelerateInterpolator makes each settle start fast and slow down near the target
		// height.
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	/**
	 * Measures the header before any layout pass so its natural height is known, then adds it with
	 * that fixed height.
	 */
	private void addHeaderView(View head) {
		this.measureChild(head);

		headerHeight = head.getMeasuredHeight();
		LayoutParams headParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight);

		addView(head, headParams);
	}

	/**
	 * Added as the last child, after every child inflated from XML.
	 */
	private void addFooterView() {
		footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		
		footerHint = (TextView) footer
				.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footer
				.findViewById(R.id.xlistview_footer_progressbar);

		measureChild(footer);
		footerHeight = footer.getMeasuredHeight();
		LayoutParams footParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, footerHeight);
		addView(footer, footParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Order matters: the footer must exist before findContentViews, whose child count check
		// expects header, content and footer.
		addFooterView();// 添加底部view
		findContentViews();// 寻找控件
	}

	/**
	 * 寻找需要设置监听器的view，包括AdapterView，ScrollView
	 */
	private void findContentViews() {
		final int childCount = this.getChildCount();
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}

		// Stops before the last child, the footer; if several matching views exist, the last one
		// of each type wins.
		for (int i = 0; i < childCount - 1; i++) {
			View view = getChildAt(i);

			if (view instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}

		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * 计算view的宽和高
	 * @param child
	 */
	private void measureChild(View child) {
		
		// Views without params are measured as MATCH_PARENT wide and WRAP_CONTENT high.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; MATCH_PARENT or WRAP_CONTENT get an
		// UNSPECIFIED spec so the child reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Decides whether a move belongs to this view and records pullDirection when the content is at
	 * an edge. Example with an AdapterView: first visible position 0, first child top 22 and
	 * padding top 8 give a gap of 14, within 20, so a downward move of 15 px is taken as a header
	 * pull.
	 */
	private boolean canPull(int deltaY) {
		
		// A loading footer or INVALID mode blocks every pull.
		if (footerState == STATE_LOADING || mode == RefreshMode.INVALID){
			return false;
		}

		// This path returns without touching pullDirection, so the direction chosen when the pull
		// began is kept.
		if (header.getHeaderHeight() > 0) {// 头部已拉出时直接拦截
			return true;
		}

		if (adapterView != null) {
			// Moves under 10 px from the ACTION_DOWN point are not taken yet.
			if (Math.abs(deltaY) < 10)
				return false;
					
			if (deltaY > 0) { // 判断顶部
				
				View child = adapterView.getChildAt(0);
				// An empty AdapterView has no children, so it cannot be pulled in either
				// direction.
				if (child == null) {
					return false;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				Logger2.log(TAG, "top==" + top + "padding=" + padding);
				if (adapterView.getFirstVisiblePosition() == 0
						&& Math.abs(top - padding) <= 20) {
					pullDirection = DIRECTION_HEADER;
					Logger2.log(TAG, "2");
					return true;
				}

			} else if (deltaY < 0) { // 判断底部
				View lastChild = adapterView
						.getChildAt(adapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// 最后一个子view的Bottom小于父View的高度说明完全显示了
				if (lastChild.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView
								.getCount() - 1) {
					pullDirection = DIRECTION_FOOTER;
					Logger2.log(TAG, "3");
					return true;
				}
			}
		}

		// No 10 px threshold applies here. The ScrollView's first child is its content, and the
		// bottom counts as reached when that height fits within this view's height plus scrollY,
		// e.g. content 1500, height 1000, scrollY 500.
		if (scrollView != null) {
			// 子scroll view
			View child = scrollView.getChildAt(0);

			if (deltaY > 0 && scrollView.getScrollY() == 0) {
				pullDirection = DIRECTION_HEADER;
				return true;
			} else if (deltaY < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY()) {
				pullDirection = DIRECTION_FOOTER;
				Logger2.log(TAG, "4");
				return true;
			}

		}
		return false;
	}

	/**
	 * Intercepts only ACTION_MOVE events that canPull accepts. lastY is not updated here, so
	 * deltaY grows from the ACTION_DOWN point until a move is taken over.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		int y = (int) event.getRawY(); // 拖动的Y坐标
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastY = y;
			touching = true;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			Logger2.log(TAG, "deltaY=" + deltaY);

			if (canPull(deltaY)) {
				Logger2.log(TAG, "111");
				return true;
			}

			// While the footer is loading canPull refuses every move, so any move seen here
			// animates the header margin back through resetFooter.
			if (footerState == STATE_LOADING || footerState == STATE_READY) {
				resetFooter();
			}
			if (headerState == STATE_LOADING) {

			}

			if (headerState == STATE_READY) {

			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touching = false;
			break;
		}

		return false;
	}

	/**
	 * Acts on moves only after onInterceptTouchEvent has taken them. The first delta is measured
	 * from the ACTION_DOWN Y, later ones from the previous move. Finger up settles the header, or
	 * for an upward pull starts a refresh once the margin passes headerHeight plus footerHeight:
	 * with 100 and 60, a margin of -170 refreshes and -150 snaps back to -100.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;

			if (pullDirection == DIRECTION_HEADER) { // 正在顶部拖动
				if (this.mode == RefreshMode.BOTH
						|| this.mode == RefreshMode.HEADER) {
					onHeaderDrag(deltaY);
				}

			} else if (pullDirection == DIRECTION_FOOTER) { // 正在底部拖动
				if (this.mode == RefreshMode.BOTH
						|| this.mode == RefreshMode.FOOTER) {
					updateFooter(deltaY);
				}
			}

			// Updating after each move makes the next delta incremental rather than cumulative.
			lastY = y; // 重置lastY
			
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touching = false;
			int margin = getHeaderTopMargin();

			if (pullDirection == DIRECTION_HEADER) { // 正在顶部拖动

				if (this.mode == RefreshMode.BOTH
						|| this.mode == RefreshMode.HEADER) {
					smoothSettleHeader();
				}

			} else if (pullDirection == DIRECTION_FOOTER) { // 正在底部拖动

				if (this.mode == RefreshMode.BOTH
						|| this.mode == RefreshMode.FOOTER) {
					if (Math.abs(margin) >= headerHeight + footerHeight) {

						startRefresh();
					} else {
						// 回到normal的状态
						setHeaderTopMargin(-headerHeight);
					}
				}

			}

			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 给header控件拖动
	 * @param delay
	 */
	private void onHeaderDrag(int delay) {
		moveHeaderBy(delay / DRAG_RATIO); // 控件拖动
	}

	/**
	 * The cast truncates toward zero, so a 10 px move at ratio 1.8 adds 5 px, not 5.55.
	 */
	private void moveHeaderBy(float delay) {

		// 这里添加动画可以更加丰富
		updateHeaderHeight((int) delay + header.getHeaderHeight());
	}

	/**
	 * Applies a header height and, when stretchEnabled, moves the header state: normal to stretch
	 * at getPullHeight, stretch to ready at getPullRatio, stretch back to normal below
	 * getPullHeight, and end to normal below 2 px. The same path runs for finger drags and for
	 * each Scroller frame.
	 */
	private void updateHeaderHeight(int offset) {

		// 是否启用拉伸条
		if (stretchEnabled) {

			// 拉到叶子点
			if (header.getState() == WaterDropViewHeader.State.normal
					&& offset >= header.getPullHeight()) {
				header.setState(WaterDropViewHeader.State.stretch);

				// 拉到水滴点，释放摇晃点
			} else if (header.getState() == WaterDropViewHeader.State.stretch
					&& offset >= header.getPullRatio()) {

				header.setState(WaterDropViewHeader.State.ready);
			} else if (header.getState() == WaterDropViewHeader.State.stretch
					&& offset < header.getPullHeight()) {

				header.setState(WaterDropViewHeader.State.normal);
			} else if (header.getState() == WaterDropViewHeader.State.end
					&& offset < 2) {

				header.setState(WaterDropViewHeader.State.normal);
			}
		}

		header.setVisibleHeight(offset);
		// setHeaderHeight clamps negative heights to 0 before writing the params.
		setHeaderHeight(offset);

		if (scrollListener != null && adapterView != null) {
			scrollListener.onHeaderScroll(offset);
		}
	}

	/**
	 * Moves the header margin for an upward pull and keeps footerState and the hint text in step
	 * with the threshold; the ready text is written only on the move that crosses it.
	 */
	private void updateFooter(int deltaY) {
		int margin = applyHeaderDelta(deltaY);// 设置头部边距

		footerHint.setVisibility(View.VISIBLE);

		if (Math.abs(margin) >= headerHeight + footerHeight
				&& footerState != STATE_READY) {
			footerHint.setText(R.string.refreshview_footer_hint_ready);
			footerState = STATE_READY;

		} else if (Math.abs(margin) < headerHeight + footerHeight) {
			footerHint.setText(R.string.refreshview_footer_hint_normal);
			footerState = STATE_NORMAL;
			
		}
	}

	/**
	 * 实时更新HeaderMargin
	 * 
	 * @param deltaY
	 * @return 拖动后的margin
	 */
	private int applyHeaderDelta(int deltaY) {
		final LayoutParams lp = (LayoutParams) header.getLayoutParams();

		// Only half the finger travel reaches the margin: a 40 px move shifts it 20 px.
		float newTopMargin = lp.topMargin + deltaY * 0.5f;

		// 防止加载过程中上移
		if ((deltaY > 0) && (pullDirection == DIRECTION_FOOTER)
				&& (Math.abs(lp.topMargin) <= headerHeight)) {

			// Downward moves in a footer pull change nothing while the margin's magnitude is at
			// most headerHeight.
			return lp.topMargin;
		}

		// 防止footer上拉后头部不到header高度隐藏header
		if (pullDirection == DIRECTION_HEADER) {
			if (deltaY < 0) { // 向上拉时防止超过隐藏
				newTopMargin = Math.max(newTopMargin, -headerHeight);
			} else if (deltaY > 0) { // 向下拉时防止到顶
				newTopMargin = Math.min(newTopMargin, 0);
			}
		}

		// The cast truncates toward zero, so -100.5 becomes -100.
		lp.topMargin = (int) newTopMargin;
		header.setLayoutParams(lp);
		invalidate();

		return lp.topMargin;
	}

	/**
	 * 开始加载更多
	 */
	public void startLoadMore() {

		// headerState marks load-more here; further calls are ignored until finishRefresh resets
		// it to STATE_NORMAL.
		if (headerState != STATE_LOADING) {
			headerState = STATE_LOADING;
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore(XCPullToRefreshView.this);
			}
		}
	}

	public void startRefresh() {

		// Holds the margin at -(headerHeight + footerHeight) so the footer stays in view with its
		// progress bar; footerState stays STATE_LOADING until resetFooter, and canPull blocks all
		// pulls meanwhile.
		if (footerState != STATE_LOADING) {
			footerState = STATE_LOADING;
			setHeaderTopMargin(-(headerHeight + footerHeight));

			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.refreshview_footer_hint_normal);
			footerHint.setVisibility(View.GONE);

			if (refreshListener != null) {
				refreshListener.onRefresh(XCPullToRefreshView.this);
			}
		}

	}

	/**
	 * Edits the header's existing params in place; the cast holds because addHeaderView gave it
	 * LinearLayout params.
	 */
	protected void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		params.topMargin = topMargin;
		header.setLayoutParams(params);
		invalidate();
	}

	protected void setHeaderHeight(int height) {
		if (height < 0)
			height = 0;
		LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}
	
	/**
	 * 结束刷新
	 */
	public void finishRefresh() {
		 // Collapses the header first, then clears the load-more flag so startLoadMore can fire
		 // again.
		 stopRefreshing();
		headerState = STATE_NORMAL;
	}
	public void stopRefreshing() {
		// Only a header in the refreshing state is finished; any other state makes this a no-op.
		if (header.getState() == WaterDropViewHeader.State.refreshing) {
			header.setState(WaterDropViewHeader.State.end);

			// A header already under 2 px tall skips end and goes straight to normal.
			if (header.getHeaderHeight() < 2) {
				header.setState(WaterDropViewHeader.State.normal);
			}

			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one; the runnable fires 500 ms later.
			if (!touching) {
				// 手没有触摸屏幕才进入自动回弹
				new Handler().postDelayed(new XCPullRefreshRunnable(
						XCPullToRefreshView.this), 500);
			}
		}
	}

	/**
	 * 缓冲回滚效果
	 */
	void smoothSettleHeader() {

		// A refreshing header at or below getPullHeight stays where it is. Otherwise a ready or
		// refreshing header above that height settles to it and anything else collapses: pull
		// height 120, from 200 and ready scrolls by -80 to 120 over 200 ms.
		final int from = header.getHeaderHeight();
		if (from == 0)
			return;
		// 空闲才回弹
		if (header.getState() == WaterDropViewHeader.State.refreshing
				&& from <= header.getPullHeight()) {

			return;
		}

		int to;
		if ((header.getState() == WaterDropViewHeader.State.ready || header
				.getState() == WaterDropViewHeader.State.refreshing)
				&& from > header.getPullHeight()) {
			to = header.getPullHeight();
		} else {
			to = 0;
		}
		scroller.startScroll(0, from, 0, to - from, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * Same Scroller run with an explicit target; skipped when the header is already collapsed or
	 * the target is negative.
	 */
	private void smoothScrollHeaderTo(int to) {
		final int from = header.getHeaderHeight();
		if (from == 0 || to < 0)
			return;
		scroller.startScroll(0, from, 0, to - from, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {

		// Each frame feeds the Scroller's Y into updateHeaderHeight and posts another invalidate,
		// so the run continues until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			// 设置header高度

			updateHeaderHeight(scroller.getCurrY());

			if (scroller.getCurrY() < 2
					&& header.getState() == WaterDropViewHeader.State.end) {
				// End状态稍微点才复位normal
				header.setState(WaterDropViewHeader.State.normal);
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 加载更多完成
	 * 
	 * @param message
	 *            加载结果
	 */
	public void finishLoadMore(CharSequence message) {
		// Ends the load through finishRefresh after passing the message to setFooterHint.
		setFooterHint(message);
		finishRefresh();
	}

	/**
	 * Called from onInterceptTouchEvent when a move is not pulled while the footer is ready or
	 * loading.
	 */
	public void resetFooter() {

		animateTopMarginTo(-headerHeight);

		footerProgress.setVisibility(View.GONE);

		footerState = STATE_NORMAL;
	}

	public void setFooterHint(CharSequence hint) {
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * When false, updateHeaderHeight resizes the header but never changes its state.
	 */
	private boolean stretchEnabled=true;

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public RefreshListener getRefreshListener(){
		return refreshListener;
	}
	/**
	 * 设置刷新模式
	 */
	public void setMode(RefreshMode mode){
		this.mode = mode;
	}
	
	/**
	 * 判断是否正在刷新或者正在加载更多
	 * @return
	 */
	public boolean isLoading(){
		// True while either a load-more started by startLoadMore or a footer refresh started by
		// startRefresh is in progress.
		return headerState == STATE_LOADING || footerState == STATE_LOADING;
	}

	public interface LoadMoreListener {
		public void onLoadMore(XCPullToRefreshView view);
	}

	public interface RefreshListener {
		public void onRefresh(XCPullToRefreshView view);
	}

	protected View getHeaderView() {
		return header;
	}

	public static interface HeaderScrollListener {
		public void onHeaderScroll(int distance);
	}

	public void setHeaderScrollListener(HeaderScrollListener listener) {
		this.scrollListener = listener;
	}
	

	/**
	 * Cancels any running margin animation first so two never write the margin at once. The
	 * duration is the distance in pixels capped at 300 ms: from -250 to -100 takes 150 ms, and no
	 * distance gives 0 ms.
	 */
	private void animateTopMarginTo(int to) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}

		LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();

		int duration = Math.min(Math.abs(params.topMargin - to), 300);

		animator = ValueAnimator.ofInt(params.topMargin, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new XCPullRefreshAnimatorListener(
				XCPullToRefreshView.this));
		animator.start();
	}

	/**
	 * Jumps to -headerHeight at once, cancelling any animation that would otherwise keep
	 * overwriting the margin.
	 */
	private void resetHeaderPosition() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		setHeaderTopMargin(-headerHeight);
	}

}
