/*
 * Loads the ad for one placement off the main thread and publishes it through AdManager2 before
 * returning it to a callback. startLoad picks the placement and launches the task, and
 * onPreExecute signals onStart. loadAd first decides whether ads are enabled and stores that flag
 * in AdManager2. It then asks AdManager or OfflineAdProvider for the ad, tags it with its
 * placement and saves it as AdManager2's current or pending ad. onPostExecute hands the result to
 * onLoaded.
 */
package com.alnolia.phone.advertisement.cache;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.alnolia.phone.advertisement.offline.OfflineAdProvider;
import com.alnolia.phone.data.VipResult;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.data.ads.AdInfo.AdPlacement;
import com.alnolia.phone.storage.DeviceInfo;

public class AdLoadTask extends AsyncTask<Void, Void, AdInfo> {

	public static interface AdLoadCallback {
		void onStart();

		void onLoaded(AdInfo info);
	}

	private AdLoadCallback listener;
	private int limit;
	private String area;
	private String slot;
	private String source;
	/**
	 * Defaults to FLASH_AD but is overwritten by startLoad before the background work reads it.
	 */
	private AdPlacement adType = AdPlacement.FLASH_AD;

	public AdLoadTask(String area, String slot, String source, int limit,
			AdLoadCallback callback) {
		this.area = area;
		this.slot = slot;
		this.source = source;
		this.limit = limit;
		listener = callback;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	protected AdInfo doInBackground(Void... params) {
		return loadAd(params);
	}

	@Override
	protected void onPostExecute(AdInfo result) {
		deliver(result);
	}

	protected AdInfo loadAd(Void... arg0) {
		AdInfo info = null;

		boolean adEnabled = true;
		VipResult vipResult = null;
		// When the device does not allow ads, adEnabled becomes false, which suppresses flash and
		// offline loading below.
		if (DeviceInfo.isAdAllowed()) {
			if (vipResult != null) {
				if (vipResult.isVip() || vipResult.isGrowthVip()) {
					adEnabled = false;
				} else if (vipResult.isXlVip()) {
					// XL VIP status alone does not change adEnabled
				}
			}
		} else {

			adEnabled = false;
		}
		// The enabled flag is published before any placement is loaded, so other AdManager2
		// readers see it even when no ad is found.
		AdManager2.getInstance().setEnabled(adEnabled);

		// FLASH_AD and OFFLINE_AD write currentAd, storing null when disabled, which zeroes
		// AdManager2's count and total. PAUSE_IMG_AD fetches regardless of adEnabled and writes
		// pendingAd instead.
		switch (adType) {
		case FLASH_AD:
		{
			if (adEnabled) {
				info = AdManager.getInstance().getMovieAdvertisement(area, slot, source);
			}
			if (adEnabled && info != null) {
				info.placement = AdPlacement.FLASH_AD;
				// The area string is reused as the ad's title.
				info.title = area;
			}
			AdManager2.getInstance().setCurrentAd(info);
		}
			break;

		case PAUSE_IMG_AD:

			info = AdManager.getInstance().getMoviePauseAdvertisement(area,
					slot, source);

			if (info != null) {
				info.placement = AdPlacement.PAUSE_IMG_AD;
			}
			AdManager2.getInstance().setPendingAd(info);
			break;

		case OFFLINE_AD:
			if (adEnabled) {

				OfflineAdProvider offlineProvider = new OfflineAdProvider();
				// The limit passed to the constructor is used only here, to cap what the offline
				// provider loads.
				info = offlineProvider.loadAds(area, limit);

				if (info != null) {
					info.placement = AdPlacement.OFFLINE_AD;
				}
			} else {

				info = null;
			}
			AdManager2.getInstance().setCurrentAd(info);
			break;
		default:
			break;
		}

		return info;
	}

	protected void deliver(AdInfo result) {
		if (listener != null) {
			listener.onLoaded(result);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startLoad(AdPlacement adType) {

		this.adType = adType;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.execute();
		} else {
			super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
