/*
 * Lazily built singleton holding one pinyin4j output format, lower case without tone marks, that
 * getPinyin reuses for every character.
 */
package com.quavelio.common.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin with pinyin4j.
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private final HanyuPinyinOutputFormat format;

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	private PinyinHelper() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * Pinyin of each Chinese character (first reading) joined together; other characters are kept
	 * as they are. "刘a" gives "liua".
	 */
	public String getPinyin(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// The loop works per UTF-16 char, so characters outside the basic plane are copied
		// unchanged as their two halves, and an empty string gives an empty result.
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			String[] readings = null;
			try {
				readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				readings = null;
			}
			// pinyin4j returns no readings for non-Chinese characters, so those go in unchanged; a
			// character with several readings takes the first one listed.
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
