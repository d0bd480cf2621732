/*
 * Outcomes of listing, downloading and parsing captions, each paired with a Chinese description
 * and a numeric code.
 */
package com.cyvolio.kankan.player.caption;

public enum CaptionStatus
{
	No_Captions("无字幕",1),
	Load_Success("加载字幕列表成功",3),
	Load_Fail("加载字幕列表失败",4),
	Download_Success("下载字幕成功",5),
	Download_Fail("下载字幕失败",6),
	No_FileType("字幕格式不支持",7),
	Close_Captions("关闭字幕",8);

	CaptionStatus(String string, int i) {
		this.description = string;
		this.code = i;
	}
	private String description;
	private int code;
}
