/*
 * Enumerates video quality tiers, each with an integer code and a display label, and maps codes
 * back to constants. Codes run from -1 for UNKNOWN up to 4 for SUPER_1080P. The *_CODE constants
 * repeat the same values as plain ints.
 */
package com.cyvolio.kankan.player.quality;

/**
 * 视频的清晰度。
 */
public enum QualityLevel {
	UNKNOWN(-1, "未知"),
	LOW(0, "低质"),
	SMOOTH_320P(1, "流畅"), 
	NORMAL_480P(2, "标清"), 
	HIGH_720P(3, "高清"), 
	SUPER_1080P(4, "超清");

	public static final int UNKNOWN_CODE = -1;
	public static final int LOW_CODE = 0;
	public static final int SMOOTH_320P_CODE = 1;
	public static final int NORMAL_480P_CODE = 2;
	public static final int HIGH_720P_CODE = 3;
	public static final int SUPER_1080P_CODE = 4;

	/**
	 * The default here never survives, since the only constructor assigns code.
	 */
	private int code = UNKNOWN_CODE;

	// 界面展示
	private String label;

	private QualityLevel(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return this.code;
	}

	public String getLabel() {
		return this.label;
	}

	// UNKNOWN 及其他代码返回 null
	public static QualityLevel fromCode(int code) {
		// Tests codes from LOW through SUPER_1080P in order. For example, fromCode(3) matches
		// HIGH_720P, while fromCode(7) falls through every test to null.
		return (code == QualityLevel.LOW.getCode()) ? QualityLevel.LOW
				: (code == QualityLevel.SMOOTH_320P.getCode()) ? QualityLevel.SMOOTH_320P
						: (code == QualityLevel.NORMAL_480P.getCode()) ? QualityLevel.NORMAL_480P
								: (code == QualityLevel.HIGH_720P.getCode()) ? QualityLevel.HIGH_720P
										: (code == SUPER_1080P.getCode()) ? QualityLevel.SUPER_1080P
												: null;
	}

}
