/*
 * Wraps one season of an album as an online-only list item for the player. The constructor picks
 * the highest quality level the current episode offers, and every URL getter passes that level to
 * urlOf, which falls back to the default segment and then to the first one. The current episode is
 * the array slot at index, which stays 0, so getUrl and getPartId always speak of the first
 * episode; getPartUrl instead looks an episode up by its number. The download, pause, release and
 * live hooks do nothing here.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.data.local.DownloadVideoInfo;

import java.util.Set;

/**
 * One season of an online album, as an item of MoviePlayList. Its episodes are the parts (part id
 * = episode number); the first one is played. The quality level is a segment index (1 to 4, 0 for
 * a single default segment), starts at the highest one offered and is what getIndex/setIndex read
 * and set (the controllers' quality switch).
 */
class SeasonPlayItem implements PlayItem {

	/** Also read by LocalPlayerItem. */
	final Album movie;
	final Season season;
	/**
	 * Fixed at construction; getProgress returns it unchanged.
	 */
	private final int position;
	/**
	 * Array slot of the current episode; nothing in this class changes it.
	 */
	private int index = 0;
	/**
	 * Segment level passed to urlOf; 0 means the default segment.
	 */
	private int quality = 0;

	/**
	 * position is the item's place in its list, reported as progress.
	 */
	SeasonPlayItem(Album movie, Season season, int position) {
		this.movie = movie;
		this.season = season;
		this.position = position;
		// Runs after season is set and index has its initial value, since getQualities reads the
		// current episode through both. With levels {1, 3} quality becomes 3; with no levels it
		// stays 0.
		Set<Integer> qualities = getQualities();
		if (qualities != null) {
			for (Integer level : qualities) {
				quality = Math.max(quality, level);
			}
		}
	}

	private Season.Episode getCurrentEpisode() {
		// Guards a null array and an out-of-range slot, so an empty season gives null instead of
		// throwing.
		return season.episodes != null && index >= 0 && index < season.episodes.length
				? season.episodes[index] : null;
	}

	private Season.Episode findEpisode(int number) {
		if (season.episodes != null) {
			// Matches on the episode number, not the array slot; null entries are skipped and the
			// first match wins.
			for (Season.Episode episode : season.episodes) {
				if (episode != null && episode.number == number) {
					return episode;
				}
			}
		}
		return null;
	}

	/**
	 * URL of the episode's segment at level, else of its default segment, else of its first one.
	 */
	private static String urlOf(Season.Episode episode, int level) {
		if (episode == null) {
			return null;
		}
		// If level 3 is missing but a default segment exists, the default segment's URL is
		// returned.
		Season.Episode.Segment segment = episode.getSegment(level);
		if (segment == null) {
			segment = episode.getSegment(0);
		}
		if (segment == null && !episode.getSegments().isEmpty()) {
			segment = episode.getSegments().get(0);
		}
		return segment != null ? segment.url : null;
	}

	@Override
	public int getMovieType() {
		return movie.type;
	}

	@Override
	public int getIndex() {
		return quality;
	}

	@Override
	public void setIndex(int index) {
		this.quality = index;
	}

	@Override
	public boolean isDownloadable() {
		return false;
	}

	@Override
	public boolean isPartDownloaded(int partId) {
		return false;
	}

	@Override
	public int getProgress() {
		return position;
	}

	@Override
	public String getPartUrl(int partId) {
		// Part 5 finds the episode numbered 5 wherever it sits in the array.
		return urlOf(findEpisode(partId), quality);
	}

	@Override
	public String getCoverUrl() {
		return season.coverUrl;
	}

	@Override
	public String getTitle() {
		return movie.name;
	}

	/**
	 * The album name, followed by the season title when it has one.
	 */
	@Override
	public String getDisplayTitle() {
		if (season.title == null || season.title.length() == 0) {
			return movie.name;
		}
		return movie.name + " " + season.title;
	}

	@Override
	public String getFilePath() {
		return null;
	}

	@Override
	public boolean isPlayable() {
		return season.enabled && season.hasSegments();
	}

	@Override
	public String getUrl() {
		return urlOf(getCurrentEpisode(), quality);
	}

	@Override
	public int getQuality() {
		return quality;
	}

	/**
	 * Levels 1 to 4 the current part offers; null when it has none of them.
	 */
	@Override
	public Set<Integer> getQualities() {
		Season.Episode episode = getCurrentEpisode();
		if (episode == null) {
			return null;
		}
		Set<Integer> levels = episode.getSegmentKeys();
		// An empty key set becomes null, which the constructor reads as "keep level 0".
		return levels.isEmpty() ? null : levels;
	}

	@Override
	public String getUrlForQuality(int quality) {
		// Unlike getUrl, uses the level asked for and leaves the stored quality unchanged.
		return urlOf(getCurrentEpisode(), quality);
	}

	@Override
	public int getPlayerType() {
		return 1;
	}

	@Override
	public void pause() {
	}

	@Override
	public void release() {
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public boolean isLive() {
		return false;
	}

	@Override
	public DownloadVideoInfo getDownloadInfo() {
		return null;
	}

	@Override
	public Set<Integer> getDownloadedParts() {
		return null;
	}

	@Override
	public boolean isOffline() {
		return false;
	}

	@Override
	public int getMovieId() {
		return movie.id;
	}

	@Override
	public int getPartId() {
		Season.Episode episode = getCurrentEpisode();
		// 0 when the season has no usable first episode.
		return episode != null ? episode.number : 0;
	}

	@Override
	public boolean isSeekable() {
		return true;
	}
}
