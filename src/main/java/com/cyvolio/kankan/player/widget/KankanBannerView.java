/*
 * Banner strip whose marquee text scrolls, with part of the text colored, and whose title area
 * takes clicks through a BannerClickListener built with this view. Its child views are looked up
 * only in onFinishInflate, so it must be inflated from XML before show, hide or clicks are used.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.app.AppResources;

public class KankanBannerView extends RelativeLayout {

	private RelativeLayout titleLayout;
	private TextView marqueeText;

	BannerListener listener;

	public KankanBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KankanBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanBannerView(Context context) {
		super(context);
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(AppResources.ViewIds.top_layout);
		marqueeText = (TextView) findViewById(AppResources.ViewIds.banner_marquee_text);
		SpannableString s = new SpannableString(marqueeText.getText());
		// Colors characters 11 to 14 of the marquee text; the text must be at least 15 characters
		// long or setSpan throws.
		s.setSpan(new ForegroundColorSpan(0xff13bce4), 11, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		marqueeText.setText(s);
		// A TextView marquee scrolls only while selected, so selecting it starts the scroll.
		marqueeText.setSelected(true);

		titleLayout.setOnClickListener(new BannerClickListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void setListener(BannerListener listener) {
		this.listener = listener;
	}

	public interface BannerListener {
		public void onBannerClick();
	}

}
