/*
 * Gives the app one process-wide handle to the media server service. init binds to it with
 * auto-create, and the connection callbacks store or clear the remote interface and notify every
 * registered listener. Until the connection arrives, or after it drops, the getters return null or
 * port 0 instead of failing, and remote errors are printed and swallowed the same way. Play URIs
 * are loopback HTTP addresses built on that port. All listeners must be unregistered before fini,
 * which unbinds.
 */
package com.alnolia.mediaserver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.alnolia.logging.Logger;
import com.alnolia.mediaserver.download.ITaskManager;
import com.alnolia.mediaserver.download.TaskInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

public class MediaServerProxy {
    
    static final Logger LOG = Logger.getLogger(MediaServerProxy.class);
    
    private static MediaServerProxy sInstance = null;

    HashSet<MediaServiceListener> mListeners;
    private Context mContext;
    IMediaServer mMediaServer;
    
    public static void init(Context context) {
        // Expects one init per fini; fini resets the instance to null so init can be called again.
        assert (sInstance == null);
        LOG.info("init.");
        sInstance = new MediaServerProxy(context);
    }
    
    public static void fini() {
        if (sInstance != null) {
            LOG.info("fini.");
            sInstance.close();
        }
        sInstance = null;
    }
    
    public static MediaServerProxy instance() {
        return sInstance;
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.info("service disconnected.");
            // Cleared before listeners run, so getters called from a listener already see the
            // service as gone.
            mMediaServer = null;
            for (MediaServiceListener listener : mListeners) {
                listener.onServiceDisconntected();
            }
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.info("service connected.");
            mMediaServer = IMediaServer.Stub.asInterface(service);
            for (MediaServiceListener listener : mListeners) {
                listener.onServiceConntected();
            }
        }
    };

    public MediaServerProxy(Context context) {
        mContext = context;
        mListeners = new HashSet<MediaServiceListener>();
        Intent service = new Intent(mContext, MediaServer.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the interface arrives later
        // through onServiceConnected, not from this call.
        mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    public void registerListener(MediaServiceListener listener) {
        assert (!mListeners.contains(listener));
        mListeners.add(listener);
    }
    
    public void unregisterListener(MediaServiceListener listener) {
        assert (mListeners.contains(listener));
        mListeners.remove(listener);
    }
    
    public ITaskManager getTaskManager() {
        ITaskManager manager = null;
        if (mMediaServer != null) {
            try {
                manager = mMediaServer.getTaskManager();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return manager;
    }
    
    public int getHttpListenPort() {
        int port = 0;
        if (mMediaServer != null) {
            try {
                port = mMediaServer.getHttpListenPort();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return port;
    }
    
    public Uri getPlayURI(String virtualPath) {
        Uri uri = null;
        int port = getHttpListenPort();
        if (port != 0) {
            if (!virtualPath.startsWith("/")) {
                virtualPath = String.format(Locale.US, "/%s", virtualPath);
            }
            uri = Uri.parse(String.format(Locale.US, "http://127.0.0.1:%d%s", port, virtualPath));
        }
        return uri;
    }
    
    public Uri getPlayURI(File file) {
        // Keeps "/" unescaped so only the path segments are encoded; "/sdcard/My Movie.mp4"
        // becomes "/sdcard/My%20Movie.mp4".
        String virtualPath = Uri.encode(file.getAbsolutePath(), "/");
        return getPlayURI(virtualPath);
    }
    
    public Uri getPlayURI(TaskInfo task) {
        // Task id 7 with file "a b.mp4" maps to "/.movies/7/a%20b.mp4".
        String virtualPath = String.format("/.movies/%d/%s", task.id, Uri.encode(task.fileName));
        return getPlayURI(virtualPath);
    }
    
    public String getVirtualPath(TaskInfo task) {
        // Same layout as the task play URI, but with the file name left unencoded.
        return "/.movies/" + task.id + "/" + task.fileName;
    }
    
    private void close() {
        // Expects every listener to have been unregistered already.
        assert (mListeners.isEmpty());
        LOG.info("close.");
        mMediaServer = null;
        mContext.unbindService(mServiceConnection);
    }

    public interface MediaServiceListener {

        void onServiceDisconntected();

        void onServiceConntected();
    }
}
