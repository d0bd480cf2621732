package com.quavelio.ttkankan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavelio.ttkankan.R;

import java.util.ArrayList;

/**
 * 滚轮组件
 */
public class WheelView extends View {
	
	/* STATIC FIELDS */
	static final int MSG_UPDATE = 1;
	private static final int DEFAULT_VISIBLE_COUNT = 5;

	
	/** listener to notify client when the user selects an item */
	OnItemSelectedListener itemListener;
	/** flag if the user is touching the list */
	private boolean touching;
	/** y position where the touch started */
	private int downY;
	/** when the touch started */
	private long touchDownTime;
	/** max duration in milliseconds of a touch that counts as a fling */
	private long flingTimeout;
	/** min distance a touch must travel to count as a fling */
	private int minFlingDistance;
	/** height of one item */
	int itemHeight;
	private float viewHeight;
	private float viewWidth;
	/** paint for drawing the marker lines around the selected item */
	private Paint linePaint;
	/** color of the top and bottom marker lines */
	private int lineColor;
	private float minTextSize;
	private float maxTextSize;
	/** how many items to show on screen */
	private int visibleItemCount;
	private int normalTextColor;
	private int selectedTextColor;
	private float gradientHeight;
	private float lineWidth;
	private boolean scrollable;
	private boolean autoSnap;
	
	
	/**
	 * These are the defaults. The constructors that take an AttributeSet then overwrite them from
	 * XML.
	 */
	public WheelView(Context context) {
		super(context);

		touching = false;
		touchDownTime = 0;
		flingTimeout = 200;
		minFlingDistance = 100;
		lineColor = Color.BLACK;
		lineWidth = 2;
		minTextSize = 14;
		maxTextSize = 22;
		itemHeight = 50;
		visibleItemCount = 7;
		normalTextColor = Color.BLACK;
		selectedTextColor = Color.RED;
		gradientHeight = 48;
		scrollable = true;
		autoSnap = true;
		viewHeight = visibleItemCount * itemHeight;
		
		rebuildItems();	
	}
	
	
	
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		touching = false;
		touchDownTime = 0;
		flingTimeout = 200;
		minFlingDistance = 100;
		lineColor = Color.BLACK;
		lineWidth = 2;
		minTextSize = 14;
		maxTextSize = 22;
		itemHeight = 50;
		visibleItemCount = 7;
		normalTextColor = Color.BLACK;
		selectedTextColor = Color.RED;
		gradientHeight = 48;
		scrollable = true;
		autoSnap = true;

