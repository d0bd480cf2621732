/*
 * Runs a native HTTP media server inside an Android service and gives bound clients a binder for
 * download tasks and the listening port. onCreate initialises the native server on port 8080 with
 * the external storage root, then starts a thread that blocks in the native run loop; onDestroy
 * shuts it down with fini. A receiver for media-mounted broadcasts reloads download data whenever
 * external storage appears, and it is registered and unregistered alongside the server.
 */
package com.alnolia.mediaserver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.alnolia.mediaserver.download.ITaskManager;
import com.alnolia.mediaserver.download.TaskManager;
import com.alnolia.mediaserver.downloadengine.DownloadEngine;

public class MediaServer extends Service {
    
    private static final int PORT = 8080;
    
    /**
     * Static, so the thread holds no reference to a service instance; it only enters the blocking
     * native loop.
     */
    private static final Runnable mServerLoop = new Runnable() {

        @Override
        public void run() {
        	MediaServer.run();
        }
    };
    
    private final IMediaServer.Stub mBinder = new IMediaServer.Stub() {

        // Created once per service instance, so every client bound to that instance shares the
        // same task manager and its cache.
        private ITaskManager mTaskManager = new TaskManager();

        @Override
        public ITaskManager getTaskManager() throws RemoteException {
            return mTaskManager;
        }

        @Override
        public int getHttpListenPort() throws RemoteException {
            return MediaServer.getHttpListenPort();
        }
    };
    
    @Override
    public void onCreate() {
        super.onCreate();

        // init must run before the loop thread starts, since run works on the server it sets up;
        // its return value is ignored.
        init(PORT, Environment.getExternalStorageDirectory().getPath());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media-mounted broadcasts carry a file: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("file");
        registerReceiver(mMediaMountedReceiver, filter);
        
        new Thread(mServerLoop).start();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mMediaMountedReceiver);
        fini();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the service, it is not recreated until it is started or
        // bound again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static int init(int nListenPort, String extStoragePath) {
        return NativeMediaServer.init(nListenPort, extStoragePath);
    }
    
    private static void fini() {
        NativeMediaServer.fini();
    }

    static void run() {
        NativeMediaServer.run();
    }

    static int getHttpListenPort() {
        return NativeMediaServer.getHttpListenPort();
    }

    private final BroadcastReceiver mMediaMountedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadEngine.loadDataFromExternalStorage(context);
        }
    };
}
