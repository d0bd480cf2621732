/*
 * Runs a synchronous, one-shot series of callbacks for a video source: a null source gives
 * onNoSource; otherwise onPrepared comes first, then onError(0) for an empty path or onStarted for
 * a non-empty one. Every callback runs on the caller's thread before start returns, and a second
 * start does nothing until reset.
 */
package com.cyvolio.kankan.player.floatview;

import android.content.Context;
import android.text.TextUtils;

public class PrepareTask {
    /**
     * Set even when the callback is null, so a start with a null callback still uses up the run.
     */
    private boolean started;
    private Context context;
    private VideoInfo2 source;

    public interface PrepareCallback {
        void onPrepared();
        void onNoSource();
        void onStarted();
        void onError(int errCode);
    }

    public PrepareTask(Context context, VideoInfo2 source){
        this.context = context;
        this.source = source;
    }

    public void start(PrepareCallback callback){
        if(!started){
            started = true;
            if(source == null){
                if(callback != null){
                    callback.onNoSource();
                }
            }else{
                if(callback != null){
                    callback.onPrepared();
                }

                if(TextUtils.isEmpty(source.getPath())){
                    if(callback != null){
                        callback.onError(0);
                    }
                }else{
                    if(callback != null){
                        callback.onStarted();
                    }
                }
            }
        }
    }

    public void reset(){
        started = false;
    }
}
