/*
 * Binder interface for a client of the media server, giving its download task manager and its
 * local HTTP port. Stub attaches itself under DESCRIPTOR, and asInterface finds that object
 * through queryLocalInterface. No proxy exists, so a binder from another process yields null.
 */
package com.alnolia.mediaserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alnolia.mediaserver.download.ITaskManager;

/**
 * What a bound client asks of MediaServer. The service runs in the app's own process, so
 * asInterface hands out the local object itself.
 */
public interface IMediaServer extends IInterface {

	/**
	 * Base of the service's binder (MediaServer.mBinder).
	 */
	abstract class Stub extends Binder implements IMediaServer {
		/**
		 * The key that attachInterface stores and queryLocalInterface looks up; both must use this
		 * same string.
		 */
		private static final String DESCRIPTOR = "com.alnolia.mediaserver.IMediaServer";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The server behind a binder of this process; null for null or a binder of another
		 * process.
		 */
		public static IMediaServer asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			return local instanceof IMediaServer ? (IMediaServer) local : null;
		}

		@Override
		public IBinder asBinder() {
			// Returns the stub itself, which is the object asInterface hands back.
			return this;
		}
	}

	ITaskManager getTaskManager() throws RemoteException;

	/** Port of the server's local HTTP listener; 0 while it has none. */
	int getHttpListenPort() throws RemoteException;
}
