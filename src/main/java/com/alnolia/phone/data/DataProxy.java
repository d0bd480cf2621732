/*
 * Builds request addresses for a video app and its remote-download cloud service, fetches them and
 * returns the parsed results. Each method assembles an address from a URL constant, device and app
 * version data, or a UrlBuilder with added query parameters. It then hands that address to an
 * ApiClient, which fetches the response and parses it into a class or into a Type taken from a
 * request helper built with this proxy. Most methods create a fresh ApiClient, so a cookie,
 * referer or timeout set on it applies only to that call. The cloud task methods instead share
 * ApiClient.getInstance(). Account calls build a session cookie from UserSession fields plus
 * CLIENT_OPERATION_SUFFIX, and every ad call goes through buildAdUrl with its own position id.
 */
package com.alnolia.phone.data;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alnolia.data.MovieType;
import com.alnolia.phone.app2.AppVersion;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.data.cloud.BindResult;
import com.alnolia.phone.data.cloud.CloudApi;
import com.alnolia.phone.data.cloud.CloudFile;
import com.alnolia.phone.data.cloud.DeviceList;
import com.alnolia.phone.data.cloud.EntryList;
import com.alnolia.phone.data.cloud.FileList;
import com.alnolia.phone.data.cloud.FileListResult;
import com.alnolia.phone.data.cloud.Peer;
import com.alnolia.phone.data.cloud.PeerList;
import com.alnolia.phone.data.cloud.TaskList;
import com.alnolia.phone.model.response.DetailListResponse;
import com.alnolia.phone.model.response.SimpleListResponse;
import com.alnolia.phone.storage.DeviceInfo;
import com.alnolia.phone.user.UserSession;
import com.alnolia.sys.DeviceHelper;
import com.alnolia.yiplayer.data.EpisodeList;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The only instance fields are constant URL strings, so each call's state lives in its own locals
 * and client.
 */
public class DataProxy {

	public static final String PLATFORM_OS = "az";
	private static final String LOG_TAG = "DataProxy";

	private static final String INDEX_URL = "http://pad.videosite.example/android/index_3_1.json";
	private static final String HOME_URL = "http://busi.vip.videosite.example/mobile/getHome";
	private static final String CHANNEL_URL = "http://pad.videosite.example/android/channel_3_0.json";
	private static final String USE_TICKET_URL = "http://busi.vip.videosite.example/pay/useTicket";
	private static final String RANKLIST_URL = "http://pad.videosite.example/ranklist_for_az/ranklist_for_az.json";
	private static final String LOTTERY_CONF_URL = "http://lottery.m.videosite.example/conf";
	private static final String LOTTERY_URL = "http://lottery.m.videosite.example/lottery";
	private static final String LOTTERY_REPORT_URL = "http://lottery.m.videosite.example/report";
	private static final String IMAGE_JSON_URL = "http://pad.videosite.example/android/image_3_2.json";
	/**
	 * Ten placeholders, filled by buildAdUrl in order: date, positionid, movieid, channelid, pid,
	 * label, os, dtype, v and shortVideo. The first %s sits before "logic", so the formatted date,
	 * which ends in a dot, becomes the leading host label. The cachetime, pos and imei fields stay
	 * empty in every request.
	 */
	private static final String AD_LIST_URL_FORMAT = "http://%slogic.cpm.cm.advendor.example/adlistrequest?positionid=%s&movieid=%s&channelid=%s&cachetime=&pid=%s&pos=&label=%s&ml=&tt=&os=%s&imei=&imei2=&ua=&ctype=&dtype=%s&v=%s&shortVideo=%s";
	private static final String APP_SPLASH_URL = "http://busi.vip.videosite.example/mobile/appSplash";

	/**
	 * Non-static, so it exists per instance; its two placeholders take the OS release and the app
	 * version name, while page 1 and 100 items per page are fixed.
	 */
	private final String JOKE_LIST_URL_FORMAT = "http://list.pad.videosite.example/common_mobile_list/act,1/type,joke/os,az/osver,%s/productver,%s/genre,_ALL_/sort,update/page,1/pernum,100/";
	private static final String SUBTITLE_LIST_URL_FORMAT = "http://i.vod.cloudvendor.example/subtitle/list?gcid=%s&cid=%s&userid=%s";

	// 专题相关API URL
	private static final String TOPIC_LIST_URL = "http://pad.videosite.example/tv/topic_list.json";
	private static final String TOPIC_URL_FORMAT = "http://pad.videosite.example/android/topic/%s.json";
	private static final String HOT_VIDEO_TAB_CONFIG_URL = "http://pad.videosite.example/android/hot_video_tab_config.json";
	private static final String WEIBO_CLIENT_URL = "http://backend.t.videosite.example/weibo_new_client.json";

