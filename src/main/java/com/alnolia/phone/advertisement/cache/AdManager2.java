/*
 * Process-wide holder for the current ad, the pending ad and settings derived from them. Setting
 * either ad recomputes its creative count and the sum of its creatives' kind values. Callers later
 * read those cached numbers instead of walking the arrays. setCurrentAd also passes the new
 * current ad to AdCacheManager.release. The enabled flag and three ad names are held here for
 * other code to read.
 */
package com.alnolia.phone.advertisement.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.phone.app.AppController;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.data.ads.AdInfo.AdCreative;
import com.alnolia.phone.data.ads.AdInfo.AdPlacement;

public class AdManager2 {

	private AdInfo currentAd;

	private AdInfo pendingAd;
	/**
	 * adCount and totalDuration are derived from currentAd and recomputed only in setCurrentAd.
	 */
	private int adCount = 0;
	private int totalDuration = 0;
	/**
	 * pendingCount and duration are derived from pendingAd in setPendingAd.
	 */
	private int pendingCount = 0;
	private int duration = 0;

	private String[] adNames = new String[3];

	private boolean enabled = true;

	private static AdManager2 instance = null;

	private AdManager2() {

	}

	/**
	 * Created lazily on the first call and then reused.
	 */
	public static AdManager2 getInstance() {

		if (null == instance) {
			instance = new AdManager2();
		}
		return instance;
	}

	/**
	 * Example: two creatives with kind 5 and 10 give adCount 2 and totalDuration 15; a null ad or
	 * empty creatives array resets both to 0. The new ad, even null, is then passed to
	 * AdCacheManager.release with the application context.
	 */
	public void setCurrentAd(AdInfo info) {
		currentAd = info;
		if (hasAds()) {
			adCount = currentAd.creatives.length;

			totalDuration = 0;
			for (AdCreative creative : currentAd.creatives) {
				totalDuration += creative.kind;
			}
		} else {

			totalDuration = 0;
			adCount = 0;
		}
		AdCacheManager.getInstance().release(AppController.getInstance().getApplication(), currentAd);
	}
	
	
	public AdInfo fetchAd(Context context) {
		// currentAd is replaced by whatever AdManager returns, but adCount and totalDuration are
		// not recomputed here.
		currentAd = AdManager.getInstance().getCachedAdvertisement(currentAd);
		return currentAd;
	}

	public boolean hasAds() {
		
		return null != currentAd && null != currentAd.creatives
				&& currentAd.creatives.length > 0;
	}

	public boolean hasAdAt(int index) {

		// The index must be below the creative count and that creative needs a non-empty imageUrl.
		return hasAds() && currentAd.creatives.length > index
				&& !TextUtils.isEmpty(currentAd.creatives[index].imageUrl);
	}

	public int getAdCount() {
		return adCount;
	}

	public int getTotalDuration() {
		return totalDuration;
	}

	public boolean hasPendingAds() {
		return null != pendingAd && null != pendingAd.creatives
				&& pendingAd.creatives.length > 0;
	}

	public AdInfo getPendingAd() {
		return pendingAd;
	}

	public void setPendingAd(AdInfo ad) {
		pendingAd = ad;
		if (hasPendingAds()) {
			pendingCount = pendingAd.creatives.length;

			duration = 0;

			for (AdCreative creative : pendingAd.creatives) {
				duration += creative.kind;
			}
		} else {
			duration = 0;
			pendingCount = 0;
		}
	}

	public int getDurationAt(int index) {
		// Returns 0 when there is no pending ad or the index is at or past pendingCount.
		if (hasPendingAds() && index < pendingCount) {
			return pendingAd.creatives[index].kind;
		}
		return 0;
	}

	public void setAdNames(String s1, String s2, String s3) {
		adNames[0] = s1;
		adNames[1] = s2;
		adNames[2] = s3;
	}

	public String[] getAdNames() {
		// Returns the stored array itself, so changes made through it alter the kept names.
		return adNames;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getDuration() {
		// A zero duration is replaced by 30 and stored, so this never returns 0; e.g. with no
		// pending ad it returns 30 until setPendingAd resets it.
		if (duration == 0) {
			duration = 30;
		}
		return duration;
	}

	public int getPendingCount() {
		return pendingCount;
	}
	
	public boolean isOffline() {
		// True only for an ad tagged OFFLINE_AD, as AdLoadTask does after an offline load.
		return currentAd != null && currentAd.placement == AdPlacement.OFFLINE_AD;
	}
	
}
