/*
 * Finds the subtitle tracks offered for the current video on a background thread, first in the
 * local CaptionListRecord table by file name. For non-playlist sources it then asks the server
 * through DataProxy and caches that list locally. onPreExecute calls the callback's onOpen.
 * doInBackground picks the lookup from the PlaybackSource type and stores the records in
 * captionRecords. onPostExecute publishes the resulting CaptionStatus to the CaptionManager
 * singleton and to onCaptionPicked, and getCaptionList then serves the stored records with an "add
 * caption" entry in front.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.alnolia.phone.data.local.CaptionListRecordDao;
import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.DataProxy;
import com.alnolia.phone.data.PlayListInfo;
import com.alnolia.phone.data.SubtitleEntry;
import com.alnolia.phone.player.IntentPlayItem;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.phone.player.PlaylistSource;
import com.quavelio.app.R;
import com.cyvolio.kankan.player.core.KankanControllerViewLarge;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理字幕业务逻辑类
 * 先查询数据库，如果数据库里面没有该字幕则从服务器下载
 */
public class CaptionLoadTask extends AsyncTask<Void, String, CaptionStatus> {

	/**
	 * resourceHash, resourceKey and subtitleSession are filled only for non-playlist sources and
	 * form the server request.
	 */
	private String resourceHash = null;
	private String resourceKey = null;
	private String fileName = null;
	private String subtitleSession;
	/**
	 * Written on the background thread, and only when a lookup finds records; until then
	 * getCaptionList returns null.
	 */
	private List<CaptionListRecord> captionRecords;

	private Context context;
	private KankanControllerViewLarge.CaptionCallback listener;

	private CaptionListRecordDao captionDao;

	private PlaybackSource player;

	public CaptionLoadTask(Context context, PlaybackSource item,
			KankanControllerViewLarge.CaptionCallback callback) {
		this.context = context;
		this.player = item;
		this.listener = callback;
		captionDao = new CaptionListRecordDao();
	}

	@Override
	protected void onPreExecute() {
		listener.onOpen();
	}

	@Override
	protected CaptionStatus doInBackground(Void... params) {
		CaptionStatus status;
		if (player == null) {
			status = CaptionStatus.Load_Fail;
		} else if (player instanceof PlaylistSource) {
			// In a playlist only an IntentPlayItem supplies the file name; otherwise the database
			// is queried with a null name. Playlists never fall back to the server.
			PlayItem item = player.getCurrent();
			if (item instanceof IntentPlayItem)
				fileName = item.getTitle();
			status = loadVideoCaptions();
		} else {
			// area and director become the two server lookup values, and name becomes the file
			// name the records are stored under.
			Album album = player.getMovieInfo();
			resourceHash = album.area;
			resourceKey = album.director;
			fileName = album.name;
			subtitleSession = null;
			status = loadCaptionsWithFallback();
		}
		return status;

	}

	@Override
	protected void onPostExecute(CaptionStatus result) {
		applyStatus(result);
	}

	/**
	 * 从库中获取对应filename的字幕列表
	 */
	private CaptionStatus loadVideoCaptions() {
		if (captionDao == null)
			return CaptionStatus.Load_Fail;

		List<CaptionListRecord> caps = captionDao
				.getVideoCaptionByName(fileName);
		if (caps != null && caps.size() > 0) {
			this.captionRecords = caps;
			return CaptionStatus.Load_Success;
		} else {
			return CaptionStatus.No_Captions;
		}
	}

	/**
	 * 本地库，或者网络
	 */
	private CaptionStatus loadCaptionsWithFallback() {
		if (captionDao == null)
			return CaptionStatus.Load_Fail;

		List<CaptionListRecord> caps = captionDao
				.getVideoCaptionByName(fileName);

		if (caps != null && caps.size() > 0) {
			this.captionRecords = caps;
			return CaptionStatus.Load_Success;
		}

		caps = downloadCaptions();

		if (caps != null && caps.size() > 0) {
			this.captionRecords = caps;
			return CaptionStatus.Load_Success;
		} else {
			return CaptionStatus.No_Captions;
		}
	}

	/**
	 * 从网络获取字幕列表
	 */
	private List<CaptionListRecord> downloadCaptions() {

		List<CaptionListRecord> result = new ArrayList<CaptionListRecord>();

		PlayListInfo playList = DataProxy.getInstance().getSubtitles(
				this.resourceHash, this.resourceKey, this.subtitleSession);

		// A null or empty server answer returns the empty list and leaves cached rows untouched.
		if (playList == null || playList.items.length == 0) {
		} else {

			// Rows for this file name are deleted before the new list is inserted, so the table
			// holds only the latest server list for the name; result is still empty at this log.
			int rowCount = captionDao.deleteBy("filename", fileName);
			Log.d("caption", "删除行数=" + rowCount + ",现有行数=" + result.size());

			for (SubtitleEntry item : playList.items) { // 把字幕列表全部缓存到数据库
				CaptionListRecord svr = new CaptionListRecord();
				item.filename = fileName;
				svr.filename = item.filename;
				svr.scid = item.scid;
				svr.surl = item.surl;
				svr.sname = item.sname;
				svr.language = item.language;
				// New records start unselected and not downloaded.
				svr.isSelected = 0;
				svr.isDownloaded = 0;
				captionDao.saveCaptions(svr);

				result.add(svr);
			}

			Log.d("caption", "现有行数=" + result.size());

		}

		return result;

	}

	/**
	 * Prepends a placeholder whose sname is the add_caption string and whose scid is null, unless
	 * the first record already has that name, so repeated calls add it once. This changes the
	 * stored list itself.
	 */
	public List<CaptionListRecord> getCaptionList() {

		String addCaptionString = context.getString(R.string.add_caption);

		if (this.captionRecords != null && this.captionRecords.size() > 0) {
			if (this.captionRecords.get(0).sname.equals(addCaptionString)) {
				return captionRecords;
			} else {

				CaptionListRecord defalt = new CaptionListRecord();
				defalt.filename = fileName;
				defalt.sname = addCaptionString;
				defalt.scid = null;
				if (captionRecords != null)
					captionRecords.add(0, defalt);
				return captionRecords;
			}
		} else {
			CaptionListRecord defalt = new CaptionListRecord();
			defalt.filename = fileName;
			defalt.sname = addCaptionString;
			defalt.scid = null;
			if (captionRecords != null)
				captionRecords.add(0, defalt);
			return captionRecords;
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute; the status is stored in CaptionManager before the
	 * listener is told.
	 */
	protected void applyStatus(CaptionStatus result) {
		CaptionManager.getInstance().setStatus(result);
		listener.onCaptionPicked(result);
	}

}
