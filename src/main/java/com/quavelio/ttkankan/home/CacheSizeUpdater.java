/*
 * Measures the cache directory and writes its size in megabytes, with one decimal place, into the
 * settings page's cache label.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.common.util.FileUtil;
import com.quavelio.ttkankan.config.StoragePaths;

/**
 * 缓存最新值更新
 */
class CacheSizeUpdater implements Runnable {

	final SettingActivity activity;

	CacheSizeUpdater(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Bytes are divided by 1024 twice; for example, 1,572,864 bytes gives 1.5, which is shown
		// as "1.5M".
		final float cacheSize = FileUtil.getSize(StoragePaths.getCacheDir()) / 1024.0F / 1024.0F;
		activity.clearCacheText.setText(String.format("%.1f", cacheSize) + "M");
	}
}
