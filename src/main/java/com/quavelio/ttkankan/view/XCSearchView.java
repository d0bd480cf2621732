/*
 * Compound search bar inflated from xc_searchview_layout with an input box, a search icon and a
 * cancel label, all reporting to one SearchListener. Clicks on the three map to onInputClick,
 * onSearch and onCancel, every text change goes to onTextChanged2, and editor actions are handed
 * to XCSearchEditorActionListener with this view. submitSearch and submitText send the box's
 * current text to onSearch and hide the soft keyboard.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.util.ActivityUtils;
import com.quavelio.common.util.EditTextUtil;
import com.quavelio.ttkankan.R;

/**
 * 公共的SearchView自带输入框
 */
public class XCSearchView extends LinearLayout {

	/**
	 * Kept for hiding the soft keyboard through ActivityUtils.
	 */
	private Context context;

	// 搜索控件
	ClearEditText inputView;

	// 搜索图片
	private ImageView findIcon;

	// 取消字样
	private TextView cancelView;

	// 搜索监听事件
	private SearchListener searchListener;

	/**
	 * 设置搜索监听器
	 * 
	 * @param searchListener
	 */
	public void setSearchListener(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	/**
	 * The only constructor, so the view is built with an AttributeSet, as when inflated from XML.
	 */
	public XCSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// Attaching to this view puts the layout's views inside it, which initViews then looks up
		// by id.
		LayoutInflater.from(context)
				.inflate(R.layout.xc_searchview_layout, this);
		initViews();
	}

	private void initViews() {

		findIcon = (ImageView) findViewById(R.id.search_iv_find);
		cancelView = (TextView) findViewById(R.id.search_tv_cancel);

		SearchClickListener clickListener = new SearchClickListener();
		findIcon.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);

		inputView = (ClearEditText) findViewById(R.id.search_et_input);

		// One click listener serves all three views and tells them apart by id.
		inputView.setOnClickListener(clickListener);
		inputView.addTextChangedListener(new SearchTextWatcher());
		inputView.setOnEditorActionListener(new XCSearchEditorActionListener(this));
	}

	/**
	 * Applies focusability to the input box only, both in and out of touch mode, not to this
	 * layout.
	 */
	@Override
	public void setFocusable(boolean focusable) {
		inputView.setFocusableInTouchMode(focusable);
		inputView.setFocusable(focusable);
	}
	/**
	 * 填充文本值
	 * @param keyword
	 */
	public void setKeyword(String keyword){
		// setText also fires SearchTextWatcher, so the listener gets onTextChanged2 with the
		// keyword; the cursor then moves to the end.
		inputView.setText(keyword);
		EditTextUtil.moveCursorToEnd(inputView);
	}

	/**
	 * 提交输入的文本
	 * @param inputText 输入的文本
	 */
	final void submitText(String inputText){
		if (searchListener != null) {
			searchListener.onSearch(inputView.getText().toString());
		}
		// The keyboard is hidden whether or not a listener is set.
		ActivityUtils.hideSoftInput(context, inputView);
	}
	
	/**
	 * 搜索监听器
	 */
	public interface SearchListener {

		/**
		 * 根据文本搜索
		 * 
		 * @param text
		 */
		public void onSearch(String text);

		public void onCancel();

		public void onInputClick();
		
		public void onTextChanged2(String text);
	}

	/**
	 * 搜索控件文本改变监听器
	 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Fires on every edit, including setText, with the whole current text.
			if (searchListener != null) {
				if (s != null) {
					searchListener.onTextChanged2(s.toString());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
		

	}

	public void submitSearch() {
		if (searchListener != null) {
			searchListener.onSearch(inputView.getText().toString());
		}
		ActivityUtils.hideSoftInput(context, inputView);
	}

	/**
	 * 搜索控件点击事件监听器
	 */
	private class SearchClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.search_et_input:// 输入框
				
				if (searchListener != null) {
					searchListener.onInputClick();
				}
				
				break;
			case R.id.search_iv_find:// 搜索按钮
				

				// Unlike cancel and submitSearch, the search icon leaves the soft keyboard open.
				if (searchListener != null) {
					String text = inputView.getText().toString();
					searchListener.onSearch(text);
				}

				break;
			case R.id.search_tv_cancel:// 取消按钮

				if (searchListener != null) {
					searchListener.onCancel();
				}
				//关闭输入法
				ActivityUtils.hideSoftInput(context, inputView);
				break;
			}
		}

	}

	public EditText getInputView(){
		return inputView;
	}
}
