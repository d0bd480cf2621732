/*
 * Converts server response objects into the Category, RecordList, Keyword and Album models used by
 * the player. Stream lists become albums by sorting entries by part id, grouping them into one
 * season per part and turning each entry's resolution into a quality level from 0 to 4. Series
 * pages become one single-segment season per video, and product catalogs replace each season's
 * episode with catalog streams. The methods are static, share only a comparator, and some of them
 * change the objects passed in.
 */
package com.alnolia.phone.player;

import android.text.TextUtils;

import com.alnolia.data.MovieType;
import com.alnolia.logging.Log;
import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Category;
import com.alnolia.phone.data.ChannelList;
import com.alnolia.phone.data.ChoiceGroup;
import com.alnolia.phone.data.Homepage;
import com.alnolia.phone.data.Keyword;
import com.alnolia.phone.data.MediaInfo;
import com.alnolia.phone.data.PlayInfo;
import com.alnolia.phone.data.ProductCatalog;
import com.alnolia.phone.data.ProductStatus;
import com.alnolia.phone.data.RecordList;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.data.StreamInfo;
import com.alnolia.phone.data.StreamList;
import com.alnolia.phone.data.VideoInfo2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayerDataMapper {

	private static Comparator<StreamList.StreamEntry> entryComparator = new PartIdComparator();

	/**
	 * build {@link Category}
	 */
	public static Category buildFilterPanel(MediaInfo info) {
		// info.genres must hold at least three entries, since the order group reads indexes 0 to 2
		// without checks.
		if (info == null) return null;

		Category category = new Category();

		// set up order
		category.cover = new ChoiceGroup();
		category.cover.title = "order";
		category.cover.key = "排序";
		// Unlike the three filter groups below, the order group gets no preselected choice.
		category.cover.choices = new ChoiceGroup.Choice[3];

		category.cover.choices[0] = new ChoiceGroup.Choice();
		category.cover.choices[0].value = info.genres[0].duration;
		category.cover.choices[0].name = String.valueOf(info.genres[0].code);

		category.cover.choices[1] = new ChoiceGroup.Choice();
		category.cover.choices[1].value = info.genres[1].duration;
		category.cover.choices[1].name = String.valueOf(info.genres[1].code);

		category.cover.choices[2] = new ChoiceGroup.Choice();
		category.cover.choices[2].value = info.genres[2].duration;
		category.cover.choices[2].name = String.valueOf(info.genres[2].code);

		// set up filter panels
		category.covers = new ChoiceGroup[3];

		// category
		category.covers[0] = new ChoiceGroup();
		category.covers[0].title = "category";
		category.covers[0].key = "类型";
		category.covers[0].choices = new ChoiceGroup.Choice[info.links.length];
		for (int i = 0; i < category.covers[0].choices.length; i++) {
			category.covers[0].choices[i] = new ChoiceGroup.Choice();
			category.covers[0].choices[i].value = info.links[i].duration;
			category.covers[0].choices[i].name = String.valueOf(info.links[i].code);
		}

		// Each filter group preselects its first choice only when it has one; an empty array
		// leaves the group with no selection.
		if (category.covers[0].choices.length > 0) category.covers[0].choices[0].selected = true;
		if (category.covers[0].choices.length > 0) category.covers[0].setSelected(category.covers[0].choices[0]);

		// area
		category.covers[1] = new ChoiceGroup();
		category.covers[1].title = "area";
		category.covers[1].key = "地区";
		category.covers[1].choices = new ChoiceGroup.Choice[info.sections.length];
		for (int i = 0; i < category.covers[1].choices.length; i++) {
			category.covers[1].choices[i] = new ChoiceGroup.Choice();
			category.covers[1].choices[i].value = info.sections[i].duration;
			category.covers[1].choices[i].name = String.valueOf(info.sections[i].code);
		}

		if (category.covers[1].choices.length > 0) category.covers[1].choices[0].selected = true;
		if (category.covers[1].choices.length > 0) category.covers[1].setSelected(category.covers[1].choices[0]);

		// year
		category.covers[2] = new ChoiceGroup();
		category.covers[2].title = "year";
		category.covers[2].key = "年份";
		category.covers[2].choices = new ChoiceGroup.Choice[info.episodes.length];
		for (int i = 0; i < category.covers[2].choices.length; i++) {
			category.covers[2].choices[i] = new ChoiceGroup.Choice();
			category.covers[2].choices[i].value = info.episodes[i].duration;
			category.covers[2].choices[i].name = String.valueOf(info.episodes[i].code);
		}

		if (category.covers[2].choices.length > 0) category.covers[2].choices[0].selected = true;
		if (category.covers[2].choices.length > 0) category.covers[2].setSelected(category.covers[2].choices[0]);

		return category;
	}

	/**
	 * build {@link RecordList}
	 */
	public static RecordList buildPageResult(ChannelList input, int page, int pageSize) {
		if (input == null) return null;

		RecordList output = new RecordList();
		output.total = input.total;
		output.page = page;
		// Ceiling division: 45 items at 10 per page give 5 pages, 40 give 4; a pageSize of 0
		// throws ArithmeticException.
		output.pageCount = (input.total % pageSize == 0) ? input.total / pageSize : input.total / pageSize + 1;
		output.pageSize = pageSize;

		output.items = new Keyword[input.programs.length];
		for (int i = 0; i < output.items.length; i++) {
			Keyword keyword = new Keyword();

			ChannelList.Program def = input.programs[i];
			keyword.code = def.code;
			keyword.name = def.name;
			keyword.url = def.url;
			keyword.rating = def.rating;
			keyword.genre = def.genre;
			keyword.count = def.year;
			// Fields shift between models here: count takes the year and type takes the episodes
			// value.
			keyword.type = def.episodes;
			output.items[i] = keyword;
		}

		return output;
	}

	/**
	 * Linear search returning the first season with that id, or null.
	 */
	private static Season findCategoryById(List<Season> categories, int id) {
		for (Season category : categories) {
			if (category.id == id) return category;
		}

		return null;
	}

	/**
	 * build {@link Album} from {@link StreamList}
	 */
	public static Album buildMovieInfo(StreamList input, Keyword source, PlayInfo playInfo, boolean isCurrentTry, String episodesTitle) {
		// source and playInfo are read without null checks, so only input may be null.
		if (input == null) return null;

		// sorted by partId
		if (input.entries.length > 0) {
			// Arrays.asList is backed by the array, so this sorts input.entries in place; the
			// stable sort keeps entries of one part in their original order.
			Collections.sort(Arrays.asList(input.entries), entryComparator);
		}

		Album output = new Album();
		List<Season> seasons = new ArrayList<Season>();
		// Keyed by partId in insertion order, which after sorting is ascending part order; it
		// collects every segment of a part across entries.
		Map<Integer, List<Season.Episode.Segment>> segmentMap = new LinkedHashMap<Integer, List<Season.Episode.Segment>>();

		output.id = source.code;
		output.type = source.type;
		output.name = source.name;
		output.score = source.score;
		output.isFree = false;
		output.count = playInfo.count;

		for (int i = 0; i < input.entries.length; i++) {
			StreamList.StreamEntry entry = input.entries[i];

			// In trial mode kind 1 entries have a fixed substring in their name replaced; outside
			// trial mode kind 2 entries are dropped entirely.
			if (isCurrentTry && entry.kind == 1) {
				if (entry.name.contains("全集")) {
					entry.name = entry.name.replace("全集", "试看");
				}
			}

			if (isCurrentTry == false && entry.kind == 2) {
				Log.v("");
				continue;
			}

			// Only the first entry of a part creates its season, so subtitle, cover name and
			// enabled state come from that entry; later entries of the part only add segments.
			Season category = findCategoryById(seasons, entry.partId);
			List<Season.Episode.Segment> segments = segmentMap.get(entry.partId);
			if (category == null) {
				// season
				category = new Season(1);

				Season.Episode episode = new Season.Episode(1);

				if (entry.kind == 2) {
					// subtitle
					category.subtitle = "true";
				} else {
					category.subtitle = "false";
				}
				category.id = entry.partId;
				category.title = "";
				category.coverUrl = entry.name;
				category.enabled = (entry.lockState == 0);

				episode.index = 0;
				// episode index
				episode.number = entry.partId;
				episode.name = episodesTitle;

				// A one-segment placeholder episode; the second pass replaces it with one sized to
				// the part's segments.
				category.setEpisode(episode, 0);
				seasons.add(category);
			}

			// create if not found
			if (segments == null) segments = new ArrayList<Season.Episode.Segment>();

			Season.Episode.Segment segment = new Season.Episode.Segment();

			// quality level by resolution
			switch (entry.resolution) {

			// Resolutions map onto the PlayItem quality range: 320 to 1, 480 to 2, 720 to 3, 1080
			// to 4, and anything else to 0.
			case 320:
				segment.index = 1;
				break;

			case 480:
				segment.index = 2;
				break;

			case 720:
				segment.index = 3;
				break;

			case 1080:
				segment.index = 4;
				break;

			default:
				segment.index = 0;
				break;
			}

			// Trial mode plays entry.trialUrl for every segment instead of entry.url.
			if (isCurrentTry) {
				// assign try url
				segment.url = entry.trialUrl;
			} else {
				segment.url = entry.url;
			}

			segments.add(segment);
			segmentMap.put(entry.partId, segments);
		}

		// assign segments
		Integer[] indexArr = segmentMap.keySet().toArray(new Integer[0]);
		// Worked example: entries with partIds 2, 1, 1 and resolutions 720, 320, 1080 sort to 1,
		// 1, 2 and yield season 1 with segments at levels 1 and 4 and season 2 with one segment at
		// level 3.
		for (int i = 0; i < indexArr.length; i++) {
			int categoryId = indexArr[i];
			Season category = findCategoryById(seasons, categoryId);

			List<Season.Episode.Segment> segments = segmentMap.get(categoryId);

			// Every key in segmentMap has a season, since both are created for the same entries,
			// so category is not null here.
			Season.Episode episodeTemplate = category.episodes[0];
			// Index, number and name are copied from the placeholder into an episode sized to the
			// segment count.
			Season.Episode episode = new Season.Episode(segments.size());
			episode.index = episodeTemplate.index;
			episode.number = episodeTemplate.number;
			episode.name = episodeTemplate.name;

			for (int j = 0; j < segments.size(); j++) {
				episode.setSegment(segments.get(j), j);
			}

			category.setEpisode(episode, 0);
		}

		output.seasons = seasons.toArray(new Season[0]);

		return output;
	}

	/**
	 * build {@link Keyword}
	 */
	public static Keyword buildVideoMeta(PlayInfo playInfo) {
		if (playInfo == null) return null;

		Keyword info = new Keyword();
		info.code = playInfo.detail.id;
		// position fills the type field, and ratio below is scaled down by 100, so 85 becomes
		// 0.85.
		info.type = playInfo.position;
		info.count = playInfo.count;
		info.name = playInfo.detail.title;
		info.score = 2;
		info.ratio = playInfo.ratio / 100.0;
		info.year = String.valueOf(playInfo.detail.year);
		// rating
		info.rating = Double.valueOf(playInfo.detail.rating);
		info.name = playInfo.detail.title;
		// actors
		info.actorsLabel = "演员";
		// directors
		info.directorLabel = "导演";
		// detail.actors, genres, languages, area and description must all be non-null; each name
		// array copies the name of every element in order.
		info.actors = new String[playInfo.detail.actors.length];
		info.genre = playInfo.detail.genre;
		for (int i = 0; i < info.actors.length; i++)
			info.actors[i] = playInfo.detail.actors[i].name;
		info.genres = new String[playInfo.detail.genres.length];
		for (int i = 0; i < info.genres.length; i++)
			info.genres[i] = playInfo.detail.genres[i].name;
		info.genres = new String[playInfo.detail.genres.length];
		for (int i = 0; i < info.genres.length; i++)
			info.genres[i] = playInfo.detail.genres[i].name;
		info.area = playInfo.detail.area.name;
		info.languages = new String[playInfo.detail.languages.length];
		for (int i = 0; i < info.languages.length; i++)
			info.languages[i] = playInfo.detail.languages[i].name;
		// Strips HTML tags but keeps their text: "<p>Hi</p>" becomes "Hi". Entities such as &amp;
		// are left as they are.
		info.description = playInfo.detail.description.replaceAll("<[^>]+>", "");

		return info;
	}

	/**
	 * build {@link Album} from {@link Homepage}
	 */
	public static Album buildMovieInfoFromSeries(Homepage series, int movieType) {
		// series must be non-null; each video becomes a season whose id is its position in
		// series.videos.
		Album output = new Album();
		output.id = series.id;
		output.type = movieType;
		output.name = "";
		output.alias = series.title;
		output.score = 2;

		output.seasons = new Season[series.videos.length];
		for (int i = 0; i < output.seasons.length; i++) {
			Season season = new Season();

			VideoInfo2 video = series.videos[i];
			season.id = i;
			season.title = video.id;
			// use ID as cover name
			season.coverUrl = video.id;
			season.episodes = new Season.Episode[1];

			Season.Episode episode = new Season.Episode(1);
			episode.index = 0;
			// video.title must parse as an integer, or Integer.valueOf throws
			// NumberFormatException.
			episode.number = Integer.valueOf(video.title);

			Season.Episode.Segment segment = new Season.Episode.Segment();
			// Only the first source of each video is used, so sources must have at least one
			// element.
			segment.index = video.sources[0].getQuality();
			segment.url = video.sources[0].url;
			episode.setSegment(segment, 0);

			// video.cover is parsed as the play count and video.actors as a duration in seconds.
			season.tag = formatPlayCount(video.cover);
			season.director = Keyword.parseDirectors(video.director, movieType);
			season.actors = formatDuration(video.actors);

			// For short videos the episode takes video.director as its name when it is set.
			if (MovieType.isShortVideo(movieType)) {
				if (video.director != null) episode.name = video.director;
			}

			season.episodes[0] = episode;

			output.seasons[i] = season;
		}

		return output;
	}

	// video count
	private static String formatPlayCount(String count) {
		// Throws NumberFormatException for non-numeric text. Worked example: 25000 gives 2
		// followed by the first suffix, 3500 gives 3 followed by the second, and values under 10
		// or negative fall to the fixed text.
		int value = Integer.parseInt(count);

		if ((value - 10000) >= 0) {
			return Integer.toString(value / 10000) + "万人看过";
		} else if ((value - 1000) >= 0) {
			return Integer.toString(value / 1000) + "千人看过";
		} else {
			// forge a random play count
			if ((value >= 10 && value < 1000)) {
				// nextInt(8999) yields 0 to 8998, plus 1000 gives 1000 to 9998, and dividing by
				// 1000 leaves a digit from 1 to 9, so the result can change from call to call.
				return Integer.toString((new Random().nextInt(9000 - 1) + 1000) / 1000) + "千人看过";
			}

			return "不到1千人看过";
		}
	}

	// video duration
	private static String formatDuration(String durationStr) {
		// Null or empty text gives null. Worked example: 125 seconds gives min 2 and sec 5, padded
		// to 02:05; 6000 gives 100:00, since only values under 10 get a leading zero.
		if (TextUtils.isEmpty(durationStr)) return null;

		String durationFormat;
		int duration = Integer.parseInt(durationStr);
		int min = duration / 60;
		int sec = duration % 60;
		StringBuilder timeFormat = new StringBuilder();

		if (min / 10 == 0) {
			timeFormat.append("0" + Integer.toString(min));
		} else {
			timeFormat.append(Integer.toString(min));
		}

		timeFormat.append(":");

		if (sec / 10 == 0) {
			timeFormat.append("0" + Integer.toString(sec));
		} else {
			timeFormat.append(Integer.toString(sec));
		}

		durationFormat = timeFormat.toString();
		return durationFormat;
	}

	/**
	 * build {@link Album} from {@link ProductStatus}
	 */
	public static Album applyPlayInfo(ProductStatus playInfo, Album movie) {
		// Null when there is no movie or no products; only products[0] is applied.
		if (movie == null || playInfo == null || playInfo.products == null || playInfo.products.length <= 0) return null;

		// applyOptionMap returns the same movie object, so output is movie and the fields below
		// are set on the caller's album.
		Album output = applyOptionMap(movie, playInfo.products[0]);

		output.isFree = false;
		if (movie != null) {
			output.name = movie.name;
			output.alias = movie.alias;
			output.id = movie.id;
		}

		output.count = playInfo.products[0].productId;

		return output;
	}

	public static Album applyOptionMap(Album movie, ProductCatalog optionMap) {
		// Catalog streams grouped by key; a null table returns the album untouched.
		HashMap<Integer, List<StreamInfo>> table = optionMap.groupItemsByKey();
		if (table == null) return movie;

		for (int i = 0; i < movie.seasons.length; i++) {
			Season category = movie.seasons[i];
			// The lookup uses the season's current id, before it is renumbered below, so the order
			// of these steps matters; every season id needs an entry in the table.
			List<StreamInfo> infoList = table.get(category.id);

			Season.Episode episode = new Season.Episode(infoList.size());

			for (int j = 0; j < infoList.size(); j++) {
				StreamInfo info = infoList.get(j);
				Season.Episode.Segment segment = new Season.Episode.Segment();
				segment.index = info.getQualityLevel();
				segment.url = info.url;
				episode.setSegment(segment, j);
				// Overwritten each pass, so the episode number ends as the index of the last
				// stream in the list.
				episode.number = info.index;
			}

			// Seasons are renumbered 0, 1, 2 and so on by position, so a second call matches
			// against these new ids.
			category.id = i;
			category.setEpisode(episode, 0);
		}

		return movie;
	}

}
