/*
 * Despite the tracking name, the background work caches the image of each NET-sourced creative in
 * an ad through AdCacheManager. Afterwards it reports the id given to setTarget to a callback on
 * the main thread. setTarget should be called before executeTask, or no callback fires. Like the
 * other tasks, it is placed on the shared thread pool on newer platforms.
 */
package com.alnolia.phone.advertisement.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.data.ads.AdInfo.AdCreative;
import com.alnolia.phone.data.ads.AdInfo.AdOrigin;

public class AdTrackingTask extends AsyncTask<AdInfo, Void, Void> {

	public static interface TrackingCallback {

		void onResult(String tag);
	}

	public static enum EventType {

		DOWN, CLICK, START, END
	}

	private Context context;
	private TrackingCallback callback;
	private String adId;

	private Logger logger = Logger.getLogger(AdTrackingTask.class);

	public AdTrackingTask(Context context) {
		this.context = context;
	}

	/**
	 * The id is not used in the background work; it is only echoed back to the callback.
	 */
	public void setTarget(String id, TrackingCallback callback) {
		this.adId = id;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(AdInfo... params) {
		return runTracking(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		notifyDone(result);
	}

	protected Void runTracking(AdInfo... params) {
        // Only the first AdInfo argument is processed.
        if(params!=null&&params[0]!=null && params.length>0){
            if(params[0].creatives!=null){
                // One try block wraps the whole loop, so an exception from any creative stops
                // caching the remaining ones and is only logged.
                try{
                    for(AdCreative creative : params[0].creatives){
                        if(creative.source == AdOrigin.NET){
                            AdCacheManager.getInstance().cacheImage(context, creative.imageUrl);
                        }
                    }
                }catch (Exception e) {
                    logger.e(e.toString());
                }
            }
        }
        return null;
    }
	
	protected void notifyDone(Void result) {
		if (callback != null) {
			// Receives null when setTarget was never called with an id.
			callback.onResult(adId);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void executeTask(AdInfo info) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.execute(info);
		} else {
			super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
		}
	}
}
