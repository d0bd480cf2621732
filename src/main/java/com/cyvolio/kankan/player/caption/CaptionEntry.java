package com.cyvolio.kankan.player.caption;

/**
 * 一条字幕：显示的起止时间（毫秒）与文字。文字中的换行已写成 HTML 的 &lt;br&gt;。
 */
public class CaptionEntry {

	/** 字幕文件路径 */
	public String path;

	/** 开始显示的时间，毫秒 */
	public int start;

	/** 结束显示的时间，毫秒 */
	public int end;

	/** 字幕文字（HTML） */
	public String text = "";
}
