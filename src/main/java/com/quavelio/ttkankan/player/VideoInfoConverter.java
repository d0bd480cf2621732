/*
 * Converts VideoInfo records into the Album, Season, Episode and Segment structure the player
 * uses. fromVideoInfoList builds one Season per non-null record, or hands a single record to
 * fromVideoInfo when index 0 is type 1 or 6. Both map the record type to an album type, give the
 * album an int id through albumId, and use applySources to turn each record's resource string into
 * segments via parseUrlMap. All methods are static and share no state apart from the marker
 * string.
 */
package com.quavelio.ttkankan.player;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoConverter {

	/**
	 * parseUrlMap rewrites any resource string that contains this marker before it splits the
	 * string.
	 */
	private static String marker = "%!d(MISSING)|%!s(MISSING)";

	public static Album fromVideoInfoList(ArrayList<VideoInfo> videoInfoList,
			String videoName) {
		// Null is returned for a null list or a list holding only nulls; first is the first
		// non-null record and sets the album id and type.
		if (videoInfoList == null) {
			return null;
		}
		VideoInfo first = null;
		for (VideoInfo entry : videoInfoList) {
			if (entry != null) {
				first = entry;
				break;
			}
		}
		if (first == null) {
			return null;
		}
		// When index 0 is type 1 or 6, only that record is converted and the rest of the list is
		// dropped; fromVideoInfo then also returns null if videoName is null.
		if (videoInfoList.get(0) != null
				&& (videoInfoList.get(0).getType() == 1 || videoInfoList.get(0)
						.getType() == 6)) {
			return fromVideoInfo(videoInfoList.get(0), videoName);
		}
		// The album is sized to the whole list, nulls included, so slots for null entries are
		// never set.
		Album album = new Album(videoInfoList.size());
		album.director = null;
		album.score = 1;
		album.isFree = false;
		album.id = albumId(first.getVideoID());
		// Types map as follows: 0 becomes 102; 3, 4, 5 and 7 become 2; 6 becomes 1; any other type
		// keeps its number. For example, a first record of type 4 gives album.type 2.
		if (first.getType() == 0) {
			album.type = 102;
		} else if ((first.getType() == 3)
				|| (first.getType() == 4)
				|| (first.getType() == 5)
				|| (first.getType() == 7)) {
			album.type = 2;
		} else if (first.getType() == 6) {
			album.type = 1;
		} else {
			album.type = first.getType();
		}
		// && binds tighter than ||, so type 2 takes videoName only when it is non-empty, while
		// types 3, 4, 5 and 7 take videoName as it is; every other type gets an empty name.
		if (!TextUtils.isEmpty(videoName)
				&& first.getType() == 2
				|| first.getType() == 3
				|| first.getType() == 4
				|| first.getType() == 5
				|| first.getType() == 7) {
			album.name = videoName;
		} else {
			album.name = "";
		}
		for (int i = 0; i < videoInfoList.size(); i++) {
			VideoInfo info = videoInfoList.get(i);
			if (info != null) {
				String director = info.getScreenshotsUrl() == null ? ""
						: info.getScreenshotsUrl();
				String title = info.getTitle() == null ? "" : info.getTitle();
				int tag = info.getDuration();
				String coverUrl = info.getTitle() == null ? "" : info
						.getTitle();

				String resUrl = videoInfoList.get(i).getResUrl();
				Season season = new Season(1);
				season.subtitle = String.valueOf(false);
				season.director = director;
				// The id is the list index, so with a null at index 1 the seasons get ids 0 and 2.
				season.id = i;
				season.enabled = true;
				season.finished = false;
				season.title = title;
				season.actors = null;
				// The duration is kept as a decimal string, and showEpisode in the fragment parses
				// it back with Integer.valueOf.
				season.tag = String.valueOf(tag);
				season.coverUrl = coverUrl;
				applySources(resUrl, season);
				album.setSeason(season, i);
			}

		}
		return album;
	}

	/**
	 * Returns null if either argument is null. The single record is wrapped in a one-item list, so
	 * the loop runs once and makes one Season with id 0 and an empty coverUrl, and the album name
	 * is always videoName.
	 */
	public static Album fromVideoInfo(VideoInfo videoInfo, String videoName) {
		if (videoInfo == null || videoName == null) {
			return null;
		}
		List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
		videoInfoList.add(videoInfo);
		Album album = new Album(videoInfoList.size());
		album.director = null;
		album.score = 1;
		album.isFree = false;
		album.id = albumId(videoInfo.getVideoID());

		if (videoInfoList.get(0).getType() == 0) {
			album.type = 102;
		} else if ((videoInfoList.get(0).getType() == 3)
				|| (videoInfoList.get(0).getType() == 4)
				|| (videoInfoList.get(0).getType() == 5)
				|| (videoInfoList.get(0).getType() == 7)) {
			album.type = 2;
		} else if (videoInfoList.get(0).getType() == 6) {
			album.type = 1;
		} else {
			album.type = videoInfoList.get(0).getType();
		}
		album.name = videoName;

		for (int i = 0; i < videoInfoList.size(); i++) {
			VideoInfo info = videoInfoList.get(i);
			if (videoInfo != null) {
				String director = info.getScreenshotsUrl() == null ? ""
						: videoInfo.getScreenshotsUrl();
				String title = info.getTitle() == null ? "" : videoInfo
						.getTitle();
				int tag = info.getDuration();
				String coverUrl = "";

				String resUrl = info.getResUrl();
				Season season = new Season(1);
				season.subtitle = String.valueOf(false);
				season.director = director;
				season.id = i;
				season.enabled = true;
				season.finished = false;
				season.title = title;
				season.actors = null;
				season.tag = String.valueOf(tag);
				season.coverUrl = coverUrl;
				applySources(resUrl, season);
				album.setSeason(season, i);
			}
		}
		return album;

	}

	/**
	 * Puts one Episode at slot 0 of the season with one Segment per map entry, in the map's
	 * ascending key order; each segment's index is its digit key.
	 */
	private static void applySources(String sources, Season season) {
		SparseArray<String> urlMap = parseUrlMap(sources);
		season.setEpisode(new Season.Episode(urlMap.size()), 0);
		for (int i = 0; i < urlMap.size(); i++) {
			Season.Episode.Segment segment = new Season.Episode.Segment();
			segment.index = urlMap.keyAt(i);
			segment.url = urlMap.get(segment.index);
			season.episodes[0].setSegment(segment, i);
		}
	}

	/**
	 * Always returns a map, which is empty for null or empty input.
	 */
	public static SparseArray<String> parseUrlMap(String sources) {
		SparseArray<String> urlMap = new SparseArray<String>();
		if (!TextUtils.isEmpty(sources)) {
			Logger2.log("TransferDataUtils", "服务器返回数据" + sources);
			// With the marker present, everything before the first "http" is dropped and "1|" is
			// prefixed, so that text gets key 1.
			if (sources.contains(marker)) {
				int index = sources.indexOf("http");
				if (index >= 0) {
					sources = sources.substring(index);
				}
				sources = "1|" + sources;
			}
			String[] parts = sources.split(";");
			for (String part : parts) {
				int divider = part.indexOf("|");
				// Each ';'-separated part is keyed by its first character, and only digits are
				// kept, so keys run from 0 to 9. The value is the text after the first '|', or the
				// whole part when there is no '|' because indexOf returns -1. For example,
				// "1|u1;2|u2" gives {1: u1, 2: u2}. SparseArray keeps its keys sorted, and a
				// repeated key replaces the earlier value.
				String key = part.substring(0, 1);
				if (!TextUtils.isEmpty(key) && Character.isDigit(key.charAt(0))) {
					urlMap.append(Integer.parseInt(part.substring(0, 1)),
							part.substring(divider + 1));
				}
			}
		}
		return urlMap;
	}

	/**
	 * A digit-only ID that fits in an int is the album id itself. Any other ID uses its hash code.
	 */
	public static int albumId(String videoId) {
		// For example, "12345" gives 12345, while "99999999999" is digits only but overflows int,
		// so it falls to the hash code.
		if (isNumeric(videoId)) {
			try {
				return Integer.parseInt(videoId);
			} catch (NumberFormatException e) {
				// past the int range: the hash code, as for other IDs
			}
		}
		return videoId.hashCode();
	}

	/**
	 * True when every character passes Character.isDigit; the scan stops at the first one that
	 * fails.
	 */
	public static boolean isNumeric(String str) {
		boolean isNumeric = true;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				isNumeric = false;
				break;
			}
		}
		return isNumeric;
	}
}
