/*
 * setSelection with the text length puts the caret after the last character, and a null view is
 * ignored.
 */
package com.quavelio.common.util;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtil {

	/**
	 * 把光标移到已有文字的末尾
	 */
	public static void moveCursorToEnd(EditText editText) {
		if (editText != null && editText.getText() != null) {
			editText.setSelection(editText.getText().length());
		}
	}
}
