/*
 * Holds the decoder selection policy for playback, which stays automatic until a caller sets a
 * hardware or software preference or restriction.
 */
package com.cyvolio.kankan.player.c;

public class CodecConfig {
	public enum CodecType {
		CODEC_AUTO,
		HARD_CODEC_PRIORITY,    // 硬件优先
		SOFT_CODEC_PRIORITY,    // 软件优先
		HARD_CODEC_ONLY,
		SOFT_CODEC_ONLY,
	}
	
	private CodecType codecType = CodecType.CODEC_AUTO;

	public CodecType getCodecType() {
		return codecType;
	}

	public void setCodecType(CodecType codecType) {
		this.codecType = codecType;
	}
	
	
}
