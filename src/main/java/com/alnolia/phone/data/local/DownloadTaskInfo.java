/*
 * Holds a snapshot of one download task that is passed between components, not a table row. It is
 * built from a JSON object, from a JSON array string with newArray, from explicit values, or from
 * a Parcel. writeToParcel and CREATOR must agree field by field. TaskState and ErrorCode hold the
 * int codes the state and failedCode fields are compared against.
 */
package com.alnolia.phone.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskInfo implements Parcelable {
	public static long INVALID_TASK_ID = 0;

	/**
	 * Builds tasks in array order. One malformed element or bad JSON makes the whole result null
	 * rather than a partial array, and "[]" gives a zero-length array.
	 */
	public static DownloadTaskInfo[] newArray(String args) {
		DownloadTaskInfo[] tasks = null;
		try {
			JSONArray array = new JSONArray(args);
			tasks = new DownloadTaskInfo[array.length()];
			for (int i = 0; i < array.length(); i++) {
				tasks[i] = new DownloadTaskInfo(array.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tasks = null;
		}
		return tasks;
	}

	/**
	 * The parameter order matches the order writeToParcel writes, which createFromParcel relies
	 * on.
	 */
	public DownloadTaskInfo(long id, int state, String url, String name,
			String fileName, String filePath, long fileSize,
			long downloadedSize, int downloadRate, int failedCode) {
		this.id = id;
		this.state = state;
		this.url = url;
		this.name = name;
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.downloadedSize = downloadedSize;
		this.downloadRate = downloadRate;
		this.failedCode = failedCode;
	}

	public DownloadTaskInfo(String args) throws JSONException {
		this(new JSONObject(args));
	}

	/**
	 * id, fileSize and downloadedSize are read with getString and then parsed with Long.parseLong.
	 * filePath is not read from the JSON and stays null.
	 */
	public DownloadTaskInfo(JSONObject json) throws JSONException {
		this.id = Long.parseLong(json.getString("id"));
		this.state = json.getInt("state");
		this.url = json.getString("url");
		this.fileName = json.getString("fileName");
		// name drops the text after the last dot. "movie.part1.mp4" gives "movie.part1", while
		// "readme" and ".hidden" (dot at position 0) are kept whole.
		int position = fileName.lastIndexOf(".");
		if (position > 0) {
			this.name = fileName.substring(0, position);
		} else {
			this.name = fileName;
		}
		this.fileSize = Long.parseLong(json.getString("fileSize"));
		this.downloadedSize = Long.parseLong(json.getString("downloadedSize"));
		this.downloadRate = json.getInt("downloadRate");
		this.failedCode = json.getInt("failedCode");
	}

	public class TaskState {
		public static final int WAITING = 0;
		public static final int RUNNING = 1;
		public static final int PAUSED = 2;
		public static final int SUCCESS = 3;
		public static final int FAILED = 4;
	}

	public class ErrorCode {
		public static final int SUCCESS = 0;
		public static final int NO_SDCARD = 1;
		public static final int INVALID_PATH = 2;
		public static final int TASK_ALREADY_EXIST = 3;
		public static final int SPACE_NOT_ENOUGH = 4;
	}

	/**
	 * 任务id
	 */
	public long id;

	/**
	 * 任务状态
	 */
	public int state;

	/**
	 * 资源地址
	 */
	public String url;

	/**
	 * 资源名称
	 */
	public String name;

	/**
	 * 下载的文件名称
	 */
	public String fileName;

	/**
	 * 下载的文件存放路径
	 */
	public String filePath;

	/**
	 * 文件大小
	 */
	public long fileSize;

	/**
	 * 下载大小
	 */
	public long downloadedSize;

	/**
	 * 下载速度
	 */
	public int downloadRate;

	/**
	 * 错误代码
	 */
	public int failedCode;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is long, int, four strings, two longs, two ints. Changing it without
	 * changing createFromParcel shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeInt(state);
		out.writeString(url);
		out.writeString(name);
		out.writeString(fileName);
		out.writeString(filePath);
		out.writeLong(fileSize);
		out.writeLong(downloadedSize);
		out.writeInt(downloadRate);
		out.writeInt(failedCode);
	}

	public static final Parcelable.Creator<DownloadTaskInfo> CREATOR = new Parcelable.Creator<DownloadTaskInfo>() {
		public DownloadTaskInfo createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so each read goes to the constructor
			// parameter in the same position as the matching write.
			return new DownloadTaskInfo(in.readLong(), in.readInt(), in
					.readString(), in.readString(), in.readString(), in
					.readString(), in.readLong(), in.readLong(), in.readInt(),
					in.readInt());
		}

		// Lets the Parcelable framework allocate typed arrays, and each slot starts null.
		public DownloadTaskInfo[] newArray(int size) {
			return new DownloadTaskInfo[size];
		}
	};

}
