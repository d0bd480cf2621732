/*
 * ViewPager that reports any HorizontalListView under a drag as scrollable, so the pager leaves
 * horizontal drags on it to the list instead of paging. Other views get ViewPager's usual check.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.quavelio.common.view.horizontallistview.HorizontalListView;

public class XCHorizontalListViewInViewPager extends ViewPager {
	
	  public XCHorizontalListViewInViewPager(Context context) {  
		    super(context);  
	  }  
	  
	  public XCHorizontalListViewInViewPager(Context context, AttributeSet attrs) {  
	    super(context, attrs);  
	  } 
	  
	  @Override  
	  protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {  
		    if (v instanceof HorizontalListView) {  
		      return true;  
		    }else{  
		      return super.canScroll(v, checkV, dx, x, y);  
		    }  
      }  
}
