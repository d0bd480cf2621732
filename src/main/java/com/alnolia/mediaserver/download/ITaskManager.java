/*
 * Binder interface to the download task manager: it creates, starts, pauses and removes tasks and
 * reads their TaskInfo snapshots. As in IMediaServer.Stub, the Stub registers itself under
 * DESCRIPTOR, and asInterface only finds a local object. A caller therefore always holds the
 * implementation directly, not a proxy.
 */
package com.alnolia.mediaserver.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The media server's download task manager, as its binder interface. MediaServer runs in the
 * app's own process, so asInterface hands out the local object itself.
 */
public interface ITaskManager extends IInterface {

	/**
	 * Base of the implementation the service returns (TaskManager).
	 */
	abstract class Stub extends Binder implements ITaskManager {
		/**
		 * Must be the same in attachInterface and queryLocalInterface; a different string makes
		 * asInterface return null.
		 */
		private static final String DESCRIPTOR = "com.alnolia.mediaserver.download.ITaskManager";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The task manager behind a binder of this process; null for null or a binder of another
		 * process.
		 */
		public static ITaskManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			// Also null when the binder holds an object under this descriptor that is not an
			// ITaskManager.
			return local instanceof ITaskManager ? (ITaskManager) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** Creates a task downloading webSource as mediaName (the URL's extension is added); 0 on success. */
	int createTask(String webSource, String mediaName, boolean onlyList) throws RemoteException;

	/** Starts or resumes a task; 0 on success. */
	int startTask(long taskId) throws RemoteException;

	/** Pauses a task. */
	void stopTask(long taskId) throws RemoteException;

	/** Removes a task, with its file when needDeFile is set. */
	void destroyTask(long taskId, boolean needDeFile) throws RemoteException;

	/** Adds another server to download a task from. */
	void addServerResource(long taskId, String strSrvUrl) throws RemoteException;

	TaskInfo getTaskInfoById(long taskId) throws RemoteException;

	TaskInfo getTaskInfoByUrl(String webSource) throws RemoteException;

	TaskInfo[] getTasks() throws RemoteException;

	long getTaskIdByUrl(String webSource) throws RemoteException;
}