		readAttributes(context, attrs);
		rebuildItems();	
	}



	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
		touching = false;
		touchDownTime = 0;
		flingTimeout = 200;
		minFlingDistance = 100;
		lineColor = Color.BLACK;
		lineWidth = 2;
		minTextSize = 14;
		maxTextSize = 22;
		itemHeight = 50;
		visibleItemCount = 7;
		normalTextColor = Color.BLACK;
		selectedTextColor = Color.RED;
		gradientHeight = 48;
		scrollable = true;
		autoSnap = true;
	
		readAttributes(context, attrs);
		rebuildItems();	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed while scrolling is off, so parents do not receive the drag.
		if( !scrollable ) {
			return true;
		}
		
		int currentY = (int) event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// MOVE offsets are measured from this point, not from the previous move. setDragOffset
			// therefore replaces the offset instead of adding to it.
			downY = (int) event.getY();
			touchDownTime = System.currentTimeMillis();
			break;
			
		case MotionEvent.ACTION_MOVE:
			moveItems(currentY - downY);
			notifyItemSelected();
			break;
			
		case MotionEvent.ACTION_UP:
			long now = System.currentTimeMillis();
			int distance = Math.abs(currentY - downY);
			// A fling needs both conditions. With the 200 ms and 100 px defaults, 150 px in 120 ms
			// flings, but 150 px in 300 ms does not.
			if( now - touchDownTime < flingTimeout && distance > minFlingDistance ) {
				animateFlingBy(currentY - downY);
			} else {
				// no fling, apply offset and snap the nearest item into view
				endFling(currentY - downY);
			}
			
			// need to snap here if we haven't changed items
			snapToItem();
			
			// notify the parent that we stopped touching
			touching = false;
			break;
		}

		return true;
	}


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicatorLines(canvas);
        drawItems(canvas);
        drawFadeGradients(canvas);
    }
    

    /** set while the items are rebuilt so that drawing skips them */
    private boolean updatingItems = false;
    synchronized private void drawItems(Canvas canvas) {
    	// rebuildItems sets this flag while it clears and refills the list.
    	if( updatingItems ) return;
		try {
			for (WheelItem item : items) {
				item.draw(canvas, getMeasuredWidth());
			}
		} catch (Exception e) {
			// items may be modified from another thread while drawing
		}
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // When the measured width is 0, the size from super is kept.
        if( viewWidth == 0 ) return;
        
        // Height is forced to whole items. For example, 7 visible × 50 px gives 350.
        setMeasuredDimension(getMeasuredWidth(), visibleItemCount * itemHeight);
        viewWidth = getMeasuredWidth();
    } 

    
    /**
     * fling to the value from the start point of a gesture
     * @param y distance of the gesture
     */
	synchronized private void animateFlingBy(final int y) {
		// Every call starts a separate thread with the gesture distance.
		new Thread(new WheelFlingRunnable(this, y)).start();
	}
	
	/**
	 * Does nothing when autoSnap is off, when an item is already selected, or when the list is
	 * empty.
	 */
	final void snapToItem() {
		if( !autoSnap ) {
			return;
		}
		for (WheelItem item : items) {
			if( item.isSelected() ) {
				// an item is already between the markers
				return;
			}
		}
		if( items.isEmpty() ) {
			return;
		}
		// nothing selected: move the first or the last item back between the markers
		int toOffset = (int) items.get(0).getCenterDistance();
		// A negative distance means the first item sits below the marker band, so everything
		// shifts up. Otherwise the last item is pulled down into the band.
		if( toOffset < 0 ) {
			shiftItems(toOffset);
		} else {
			toOffset = (int) items.get(items.size() - 1).getCenterDistance();
			shiftItems(toOffset);
		}
		// trigger our listener
		for (WheelItem shiftedItem : items) {
			if( shiftedItem.isSelected() ) {
				if( itemListener != null ) {
					itemListener.onItemSelected(shiftedItem.index, shiftedItem.text);
				}
				return;
			}
		}
	}
	

	/**
	 * Lays items out from the top at i × itemHeight, so item 3 starts at 150 with 50 px items. Any
	 * drag or scroll position is discarded.
	 */
	private void rebuildItems() {
		updatingItems = true;
		items.clear();
		for (int i = 0; i < itemTexts.size(); i++) {
        	String itemLabel = itemTexts.get(i);
        	WheelItem newItem = new WheelItem();
			newItem.index = i;
			newItem.text = itemLabel;
			newItem.xOffset = 0;
			newItem.scrollOffset = i * itemHeight;
			items.add(newItem);
        }
        updatingItems = false;
	}


    /**
     * move all child items to given offset
     * @param y the drag offset
     */
	private void moveItems(int y) {
		// Invalidates directly because this is only reached from onTouchEvent on the UI thread.
		for (WheelItem item : items) {
			item.setDragOffset(y);
		}
		this.invalidate();
	}


	/**
	 * apply a drag offset to all items and request a redraw
	 * @param y the drag offset
	 */
	final void applyOffset(int y) {
		for (WheelItem item : items) {
			item.setDragOffset(y);
		}
		// The redraw goes through redrawHandler, so invalidate runs on the thread that created the
		// view.
		Message msg = new Message();
		msg.what = MSG_UPDATE;
		redrawHandler.sendMessage(msg);
	}
	
	/**
	 * fling to an item at the end of the gesture, stopped by the user (the user lifted his finger off of the screen)
	 * @param y distance of the gesture
	 */
	final void endFling(int y) {
		// When nothing is selected, offset stays 0. isSelected can match two neighbours, so the
		// search order picks the first one in the drag direction.
		int offset = 0;
		if( y > 0 ) {
			// scrolling down
			for( int i = 0; i < items.size(); i++ ) {
				if( items.get(i).isSelected() ) {
					offset = (int) items.get(i).getCenterDistance();
					if( itemListener != null ) 
						itemListener.onItemSelected(items.get(i).index, items.get(i).text);
					break;
				}
			}
		} else {
			// scrolling up
			for( int i = items.size() - 1; i >= 0; i-- ) {
				if( items.get(i).isSelected() ) {
					offset = (int) items.get(i).getCenterDistance();
					if( itemListener != null ) 
						itemListener.onItemSelected(items.get(i).index, items.get(i).text);
					break;
				}
			}
		}
		// The offset above was read with the drag included. commitDrag folds the drag into
		// scrollOffset, so that offset still applies.
		for (WheelItem item : items) {
			item.commitDrag(y);
		}
		// animate the selected item between the markers
		animateScrollTo(offset);
		
		Message msg = new Message();
		msg.what = MSG_UPDATE;
		redrawHandler.sendMessage(msg);
	}
	
	
	/**
	 * scroll to the given offset
	 * @param y the offset to scroll by
	 */
	synchronized private void animateScrollTo(final int y) {
		new Thread(new WheelScrollRunnable(this, y)).start();
	}
	
	void shiftItems(int y) {
		for (WheelItem item : items) {
			item.commitDrag(y);
		}
		Message msg = new Message();
		msg.what = MSG_UPDATE;
		redrawHandler.sendMessage(msg);
	}
	

	/**
	 * send notification to the listener so they can update their UI
	 */
	private void notifyItemSelected() {
		if( itemListener == null ) return;
		for (WheelItem item : items) {
			if( item.isSelected() ) {
				itemListener.onItemScrolling(item.index, item.text);
			}
		}
	}
	
	private void drawIndicatorLines(Canvas canvas) {
		if( linePaint == null ) {
			linePaint = new Paint();
			linePaint.setColor(lineColor);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(lineWidth);
		}
		
		// top marker
		canvas.drawLine(0, viewHeight / 2 - itemHeight / 2 + 2, viewWidth, viewHeight / 2 - itemHeight / 2 + 2, linePaint);
		// bottom marker
		canvas.drawLine(0, viewHeight / 2 + itemHeight / 2 - 2, viewWidth, viewHeight / 2 + itemHeight / 2 - 2, linePaint);
	}

	private void drawFadeGradients(Canvas canvas) {
		LinearGradient topGradient = new LinearGradient(0, 0, 0, gradientHeight, 0x00f2f2f2, 0x00f2f2f2, Shader.TileMode.MIRROR);
		Paint topPaint = new Paint();
		topPaint.setShader(topGradient);
		canvas.drawRect(0, 0, viewWidth, gradientHeight, topPaint);
		
		LinearGradient botGradient = new LinearGradient(0, viewHeight - gradientHeight, 0, viewHeight, 0x00f2f2f2, 0x00f2f2f2, Shader.TileMode.MIRROR);
		Paint botPaint = new Paint();
		botPaint.setShader(botGradient);
		canvas.drawRect(0, viewHeight - gradientHeight, viewWidth, viewHeight, botPaint);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wheelViewAttrs);
        
		// Indices are positions in R.styleable.wheelViewAttrs. The itemHeight default here is 32,
		// not the constructor's 50.
		itemHeight = (int) typedArray.getDimension(4, 32);
		minTextSize = typedArray.getDimension(1, 14);
		maxTextSize = typedArray.getDimension(3, 22);
		visibleItemCount = typedArray.getInt(5, 7);
		normalTextColor = typedArray.getColor(0, Color.BLACK);
		selectedTextColor = typedArray.getColor(2, Color.RED);
		
		lineColor = typedArray.getColor(6, Color.BLACK);
		lineWidth = typedArray.getDimension(7, 2);
		gradientHeight = typedArray.getDimension(8, 48);
		autoSnap = typedArray.getBoolean(9, true);
		scrollable = typedArray.getBoolean(10, true);
		
		typedArray.recycle();

        // For example, 7 × 32 = 224. The one-argument constructor assigns viewHeight
        // itself.
        viewHeight = visibleItemCount * itemHeight;
	}

    ArrayList<WheelItem> items = new ArrayList<WheelItem>();
    private ArrayList<String> itemTexts = new ArrayList<String>();
    
    /**
     * add items to the wheelView
     * @param items
     */
    public void setItems(ArrayList<String> items) {
    	// The caller's list is kept, not copied. Later edits to it show up after the next rebuild.
    	itemTexts = items;
    	rebuildItems();
    }
    
    public void refreshItems(ArrayList<String> items){
    	setItems(items);
    	invalidate();
    }
    


	public int getSelectedIndex() {
		for (WheelItem item : items) {
			if( item.isSelected() ) {
				return item.index;
			}
		}
		// Returns -1 when no item lies in the marker band. If two items match, the first in list
		// order wins.
		return -1;
	}
	
	public String getSelectedItem() {
		for (WheelItem item : items) {
			if( item.isSelected() ) {
				return item.text;
			}
		}
		return "";
	}

	public boolean isTouching() {
		return touching;
	}
	

	public boolean isScrollable() {
		return scrollable;
	}
	

	public void setScrollable(boolean roScrollable) {
		this.scrollable = roScrollable;
	}
	

	public void scrollToItem(int index) {
		// Only the upper bound is checked. A negative index reaches items.get and throws
		// IndexOutOfBoundsException.
		if( index > items.size() - 1 ) {
			return;
		}
		shiftItems((int) items.get(index).getCenterDistance());
	}
	

	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	

	public String getItemText(int index) {
		// The index is not range-checked.
		return items == null ? "" : items.get(index).text;
	}
    
	public void setItemListener(OnItemSelectedListener roListener) {
		itemListener = roListener;
	}
	
	@SuppressLint("HandlerLeak")
	Handler redrawHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			WheelView.this.invalidate();
	    }
	};

	class WheelItem {
		public int index = 0;
		public String text = "";
		public int xOffset = 0;
		
		/** distance from the top of the parent container */
		public int scrollOffset = 0;
		/** temporary offset due to the field being dragged */
		public int dragOffset = 0;
		
		private TextPaint textPaint;
		/** rect object for getting the width + height of the text */
		private Rect textBounds;

		public void draw(Canvas canvas, int width) {
			if( textPaint == null ) {
				textPaint = new TextPaint();
				textPaint.setAntiAlias(true);
			}
			if( textBounds == null ) {
				textBounds = new Rect();
			}

			if( isSelected() ) {
				textPaint.setColor(selectedTextColor);
				// Takes the absolute distance from the centred position.
				float dis = getCenterDistance();
				if ( dis > 0 ) ;
				else 
					dis *= -1;
				float minText = minTextSize;
				float maxText = maxTextSize - minTextSize;
				// Size shrinks linearly from max at the centre to min one item away. With 14/22
				// and 50 px items, dis 10 gives 14 + 0.8 × 8 = 20.4.
				float textSize = minText + (1.0f - dis / itemHeight) * maxText;
				textPaint.setTextSize(textSize);
			} else {
				textPaint.setColor(normalTextColor);
				textPaint.setTextSize(minTextSize);
			}
			
			// The ellipsized text is used for this draw only; text keeps the full label.
			String label = TextUtils.ellipsize(text, textPaint, width,
	                TextUtils.TruncateAt.END).toString();

			textPaint.getTextBounds(label, 0, label.length(), textBounds);
			if( isVisible() ) {
				canvas.drawText(label, viewWidth / 2 - textBounds.width() / 2 + xOffset,
								scrollOffset + dragOffset + itemHeight / 2 + textBounds.height() / 2, textPaint);
			}
		}
		
		/**
		 * Reads textBounds, which draw() creates first; call it only after draw has run.
		 */
		public boolean isVisible() {
			if( scrollOffset + dragOffset > viewHeight || 
				scrollOffset + dragOffset + itemHeight / 2 + textBounds.height() / 2 < 0 ) {
				return false;
			}
			return true;
		}
		
		public void setDragOffset(int y) {
			dragOffset = y;
		}
		
		/**
		 * move items according to drag or changing selection
		 * @param y the offset to add to the scroll position
		 */
		public void commitDrag(int y) {
			dragOffset = 0;
			scrollOffset += y;
		}
		
		/**
		 * return true if this item is currently selected
		 * <p>the marker lines are inset by 2 px</p>
		 */
		public boolean isSelected() {
			// Three cases: the top edge is inside the band, the bottom edge is inside, or the item
			// spans it. With viewHeight 350 and itemHeight 50, the band is 152..198.
			if( scrollOffset + dragOffset >= viewHeight / 2 - itemHeight / 2 + 2 && 
				scrollOffset + dragOffset <= viewHeight / 2 + itemHeight / 2 - 2 ) {
				return true;
			}
			
			if( scrollOffset + dragOffset + itemHeight >= viewHeight / 2 - itemHeight / 2 + 2 &&
				scrollOffset + dragOffset + itemHeight <= viewHeight / 2 + itemHeight / 2 - 2 ) {
				return true;
			}
			
			if( scrollOffset + dragOffset <= viewHeight / 2 - itemHeight / 2 + 2 &&
				scrollOffset + dragOffset + itemHeight >= viewHeight / 2 + itemHeight / 2 - 2 ) {
				return true;
			}
			
			return false;
		}
		
		public float getCenterDistance() {
			// For example, viewHeight 350, itemHeight 50, and position 200 give 175 − 25 − 200 =
			// −50. Shifting by −50 centres the item at 150.
			return viewHeight / 2 - itemHeight / 2 - (scrollOffset + dragOffset);
		}
	}


	public static interface OnItemSelectedListener {
		void onItemSelected(int selectedIndex, String selectedItem);
		void onItemScrolling(int selectedIndex, String selectedItem);
	}

}
