/*
 * Contract for format-specific parsers that turn a decoded subtitle file into caption entries.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;

import com.alnolia.phone.data.local.CaptionListRecord;

import java.util.List;

/**
 * 字幕解析器接口
 */
public interface CaptionParser {
	public List<CaptionEntry> parse(CaptionListRecord record,String filePath,String charset,Context context);
}