	/**
	 * act,0 and act,1 share the same four placeholders (type, os, osver, productver);
	 * getCategoryListUrl uses act,0 and getMovieListUrl uses act,1.
	 */
	private static final String COMMON_LIST_ACT0_URL_FORMAT = "http://list.pad.videosite.example/common_mobile_list/act,0/type,%s/os,%s/osver,%s/productver,%s/";
	private static final String COMMON_LIST_ACT1_URL_FORMAT = "http://list.pad.videosite.example/common_mobile_list/act,1/type,%s/os,%s/osver,%s/productver,%s/";

	private static final String CATEGORY_LIST_URL = "http://busi.vip.videosite.example/mobile/getCategoryList?onlyjson=1";
	private static final String MOVIE_INFO_LIST_URL = "http://busi.vip.videosite.example/mobile/getMovieInfoList?respType=json&s=250x350";
	private static final String SEARCH_URL_FORMAT = "http://search.pad.videosite.example/search4android.php?keyword=%s&productver=%s";
	private static final String SEARCH_INDEX_URL = "http://search.pad.videosite.example/index.json";
	private static final String RADAR_URL = "http://list.pad.videosite.example/radar.php";
	private static final String AC_URL = "http://ac.videosite.cloudvendor.example/ac4phone.php";
	private static final String VIP_LIST_URL = "http://list.pad.videosite.example/vip_mobile_list/act,2/type,vip/";
	private static final String USER_INFO_URL = "http://busi.vip.videosite.example/mobile/getUserInfo";
	private static final String ANDROID_CHECK_VERSION_URL = "http://list.pad.videosite.example/android_check_version/";
	private static final String TV_CHECK_VERSION_URL = "http://list.pad.videosite.example/tv_check_version/";
	/**
	 * %d takes the numeric product id and %s the peer id; callers format it with Locale.US so the
	 * digits stay ASCII.
	 */
	private static final String VOD_AUTH_URL_FORMAT = "http://auth.vip.videosite.example/vod/auth?kkuser=1&rtnformat=1&productids=%d&peerid=%s&filtertype=0&refid=android&callback=callback&version=2&clientoperationid=84";
	private static final String PARTNER_USER_URL = "http://svr.act.vip.videosite.example/partner/getUser";
	private static final String QB_CITY_URL = "http://app11.videosite.example/qb_city.php?bcktype=json";
	private static final String EXTRA_CHANNELS_URL = "http://pad.videosite.example/json1_0/android_extra_channels.json";

	private static final String ANDROID_UPGRADE_URL = "http://list.pad.videosite.example/android_upgrade/";

	private final String VERIFY_IMAGE_URL = "http://verify2.cloudvendor.example/image?t=MDA";
	private final String CHECK_IP_URL = "http://api2.i.cloudvendor.example/register?m=checkIp&ip=*";

	private static final String QUICK_REGISTER_URL = "http://busi.vip.videosite.example/mobile/quickRegister";
	private static final String USER_TICKETS_URL = "http://busi.vip.videosite.example/tickets/getUserTickets";
	private static final String THUNDER_NUM_URL = "http://busi.vip.videosite.example/userinfo/getUserThunderNum";
	private static final String EXCHANGE_URL = "http://busi.vip.videosite.example/pay/exchange";

	/**
	 * Evaluated once at class load to ";clientoperationid=84;jumpkey=". The cookie builders append
	 * session.jumpKey right after it, giving
	 * "userid=U;sessionid=S;clientoperationid=84;jumpkey=K".
	 */
	public static final String CLIENT_OPERATION_SUFFIX = String.format(
			";clientoperationid=%d;jumpkey=", 84);

	private static DataProxy sharedInstance = null;

