/*
 * A download task snapshot that can cross a binder as a Parcelable. It adds to DownloadTaskInfo
 * only its two constructors, a JSON list parser and CREATOR. CREATOR reads the fields back in the
 * order the ten-argument constructor takes them.
 */
package com.alnolia.mediaserver.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnolia.phone.data.local.DownloadTaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A download task as the media server's task manager hands it out: the same snapshot as
 * DownloadTaskInfo (id, state, url, name, fileName, filePath, sizes, rate, failedCode), parcelled
 * in the same order.
 */
public class TaskInfo extends DownloadTaskInfo {

	public TaskInfo(long id, int state, String url, String name,
			String fileName, String filePath, long fileSize,
			long downloadedSize, int downloadRate, int failedCode) {
		super(id, state, url, name, fileName, filePath, fileSize, downloadedSize, downloadRate, failedCode);
	}

	public TaskInfo(JSONObject json) throws JSONException {
		super(json);
	}

	/**
	 * Parses the engine's JSON task list; null when any element fails to parse.
	 */
	public static TaskInfo[] newArray(String args) {
		TaskInfo[] tasks = null;
		try {
			JSONArray array = new JSONArray(args);
			// The array is sized up front, so a failure partway through leaves it partly filled.
			// The catch then throws all of it away.
			tasks = new TaskInfo[array.length()];
			for (int i = 0; i < array.length(); i++) {
				tasks[i] = new TaskInfo(array.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// All or nothing: one bad element also drops the tasks already parsed.
			tasks = null;
		}
		return tasks;
	}

	public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
		public TaskInfo createFromParcel(Parcel in) {
			// Reads id, state, url, name, fileName, filePath, fileSize, downloadedSize,
			// downloadRate and failedCode. This must stay in the order the parent writes them, or
			// every later field shifts.
			return new TaskInfo(in.readLong(), in.readInt(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt(),
					in.readInt());
		}

		public TaskInfo[] newArray(int size) {
			return new TaskInfo[size];
		}
	};
}
