/*
 * Keeps the nickname field within a byte-width limit. onTextChanged records the latest text, and
 * afterTextChanged cuts it with StringUtil.truncateByByteWidth at 15. When the cut text differs,
 * it is written back to the dialog, the cursor moves to its end, and a toast says the nickname is
 * too long.
 */
package com.quavelio.ttkankan.home.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.quavelio.common.util.StringUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;

/**
 * 昵称Watcher
 * 
 */
class NicknameTextWatcher implements TextWatcher {
	
	final ProfileFragment parent;
	
	/**
	 * Filled by onTextChanged, which runs before afterTextChanged for the same edit.
	 */
	private String lastText;
	
	NicknameTextWatcher(ProfileFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s.toString();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// 昵称长度处理
		if (!TextUtils.isEmpty(lastText)) {
			String changedText = StringUtil.truncateByByteWidth(lastText, 15);
			// An empty cut result is not written back, so in that case the field keeps the text as
			// typed.
			if (!TextUtils.isEmpty(changedText) && !changedText.equals(lastText)) {
				parent.nicknameDialog.setEditText(changedText);
				parent.nicknameDialog.setEditSelection(changedText.length());
				Toaster.showRes(R.string.userinfo_modify_nickname_long);
			}
		}
	}
}
