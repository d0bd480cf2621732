/*
 * Shows the caption that covers the current playback position. A new path starts a CaptionLoader
 * thread, which takes the list held by CaptionManager and posts MSG_CAPTIONS_READY to the handler.
 * showCaptionAt binary-searches that list and renders the match as HTML. Loaders hand off through
 * the loading flag under lock: each one sets it, and a later loader waits until showCaptionAt
 * clears it.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class CaptionTextView extends TextView{
	private String path;
	public List<CaptionEntry> captions;
	int position = 0;
	protected Object lock = new Object();
	protected boolean loading;
	public static final int MSG_CAPTIONS_READY = 0;
	/**
	 * Created together with the view, so its messages run on the thread that constructed the view.
	 */
	Handler handler = new CaptionHandler(this);
	private CaptionLoader loader;
	public CaptionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CaptionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CaptionTextView(Context context) {
		super(context);
	}
	
	/**
	 * 设置字幕路径，路径变化时重新加载字幕
	 */
	public void setPath(String path)
	{
		if(path == null)
			return;
		
        Log.d("CaptionLog","path=["+path+"]");
		// An unchanged path returns early, so captions reload only when the path differs.
		if(!path.equals(this.path))
		{
			this.path = path;
		}
		else
		{
			return;
		}
		
		this.setText("");
		this.setVisibility(View.VISIBLE);
		startLoading();
	}

	/**
	 * 启动Loader线程去加载字幕
	 */
	private void startLoading() {
		if(captions!=null)
		{
			captions.clear();
		}
		
		loader = new CaptionLoader();
		loader.start();
	}
	
	/**
	 * 清空字幕
	 */
	public void clearCaptions() {
		if(captions!=null)
		{
			this.setText("");
			captions.clear();
			CaptionManager.getInstance().setCaptions(null);
		}
	}
	
	/**
	 * 显示一个时间点对应的字幕
	 */
	public void showCaptionAt(int position)
	{
		// A repeat of the last position does nothing, so frequent calls with the same value cause
		// no redraw.
		if(path == null||this.position == position) return;
		
		if(CaptionManager.getInstance().getStatus()==CaptionStatus.Close_Captions)
		{
			setText("");
			return;
		}
		else
		{
			if(captions!=null&&captions.size()>0)
			{
				CaptionEntry entry = findCaption(0,captions.size()-1,position);
				
				if(entry!=null)
				{
					Log.d("CaptionLog","content=["+entry.text+"]");
					//去掉末尾的一个<br>
					String content = entry.text;
					if(content.endsWith("<br>"))
					{
						content = content.substring(0, content.lastIndexOf("<br>"));
					}
					this.setText(Html.fromHtml(content));
				}
				else
				{
					this.setText("");
				}
			}
			else
			{
				startLoading();
			}
			
			
			this.position = position;
			
			// Releases a loader waiting in run, which otherwise blocks for as long as loading
			// stays true.
			if(loading)
			{
				synchronized (lock) {
					loading = false;
					lock.notify();
				}
			}
		}
	}
	
	/**
	 * 二分查找需要显示的CaptionEntry
	 */
	private CaptionEntry findCaption(int low, int high, int position) {	
		CaptionEntry result = null;
		// Bounds are inclusive, and entries must be ordered by time without overlap. Example: with
		// entries 0-1000 and 1500-3000 and position 1200, mid 0 ends before 1200, so the search
		// moves to low 1. Mid 1 starts after 1200, so high becomes 0, low exceeds high, and the
		// null result clears the text.
		if(low<0||high<0||low>high) return result;
		
		int mid = (high-low)/2+low;
		CaptionEntry midEntry = null;
		if(mid < captions.size())
		{
			midEntry = captions.get(mid);
		}
		if(midEntry.start <= position && midEntry.end >=position)
			result = midEntry;
		else if(midEntry.end < position)
			result = findCaption(mid+1,high,position);
		else if(midEntry.start > position)
			result = findCaption(low,mid-1,position);
		return result;
	}
	
	/**
	 * 内部类——字幕加载器
	 */
	class CaptionLoader extends Thread
	{
		@Override
		public void run() 
		{
			synchronized (lock) {
				while(loading)
				{
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				loading = true;
				captions = CaptionManager.getInstance().getCaptions();
				if(captions!=null&&captions.size()>0)
				{
					handler.obtainMessage(MSG_CAPTIONS_READY).sendToTarget();
				}
			}
		}
	}
}
