/*
 * Builds an in-memory ad set from offline ad records stored locally. loadAds fetches the records
 * for an area and image width through the inherited get, then turns each one into a creative with
 * convertToAdItem. deleteAds removes stored records through the inherited delete, passing the
 * location as a decimal string.
 */
package com.alnolia.phone.advertisement.offline;

import android.text.TextUtils;

import com.alnolia.phone.data.local.OfflineAdInfo;
import com.alnolia.phone.data.local.OfflineAdInfoDao;
import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.cache.ImageCache2;
import com.alnolia.phone.app.AppController;
import com.alnolia.phone.data.ads.AdInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class OfflineAdProvider extends OfflineAdInfoDao {

	/**
	 * Copies each record field onto the creative field paired with it below. It also resolves the
	 * image to a path in the local image cache, and marks the creative as locally sourced.
	 */
	private AdInfo.AdCreative convertToAdItem(ImageCache2 helper, OfflineAdInfo offline) {
		AdInfo.AdCreative item = new AdInfo.AdCreative();
		item.kind = offline.adTime;
		item.clickLink = offline.clickLink;
		item.color = offline.cmDlLink;
		item.label = offline.dlLink;
		item.subtitle = offline.endLink;
		item.secondaryLink = offline.endPv;
		try {
			// If the cache helper throws UnsupportedEncodingException, the exception is only
			// logged and imageUrl keeps whatever value the new creative started with.
			item.imageUrl = helper.getCacheFilePath(AppController.getInstance()
					.getApplication(), offline.fileUrl);
			// Only keep the path when the cached file is really there
			if (!new File(item.imageUrl).exists())
				item.imageUrl = "";
		} catch (UnsupportedEncodingException e) {
		    Log.d(e.toString());
		}
		item.page = offline.adIndex;
		item.brand = offline.packageUrl;
		item.sdkType = offline.sdkType;
		item.width = offline.sendType;
		item.title = offline.startLink;
		item.primaryLink = offline.startPv;
		item.thirdLink = offline.thirdLink;
		// A null or empty areano becomes 0, and "12" becomes 12L. Any other non-numeric text makes
		// Long.parseLong throw NumberFormatException, which propagates out of loadAds.
		item.areaNo = Long.parseLong(TextUtils.isEmpty(offline.areano)? "0":offline.areano);
		item.source = AdInfo.AdOrigin.LOCAL;
		return item;
	}

	public AdInfo loadAds(String areaNo, int imageWidth) {
		AdInfo adInfo = null;
		// A null or empty result leaves adInfo null, so callers get null rather than an empty
		// AdInfo.
		List<OfflineAdInfo> list = get(areaNo, imageWidth);
		// A single cache helper is shared by every conversion in this call.
		ImageCache2 imageCache = new ImageCache2();
		if (list != null && list.size() > 0) {
			final int count = list.size();
			adInfo = new AdInfo();
			adInfo.placement = AdInfo.AdPlacement.OFFLINE_AD;
			adInfo.title = areaNo;
			// duration holds the creative count, so three stored records give duration 3 and a
			// three-slot creatives array.
			adInfo.duration = count;
			adInfo.width = imageWidth;
			adInfo.creatives = new AdInfo.AdCreative[count];
			for ( int i = 0; i < count; i++) {
				adInfo.creatives[i] = convertToAdItem(imageCache, list.get(i));
			}
		}
		return adInfo;
	}

	public void deleteAds(int location, int duration) {
		delete(Integer.toString(location), duration);
	}
}