	/**
	 * Lazily creates the shared instance; synchronized so two threads calling it first still get
	 * one instance.
	 */
	public static synchronized DataProxy getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new DataProxy();
		}
		return sharedInstance;
	}

	/**
	 * The type "vip" returns the fixed category address and ignores the context. Any other type
	 * fills the act,0 template, e.g. "movie" gives
	 * ".../type,movie/os,az/osver,<release>/productver,<product version>/". A null type throws at
	 * equals.
	 */
	public static String getCategoryListUrl(String type, Context context) {
		String androidVersion = Build.VERSION.RELEASE;
		String versionName = DeviceInfo.getProductVersion(context);
		String url;
		if (type.equals("vip")) {
			url = CATEGORY_LIST_URL;
		} else {
			url = String.format(Locale.US, COMMON_LIST_ACT0_URL_FORMAT, type,
					PLATFORM_OS, androidVersion, versionName);
		}
		return url;
	}

	/**
	 * Same choice as getCategoryListUrl: "vip" returns the fixed movie-info address, any other
	 * type fills the act,1 list template.
	 */
	public static String getMovieListUrl(String type, Context context) {
		String androidVersion = Build.VERSION.RELEASE;
		String versionName = DeviceInfo.getProductVersion(context);
		String url;
		if (type.equals("vip")) {
			url = MOVIE_INFO_LIST_URL;
		} else {
			url = String.format(Locale.US, COMMON_LIST_ACT1_URL_FORMAT, type,
					PLATFORM_OS, androidVersion, versionName);
		}
		return url;
	}

	public RecordList getJokeList(Context context) {
		// Formatted without an explicit Locale, unlike the list templates above; both values are
		// strings, so only their text goes in.
		String url = String.format(JOKE_LIST_URL_FORMAT, Build.VERSION.RELEASE,
				AppVersion.getVersionName(context));
		UrlBuilder ub = new UrlBuilder(url);
		Type dataType = new HotRequest(this).getType();
		return (RecordList) new ApiClient().fetch(ub, dataType); // 通用资源数据列表
	}

	/**
	 * The URL is used exactly as given; the parse target comes from FeedRequest's Type and the
	 * result is cast to Category.
	 */
	public Category fetchCategories(String url) throws DataException {
		Type dataType = new FeedRequest(this).getType();
		return (Category) new ApiClient().fetch(url, dataType);
	}

	public MediaInfo fetchChannels(String url) throws DataException {
		Type dataType = new SearchRequest(this).getType();
		return (MediaInfo) new ApiClient().fetch(url, dataType);
	}

	public ChannelList getMovieList(String url, Category category,
			int pageNumber, int pageSize, boolean isFromCategory)
			throws DataException {
		// Only for category requests whose URL has a query: everything from the last '&' on is
		// dropped, so "...category?a=1&b=2" becomes "...category?a=1".
		if (isFromCategory && url.contains("category") && url.contains("&"))
			url = url.substring(0, url.lastIndexOf("&"));
		UrlBuilder builder = new UrlBuilder(url, 0);

		// The cover choice is always sent when present, and its getSelected() must not be null
		// here because its value is read directly.
		if (category.cover != null) {
			String value = category.cover.getSelected().value;
			builder.addParam(category.cover.title, value);

			if (category.covers != null) {
				ChoiceGroup[] groups = category.covers;
				int count = groups.length;
				int index = 0;

				while (index < count) {
					ChoiceGroup cg = groups[index];
					// Each group in covers is sent for category requests; for other requests only
					// when the URL has no "category" in it, so filters already in such a URL are
					// not sent again.
					if (isFromCategory) {
						builder.addParam(cg.title, cg.getSelected().value);
					} else if (!url.contains("category"))
						builder.addParam(cg.title, cg.getSelected().value);
					++index;
				}
			}
		}
		// This endpoint pages with pageNo/pagesize, whereas getGenreList uses page/pernum.
		builder.addIntParam("pageNo", pageNumber);
		builder.addIntParam("pagesize", pageSize);
		Type dataType = new DetailRequest(this).getType();
		return (ChannelList) new ApiClient().fetch(builder, dataType);
	}

	public RecordList getGenreList(String url, Category category,
			int pageNumber, int pageSize, String type, boolean isFromCategory)
			throws DataException {
		UrlBuilder builder = new UrlBuilder(url, 1);
		if (category.cover != null) {
			ChoiceGroup.Choice selectedCover = category.cover.getSelected();
			String condition = selectedCover.value;
			builder.addParam(category.cover.title, condition);

			if (category.covers != null) {
				for (ChoiceGroup cg1 : category.covers) {
					// The else-if below binds to the inner if (isFromCategory), so groups with no
					// selection are skipped in both branches.
					if (cg1.getSelected() != null)
						if (isFromCategory) {
							builder.addParam(cg1.title, cg1.getSelected().value);
						} else if ((!url.contains("genre") && !url
								.contains("content"))
								|| (type.equals("movie") && cg1 != null && cg1
										.getSelected() != null)) {
							builder.addParam(cg1.title, cg1.getSelected().value);
						}
				}
			}
		}
		builder.addIntParam("page", pageNumber);
		builder.addIntParam("pernum", pageSize);
		Type dataType = new RecommendRequest(this).getType();
		return (RecordList) new ApiClient().fetch(builder, dataType);
	}

	public String buildSearchUrl(String keyword, Context context) {
		String versionName = DeviceInfo.getProductVersion(context);
		// The keyword is placed into the query exactly as passed.
		String url = String.format(Locale.US, SEARCH_URL_FORMAT, keyword,
				versionName);
		return url;
	}

	public RadarPoints getRadarPoints(double lat, double lng) {
		UrlBuilder builder = new UrlBuilder(RADAR_URL);

		// The server calls longitude "long". Double.toString gives "116.4" for 116.4 but
		// scientific form such as "1.0E-4" for values below 0.001.
		builder.addParam("long", Double.toString(lng));
		builder.addParam("lat", Double.toString(lat));

		Type dataType = new RadarRequest(this).getType();
		return (RadarPoints) new ApiClient().fetch(builder, dataType);
	}

	public RecordList searchAc(String key) throws DataException {
		UrlBuilder builder = new UrlBuilder(AC_URL);
		builder.addParam("k", key);
		Type dataType = new CommentRequest(this).getType();
		RecordList recordList = (RecordList) new ApiClient().fetch(builder,
				dataType);
		return recordList;
	}

	public PlayInfo getVideoList(Context context, String url, int pageNumber,
			int pageSize, boolean isOff) {
		// buildListUrl rewrites the incoming URL to add paging and the off flag before the builder
		// wraps it.
		url = Keyword
				.buildListUrl(context, url, pageNumber, pageSize, isOff);
		UrlBuilder builder = new UrlBuilder(url);
		TopicRequest ttt = new TopicRequest(this);
		Type dataType = ttt.getType();
		return (PlayInfo) new ApiClient().fetch(builder, dataType);
	}

	public Keyword getPlayList(Context context, int pageNumber) {
		return getChannelPage(context, 102, pageNumber, false);
	}

	public Homepage getRecommend(Context context, int pageNumber, int pageSize) {
		String url = Keyword.buildRecommendUrl(context, pageNumber, pageSize);
		return new ApiClient().fetch(url, Homepage.class);
	}

	public Keyword getChannelPage(Context context, int pageNumber,
			int pageSize, boolean isOff) {
		// An empty base URL lets buildListUrl produce the whole channel list address itself.
		String url = Keyword.buildListUrl(context, "", pageNumber, pageSize,
				isOff);
		return new ApiClient().fetch(url, Keyword.class);
	}

	public StreamList getVipPage(Context context, int pageNumber, int pageSize,
			boolean isOff) {
		String url = Keyword.buildPagedUrl(context, pageNumber, pageSize,
				isOff);
		UrlBuilder builder = new UrlBuilder(url, 0);
		Type dataType = new RankRequest(this).getType();
		ApiClient client = new ApiClient();
		// The referer page name is the page size, e.g. pageSize 20 gives ".../android/20.html". It
		// must be set on the client before fetch so it goes with the request.
		String refUrl = "http://vip.videosite.example/android/%s.html";
		refUrl = String.format(refUrl, pageSize);
		client.setReferer(refUrl);
		return (StreamList) client.fetch(builder, dataType);
	}

	public Album getChannelBannerList(Context context, int pageNumber,
			int pageSize, boolean isOff) {
		String url = Keyword
				.buildPagedUrl(context, pageNumber, pageSize, isOff);
		return new ApiClient().fetch(url, Album.class);
	}

	public RecordResponse getVipList(String userId) {
		// Minutes since the epoch, so the rand value changes once a minute. For example,
		// 1,700,000,000,000 ms gives 28,333,333, and repeat calls within that minute build an
		// identical URL.
		long now = System.currentTimeMillis() / 1000 / 60;
		UrlBuilder ub = new UrlBuilder(VIP_LIST_URL, 1);
		ub.addParam("rand", String.valueOf(now));
		ub.addParam("uid", userId);

		Type vipListType = new ProfileRequest(this).getType();
		return (RecordResponse) new ApiClient().fetch(ub, vipListType);
	}

	public SectionList getVipState(String userId) {
		UrlBuilder ub = new UrlBuilder(USER_INFO_URL);
		Log.d(LOG_TAG, "getVipState:userId:" + userId);
		// kkuser is always 1; only the user id varies per call.
		ub.addIntParam("kkuser", 1);
		ub.addParam("userid", userId);

		ApiClient client = new ApiClient();
		return client.fetch(ub, SectionList.class);
	}

	/**
	 * 计算签名
	 */
	public String computeSign(String defParam, int random, String hash) {
		// The parts are joined before hashing in this order: defParam, random in decimal, then
		// hash. For example, "a", 5 and "h" hash the string "a5h".
		return DeviceInfo.hash(defParam + random + hash);
	}

	public Range getAppSplash(String imei, String channelId, String model,
			String ignore, String userId) {
		UrlBuilder ub = new UrlBuilder(APP_SPLASH_URL);
		ub.addParam("imei", imei);
		ub.addParam("channelId", channelId);
		ub.addParam("model", model);
		ub.addParam("ignore", ignore);
		ub.addParam("userId", userId);
		// special is fixed to "forallchannel" for every splash request, after the caller-supplied
		// identifiers.
		ub.addParam("special", "forallchannel");
		// 获取开屏广告
		ApiClient client = new ApiClient();

		return client.fetch(ub, Range.class);
	}

	private String buildAdUrl(Context context, String positionid,
			String movieid, String channelid, String cachetime) {
		String pid = DeviceInfo.getPid(context);
		String label = channelid;
		String os = Build.VERSION.RELEASE;

		// The trailing dot in the pattern is part of the output, so the date can prefix the host
		// name in AD_LIST_URL_FORMAT.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd.",
				Locale.getDefault());
		Date curDate = new Date();
		String currentDate = formatter.format(curDate);
		String version = AppVersion.getVersionName(context);

		int shortVideo = 0;
		// shortVideo becomes 1 only when the channel id maps to a movie code that MovieType
		// classifies as short video; empty channel ids from the splash and banner calls go through
		// the same check.
		if (MovieType.isShortVideo(ChannelMapper.toMovieCode(channelid))) {
			shortVideo = 1;
		}

		// Resolution as width "X" height, e.g. a 1080 by 1920 screen gives "1080X1920".
		String dtype = String.format("%dX%d", DeviceHelper.getScreenWidth(),
				DeviceHelper.getScreenHeight()); // 屏幕分辨率
		String url = String.format(Locale.US, AD_LIST_URL_FORMAT, currentDate,
				positionid, movieid, channelid, pid, label, os, dtype, version,
				shortVideo);
		return url;
	}

	public AdInfo getFlashAd(Context context, String movieid, String channelid,
			String cachetime) {
		String url = buildAdUrl(context, "2853", movieid, channelid, cachetime);
		ApiClient client = new ApiClient();
		AdInfo ad = client.fetch(url, AdInfo.class);
		// The placement is set only on a parsed result; a null fetch result is returned untagged.
		if (ad != null) {
			ad.placement = AdInfo.AdPlacement.FLASH_AD;
		}
		int status = client.getStatusCode();
		if (status != HttpStatus.SC_OK) {
		}
		return ad;
	}

	public AdInfo getPreAd(Context context, String movieid, String channelid,
			String cachetime) {
		String url = buildAdUrl(context, "2496", movieid, channelid, cachetime);
		ApiClient client = new ApiClient();
		return client.fetch(url, AdInfo.class);
	}

	public AdInfo getSplashAd(Context context) {
		String url = buildAdUrl(context, "2497", "", "", "");
		ApiClient client = new ApiClient();
		AdInfo ad = client.fetch(url, AdInfo.class);
		int status = client.getStatusCode();
		if (status != HttpStatus.SC_OK) {
		}
		// The status is read before close(); this is the only ad method here that closes its
		// client.
		client.close();
		return ad;
	}

	public AdInfo getBootAd(Context context) {
		String url = buildAdUrl(context, "2804", "", "", "");
		ApiClient client = new ApiClient();
		return client.fetch(url, AdInfo.class);
	}

	public AdInfo getHomeBanner(Context context) {
		String url = buildAdUrl(context, "2801", "", "", "");
		ApiClient client = new ApiClient();
		return client.fetch(url, AdInfo.class);
	}

	public AdInfo getChannelBanner(Context context) {
		String url = buildAdUrl(context, "2802", "", "", "");
		ApiClient client = new ApiClient();
		return client.fetch(url, AdInfo.class);
	}

	public AdInfo getOfflineAd(Context context, String movieid,
			String channelid, String cachetime) {
		String url = buildAdUrl(context, "2803", movieid, channelid, cachetime);
		ApiClient client = new ApiClient();
		AdInfo ad = client.fetch(url, AdInfo.class);
		// Tags the result as an offline ad so callers can tell it apart from flash ads, which use
		// the same AdInfo type.
		if (ad != null) {
			ad.placement = AdInfo.AdPlacement.OFFLINE_AD;
		}
		return ad;
	}

	/**
	 * The episode list of a movie, from the same detail address Movie.getEpisodesUrlFromId builds;
	 * null for short videos (they have no such address) or on failure.
	 */
	public EpisodeList getMovieEpisodes(int type, int movieId, boolean isVip) {
		String url = Movie.getEpisodesUrlFromId(type, movieId, isVip);
		if (url == null) {
			return null;
		}
		return new ApiClient().fetch(url, EpisodeList.class);
	}

	public PlayListInfo getSubtitles(String gcid, String cid, String userid) {
		String url = String.format(SUBTITLE_LIST_URL_FORMAT, gcid, cid, userid);
		UrlBuilder ub = new UrlBuilder(url);
		ApiClient client = new ApiClient();
		return client.fetch(ub, PlayListInfo.class);
	}

	public UserTickets getUserTickets(final int type, final int ticketType,
			final int pageNo, final int pageSize, UserSession session) {
		UrlBuilder ub = new UrlBuilder(USER_TICKETS_URL);
		ub.addIntParam("type", type);
		ub.addIntParam("ticketType", ticketType);
		ub.addIntParam("pageNo", pageNo);
		ub.addIntParam("pageSize", pageSize);

		ApiClient client = new ApiClient();
		// The session cookie is built identically in every account call; a null session throws
		// here before any request is made.
		String cookie = "userid=" + session.userId + ";sessionid="
				+ session.sessionId + CLIENT_OPERATION_SUFFIX
				+ session.jumpKey;
		client.setCookie(cookie);

		return client.fetch(ub, UserTickets.class);
	}

	public NameList exchangeTicket(final String ticketId,
			final String productId, final String giftId, final String refId,
			UserSession session) {
		UrlBuilder ub = new UrlBuilder(EXCHANGE_URL);
		ub.addParam("ticketId", ticketId);
		ub.addParam("productId", productId);
		ub.addParam("giftId", giftId);
		ub.addParam("refId", refId);
		ApiClient client = new ApiClient();
		String cookie = "userid=" + session.userId + ";sessionid="
				+ session.sessionId + CLIENT_OPERATION_SUFFIX
				+ session.jumpKey;
		client.setCookie(cookie);

		return client.fetch(ub, NameList.class);
	}

	public RecordList2 useTicket(final String ticketId,
			final String giftId, final String refId,
			final String rand, UserSession session) {
		UrlBuilder ub = new UrlBuilder(USE_TICKET_URL);
		ub.addParam("ticketId", ticketId);
		ub.addParam("giftId", giftId);
		ub.addParam("refId", refId);
		ub.addParam("rand", rand);

		ApiClient client = new ApiClient();
		String cookie = "userid=" + session.userId + ";sessionid="
				+ session.sessionId + CLIENT_OPERATION_SUFFIX
				+ session.jumpKey;
		client.setCookie(cookie);

		return client.fetch(ub, RecordList2.class);
	}

	public SubtitleList getThunderNum(UserSession session) {
		UrlBuilder ub = new UrlBuilder(THUNDER_NUM_URL);

		ApiClient client = new ApiClient();
		String cookie = "userid=" + session.userId + ";sessionid="
				+ session.sessionId + CLIENT_OPERATION_SUFFIX
				+ session.jumpKey;
		client.setCookie(cookie);

		return client.fetch(ub, SubtitleList.class);
	}

	public synchronized String buildSignature(long mills, int random,
			String hash) {
		// The result is the plain concatenation, not hashed, in the order mills, hash, fixed
		// literal, random. For example, 1000, "ab" and 7 give "1000ab" + literal + "7".
		StringBuilder sb = new StringBuilder();

		sb.append(mills).append(hash).append("cloudvendor").append(random);
		return sb.toString();
	}

	public ProductStatus getVodAuth(int vipId, UserSession session,
			String PeerId) {
		String format = VOD_AUTH_URL_FORMAT;
		// Locale.US keeps the %d product id in ASCII digits.
		String url = String.format(Locale.US, format, vipId, PeerId);

		ApiClient client = new ApiClient();
		String cookie = "userid=" + session.userId + ";sessionid="
				+ session.sessionId + CLIENT_OPERATION_SUFFIX
				+ session.jumpKey;
		client.setCookie(cookie);
		return client.fetch(url, ProductStatus.class);
	}

	public Banner getPartnerUser(String imei) {

		String mType = "";
		try {
			mType = Build.MODEL;
			if (mType != null)
				mType = mType.replaceAll(" ", "");
			mType = URLEncoder.encode(mType, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		StringBuilder s = new StringBuilder();
		// The sign hashes a fixed prefix plus imei plus the already-encoded mType, so the server
		// must hash the same encoded text it receives. This request goes through fetchDirect
		// rather than fetch.
		s.append(PARTNER_USER_URL).append("?imei=").append(imei).append("&mType=")
				.append(mType).append("&sign=")
				.append(DeviceInfo.hash("SIGN_SALT_PLACEHOLDER" + imei + mType));

		ApiClient client = new ApiClient();

		Type dataType = new BannerRequest(this).getType();

		return (Banner) client.fetchDirect(s.toString(), dataType);
	}

	public boolean isCityAvailable() {
		ApiClient client = new ApiClient();
		CountResult result = client.fetch(QB_CITY_URL, CountResult.class);

		boolean available;
		// Available only when the response parsed and count is exactly 1; a failed fetch, 0 or 2
		// all give false.
		if (result == null || result.count != 1) {
			available = false;
		} else {
			available = true;
		}
		return available;
	}

	public GenreList getExtraChannels() {
		ApiClient client = new ApiClient();
		Type dataType = new ChannelRequest(this).getType();
		GenreList channels = (GenreList) client.fetch(EXTRA_CHANNELS_URL,
				dataType);
		return channels;
	}

	public FlaggedInfo checkUpgrade(String androidSdkVersion,
			String downloadEngineVersion, String applicationVersion,
			int partnerId) {
		UrlBuilder builder = new UrlBuilder(ANDROID_UPGRADE_URL, 1);
		builder.addParam("sys_version", androidSdkVersion);
		builder.addParam("downloadengine_version", downloadEngineVersion);
		builder.addParam("app_version", applicationVersion);
		// Sent in hex with a "0x" prefix, e.g. 255 gives "0xff". Integer.toHexString treats
		// negatives as unsigned, so -1 gives "0xffffffff".
		builder.addParam("partnerId", "0x" + Integer.toHexString(partnerId));
		return (FlaggedInfo) new ApiClient().fetch(builder, FlaggedInfo.class);
	}

	public ChannelGroup getChannelConfig() {
		return new ApiClient().fetch(CHANNEL_URL, ChannelGroup.class);
	}

	public ItemListing getTopicList() {
		return new ApiClient().fetch(TOPIC_LIST_URL, ItemListing.class);
	}

	public TopicDetail getTopic(String topicId) {
		// The topic id becomes the JSON file name, e.g. "12" gives ".../topic/12.json".
		String url = String.format(Locale.US, TOPIC_URL_FORMAT, topicId);
		return new ApiClient().fetch(String.format(url, topicId),
				TopicDetail.class);
	}

	public SimpleListResponse getHotVideoTabConfig() {
		return new ApiClient().fetch(HOT_VIDEO_TAB_CONFIG_URL,
				SimpleListResponse.class);
	}

	public DetailListResponse fetchUrl(String url) {
		return new ApiClient().fetch(url, DetailListResponse.class);
	}

	public PeerList getLotteryConf() {
		PeerList conf = ApiClient.getInstance().fetch(
				PeerList.listPeerUrl(0),
				PeerList.class);
		// Each peer's size arrives as a decimal byte count and is replaced in place with the
		// formatBytes text; a non-numeric size makes Long.parseLong throw NumberFormatException.
		if (conf != null && conf.peers != null && conf.peers.length > 0) {
			for (Peer peer : conf.peers) {
				peer.size = DeviceInfo.formatBytes(Long.parseLong(peer.size));
			}
		}
		return conf;
	}

	public FileListResult getTaskList(String url, int type) {
		// Offset 0 with Integer.MAX_VALUE as the count asks the server for the whole list in one
		// response.
		FileListResult tl = ApiClient
				.getInstance()
				.fetch(CloudApi.listFilesUrl(url, 0,
						Integer.MAX_VALUE, type), FileListResult.class);

		// The hash and url fields must hold decimal longs; both are overwritten in place with
		// formatted byte text.
		if (tl != null && tl.files != null && tl.files.length > 0) {
			for (CloudFile file : tl.files) {
				file.hash = DeviceInfo.formatBytes(Long.parseLong(file.hash));
				file.url = DeviceInfo.formatBytes(Long.parseLong(file.url));
			}
		}
		return tl;
	}

	public FileListResult getTaskListMutable(String url, int type) {
		FileListResult fl = getTaskList(url, type);
		if (fl != null && fl.files != null) {
			// The files are copied through a LinkedList into a new array of the same length and
			// order, which replaces fl.files.
			List<CloudFile> cloudFiles = new LinkedList<CloudFile>(
					Arrays.asList(fl.files));
			cloudFiles.iterator();
			CloudFile[] filesNew = (CloudFile[]) cloudFiles.toArray(new CloudFile[cloudFiles.size()]);
			fl.files = filesNew;
		}
		return fl;
	}

	public TaskList submitRequest(DeviceList deviceList, String task) {
		// Uses the shared client and passes deviceList along with the task URL built by CloudApi.
		return ApiClient.getInstance().fetch(CloudApi.createTaskUrl(task),
				deviceList, TaskList.class);
	}

	public FileList queryPair(String tv_guid, String talkey) {
		return ApiClient.getInstance().fetch(
				CloudApi.boxSpaceUrl(tv_guid, talkey), FileList.class);
	}

	public BindResult queryWithThreeParams(String tv_guid, String tv_name,
			String talkey) {
		return ApiClient.getInstance().fetch(
				CloudApi.bindUrl(tv_guid, tv_name, talkey), BindResult.class);
	}

	public BindResult queryWithFourParams(String tv_guid, String pid,
			String tv_name, String talkey) {
		return ApiClient.getInstance().fetch(
				CloudApi.bindPeerUrl(tv_guid, pid, tv_name, talkey),
				BindResult.class);
	}

	public CloudApi getRecord(String task) {
		return ApiClient.getInstance().fetch(CloudApi.unbindUrl(task),
				CloudApi.class);
	}

	public EntryList pauseTasks(String pid, List<CloudFile> tasks) {
		ApiClient client = ApiClient.getInstance();

		StringBuilder sb = new StringBuilder();
		// Each task becomes "created_state", joined by commas, e.g. (a,1) and (b,2) give
		// "a_1,b_2". The trailing comma is then removed, and an empty list sends an empty tasks
		// value.
		for (CloudFile task : tasks) {
			sb.append(String.format("%s_%s", task.created, task.state));
			sb.append(",");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		// The pause endpoint is called with v=1, while start and delete use v=2.
		String url = String
				.format("http://homecloud.yuancheng.cloudvendor.example/pause?pid=%s&v=1&tasks=%s&ct=6",
						pid, sb.toString());
		return client.fetch(url, EntryList.class);
	}

	public EntryList pauseTask(String pid, CloudFile task) {
		// Wraps the single task in a list so it shares pauseTasks' URL encoding of tasks.
		List<CloudFile> files = new ArrayList<CloudFile>();
		files.add(task);
		return pauseTasks(pid, files);
	}

	public EntryList startTasks(String pid, List<CloudFile> tasks) {
		ApiClient client = ApiClient.getInstance();

		StringBuilder sb = new StringBuilder();
		for (CloudFile task : tasks) {
			sb.append(String.format("%s_%s", task.created, task.state));
			sb.append(",");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		String url = String.format(
				"http://homecloud.yuancheng.cloudvendor.example/start?pid=%s&v=2&tasks=%s&ct=6", 
				pid, sb.toString());
		return client.fetch(url, EntryList.class);
	}

	public EntryList startTask(String pid, CloudFile task) {
		List<CloudFile> files = new ArrayList<CloudFile>();
		files.add(task);
		return startTasks(pid, files);
	}

	public EntryList deleteTasks(String pid, List<CloudFile> tasks) {
		ApiClient client = ApiClient.getInstance();
		// The 120 s timeout is set on the shared client and is not restored after this call.
		client.setTimeout(120 * 1000);

		StringBuilder sb = new StringBuilder();
		for (CloudFile task : tasks) {
			sb.append(String.format("%s_%s", task.created, task.state));
			sb.append(",");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		String url = String
				.format("http://homecloud.yuancheng.cloudvendor.example/del?pid=%s&v=2&tasks=%s&deleteFile=true&recycleTask=false&ct=6",
						pid, sb.toString());
		return client.fetch(url, EntryList.class);
	}
	
	public Item postWeibo(MovieInfo movie) {
		ApiClient client = new ApiClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// MovieInfo fields carry the post data: sort goes to subject_id, title to subject_title,
		// category to subject_type, cover to content, director to sessionid and actors to userid.
		// Callers must fill them accordingly.
		nameValuePairs
				.add(new BasicNameValuePair("subject_id", String.valueOf(movie.sort)));
		nameValuePairs
				.add(new BasicNameValuePair("subject_title", movie.title));
		nameValuePairs
				.add(new BasicNameValuePair("subject_type", movie.category));
		nameValuePairs.add(new BasicNameValuePair("content", movie.cover));
		nameValuePairs.add(new BasicNameValuePair("sessionid", movie.director));
		nameValuePairs.add(new BasicNameValuePair("userid", movie.actors));

		return client.post(WEIBO_CLIENT_URL, nameValuePairs, Item.class);
	}
}
