/*
 * A lazily created singleton that shares the parsed caption list and the latest caption status
 * between the download task, which writes them, and the caption view, which reads them.
 */
package com.cyvolio.kankan.player.caption;

import java.util.List;

/**
 * 字幕组件管理器
 */
public class CaptionManager {
	private static CaptionManager instance = null;
	private CaptionStatus status;
	private List<CaptionEntry> captions;
	
	private CaptionManager() 
	{
	}
	
	public static CaptionManager getInstance()
	{
		if(instance == null)
		{
			instance = new CaptionManager();
		}
		
		return instance;
	}
	
	public void setCaptions(List<CaptionEntry> captions)
	{
		this.captions = captions;
	}
	
	public List<CaptionEntry> getCaptions()
	{
		return captions;
	}

	public void setStatus(CaptionStatus status) {
		this.status = status;
	}

	public CaptionStatus getStatus() {
		return status;
	}
	
	
}
