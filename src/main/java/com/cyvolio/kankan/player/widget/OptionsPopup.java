/*
 * Builds a focusable popup window with three option rows and forwards their clicks to one
 * OptionsListener. The constructor inflates the content and wires a separate listener to each row,
 * and those listeners read this object's package-private fields. updateOptions chooses which rows
 * show and their selected state. show places the window and sets showing, which the dismiss
 * listener clears again. The first and second rows act as toggles; the third only reports a click.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quavelio.app.AppResources;

public class OptionsPopup {

	private static final int MENU_BACKGROUND_RES = 100;
	private Context context;
	private PopupWindow popupWindow;

	/**
	 * Package-private so the row, touch and dismiss listeners can reach it; while it is null, row
	 * clicks change nothing.
	 */
	OptionsListener listener;
	/**
	 * Set by show and cleared by the dismiss listener rather than by dismiss(), so any kind of
	 * dismissal resets it.
	 */
	boolean showing = false;

	private ImageView firstIcon;

	private ImageView thirdIcon;

	private ImageView secondIcon;
	RelativeLayout firstOption;
	RelativeLayout thirdOption;
	RelativeLayout secondOption;

	public OptionsPopup(Context context) {
		this.context = context;
		buildPopup();
	}

	private void buildPopup() {

		// Inflated with no parent because the popup window supplies the container.
		View view = LayoutInflater.from(context).inflate(AppResources.layout.options_popup, null);
		firstOption = (RelativeLayout) view
				.findViewById(AppResources.id.first_option);
		firstIcon = (ImageView) view
				.findViewById(AppResources.id.first_icon);
		secondOption = (RelativeLayout) view
				.findViewById(AppResources.id.second_option);
		secondIcon = (ImageView) view
				.findViewById(AppResources.id.second_icon);
		thirdOption = (RelativeLayout) view
				.findViewById(AppResources.id.third_option);
		thirdIcon = (ImageView) view
				.findViewById(AppResources.id.third_icon);

		firstOption.setOnClickListener(new OptionsFirstClickListener(this));
		secondOption.setOnClickListener(new OptionsSecondClickListener(this));
		thirdOption.setOnClickListener(new OptionsThirdClickListener(this));

		popupWindow = new PopupWindow(context);

		Drawable bg = context.getResources().getDrawable(
				AppResources.drawable.popup_background);
		popupWindow.setBackgroundDrawable(bg);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new OptionsTouchListener(this));

		popupWindow.setOnDismissListener(new OptionsDismissListener(this));

		popupWindow.setContentView(view);
	}

	/**
	 * Replaces the popup_background drawable set at construction with the given drawable resource.
	 */
	public void setBackground(int resId) {
		Drawable background = context.getResources().getDrawable(resId);
		popupWindow.setBackgroundDrawable(background);
	}

	/**
	 * Parameters come in first, third, second order. For example, (true, true, false, false, true,
	 * false) shows the first row selected, hides the third and shows the second unselected. A
	 * hidden row keeps its old selected state.
	 */
	public void updateOptions(boolean showFirst, boolean firstEnabled,
			boolean showThird, boolean thirdEnabled, boolean showSecond,
			boolean secondEnabled) {
		if (showFirst) {
			firstOption.setVisibility(View.VISIBLE);
			firstOption.setSelected(firstEnabled);
		} else {
			firstOption.setVisibility(View.GONE);
		}
		if (showThird) {
			thirdOption.setVisibility(View.VISIBLE);
			thirdOption.setSelected(thirdEnabled);
		} else {
			thirdOption.setVisibility(View.GONE);
		}
		if (showSecond) {
			secondOption.setVisibility(View.VISIBLE);
			secondOption.setSelected(secondEnabled);
		} else {
			secondOption.setVisibility(View.GONE);
		}
	}

	/**
	 * Width and height are set before showing; with NO_GRAVITY, x and y are offsets from the
	 * top-left of the parent's window.
	 */
	public void show(View parent, int x, int y, int w, int h) {
		popupWindow.setWidth(w);
		popupWindow.setHeight(h);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		showing = true;
	}

	/**
	 * showing is cleared by the dismiss listener, not here.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return showing;
	}

	public void setListener(OptionsListener listener) {
		this.listener = listener;
	}

	/**
	 * onFirstToggle and onSecondToggle receive the selected state before the click flips it, and
	 * the third row calls onThirdClick with false.
	 */
	public interface OptionsListener {
		void onDismiss();

		void onThirdClick(boolean blank);

		/**
		 * @param selected
		 *            当前的状态
		 */
		void onFirstToggle(boolean selected);
		
		void onSecondToggle(boolean selected);
	}
}
