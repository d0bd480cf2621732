/*
 * Shows the first-run guide at most once. It checks GuidePrefs, records the guide as shown, then
 * adds a full-size GuideView to the given root with the caller's finish listener.
 */
package com.quavelio.ttkankan.guide;

import android.content.Context;
import android.view.ViewGroup;

import com.quavelio.ttkankan.storage.prefs.GuidePrefs;

public class GuideHelper {
	public static void show(Context context, ViewGroup root, GuideView.OnGuideFinishListener listener) {
		if (!shouldShow()) {
			return;
		}
		
		// Marking happens before the view is added, so the guide is not shown again even if the
		// user leaves before finishing it.
		GuidePrefs.markInstructionShown();
		
		GuideView guideView = new GuideView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		guideView.setLayoutParams(params);
		
		guideView.setOnFinishListener(listener);
		
		root.addView(guideView);
	}
	
	public static boolean shouldShow() {
		return !GuidePrefs.isInstructionShown();
	}
}
