/*
 * A background job queued by the cache clear button. It deletes the app cache, then calls resume
 * on the shared image loader; run never reads the stored field.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.alnolia.caching.CacheUtils;

class CacheClearTask implements Runnable {

	final CacheClearClickListener activity;

	CacheClearTask(CacheClearClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CacheUtils.clearCache(AppContext.getContext());
		ImageLoaderWrapper.getInstance().resume();
	}
}
