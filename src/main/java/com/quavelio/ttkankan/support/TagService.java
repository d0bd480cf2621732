/*
 * Keeps a process-wide cache of which tags the current user has praised per video, toggles praise
 * optimistically against the server, adds tags, and packs tags into rows by measured width.
 * praiseTag changes the TagInfo, the count view and the cache before the request and rolls all
 * three back on failure. updateTagStates lays cached states over freshly fetched tags, so a local
 * toggle survives a reload. Cache access goes through synchronized static methods that share the
 * class lock.
 */
package com.quavelio.ttkankan.support;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpPostAddVideoTagRequest;
import com.quavelio.ttkankan.http.request.HttpPostDoTagPraiseRequest;
import com.quavelio.ttkankan.http.response.HttpPostAddVideoTagResponse;
import com.quavelio.ttkankan.http.response.HttpPostDoTagPraiseResponse;
import com.quavelio.ttkankan.player.data.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频标签：点赞、添加、本地点赞状态缓存，以及把标签按屏幕宽度排成行。
 */
public class TagService {

    /** videoID -> (tagID -> 当前用户是否赞过) */
    private static final Map<String, Map<String, Integer>> PRAISE_STATES = new HashMap<String, Map<String, Integer>>();

    private TagService() {
    }

    /** 标签点赞结果 */
    public interface TagPraiseListener {
        /** newStatus: 请求发出后的状态，1 为已赞，0 为取消 */
        void onSuccess(HttpPostDoTagPraiseResponse response, int newStatus);

        /** oldStatus: 请求前的状态，标签已恢复为此状态 */
        void onError(VolleyError error, int oldStatus);

        /**
         * Called last on both paths, right after onSuccess or onError, and only when a listener
         * was given.
         */
        void onFinished();
    }

    /** 添加标签结果 */
    public interface AddTagCallback {
        void onSuccess(HttpPostAddVideoTagResponse response);

        void onError(VolleyError error);
    }

    /** 排好行的标签 */
    public static class TagPage {
        /**
         * Number of rows, taken from the list size at construction.
         */
        public int count;
        private final List<ArrayList<TagInfo>> tags;

        TagPage(List<ArrayList<TagInfo>> tags) {
            this.tags = tags;
            this.count = tags.size();
        }

        /** 行数 */
        public int getCount() {
            return count;
        }

        /** 每行的标签 */
        public List<ArrayList<TagInfo>> getTags() {
            return tags;
        }
    }

    /**
     * 切换当前用户对标签的点赞状态（先改本地数据和标签视图，再发请求；请求失败时恢复）。
     */
    public static void praiseTag(final View tagView, final String videoId, final TagInfo tag,
                                 final TagPraiseListener listener) {
        // Toggles between 0 and 1; any nonzero old value counts as praised and becomes 0. With
        // status 0 and count 5, the tag shows 1 and 6 before the request is sent.
        final int oldStatus = tag.getIsPraisedByCurUser();
        final int newStatus = oldStatus == 0 ? 1 : 0;
        applyPraise(tag, newStatus);
        bindCount(tagView, tag);
        // The cache is updated too, so a reload during the request keeps the toggled state through
        // updateTagStates.
        rememberState(videoId, tag.getTagID(), newStatus);

        HttpPostDoTagPraiseRequest request = new HttpPostDoTagPraiseRequest();
        request.setVideoID(videoId);
        request.setTagID(tag.getTagID());
        request.setType(newStatus);
        new HttpRequest<HttpPostDoTagPraiseResponse>(request,
                new HttpRequest.ResponseListener<HttpPostDoTagPraiseResponse>() {
                    @Override
                    public void onSuccess(HttpPostDoTagPraiseResponse response) {
                        // Success relies on the request completing; the response body is not
                        // checked and the local state is kept.
                        if (listener != null) {
                            listener.onSuccess(response, newStatus);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Failure restores the old status through applyPraise, which also undoes
                        // the count change: 1 and 6 go back to 0 and 5.
                        applyPraise(tag, oldStatus);
                        bindCount(tagView, tag);
                        rememberState(videoId, tag.getTagID(), oldStatus);
                        if (listener != null) {
                            listener.onError(error, oldStatus);
                            listener.onFinished();
                        }
                    }
                }).execute();
    }

    /**
     * 给视频添加一个标签。
     *
     * @param requestTag 请求的 tag，发送方（AddTagView）离开窗口时按它取消请求
     */
    public static void addTag(String videoId, String tagText, String requestTag, final AddTagCallback callback) {
        HttpPostAddVideoTagRequest request = new HttpPostAddVideoTagRequest();
        request.setVideoID(videoId);
        request.setTagInfo(tagText);
        HttpRequest<HttpPostAddVideoTagResponse> httpRequest = new HttpRequest<HttpPostAddVideoTagResponse>(request,
                new HttpRequest.ResponseListener<HttpPostAddVideoTagResponse>() {
                    @Override
                    public void onSuccess(HttpPostAddVideoTagResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
        httpRequest.execute();
        httpRequest.deliverResponse(requestTag);
    }

    /**
     * 记下服务器返回的某个视频的标签点赞状态。
     */
    public static synchronized void cacheTags(String videoId, List<TagInfo> tags) {
        if (videoId == null || tags == null) {
            return;
        }
        Map<String, Integer> states = new HashMap<String, Integer>();
        for (TagInfo tag : tags) {
            if (tag != null && tag.getTagID() != null) {
                states.put(tag.getTagID(), tag.getIsPraisedByCurUser());
            }
        }
        // Replaces the whole entry for the video, dropping states of tags no longer in the list;
        // with duplicate tag IDs the last one wins, and tags without an ID are skipped.
        PRAISE_STATES.put(videoId, states);
    }

    /**
     * 把本地记下的点赞状态套到新取到的标签上（赞数随之加减），再记下这一组标签。
     */
    public static synchronized void updateTagStates(String videoId, List<TagInfo> tags) {
        if (videoId == null || tags == null) {
            return;
        }
        Map<String, Integer> states = PRAISE_STATES.get(videoId);
        if (states != null) {
            for (TagInfo tag : tags) {
                if (tag == null || tag.getTagID() == null) {
                    continue;
                }
                Integer known = states.get(tag.getTagID());
                // Only a differing cached state is applied, and applyPraise moves the count with
                // it: cached 1 on a fetched tag at 0 with count 3 gives 1 and 4.
                if (known != null && known != tag.getIsPraisedByCurUser()) {
                    applyPraise(tag, known);
                }
            }
        }
        // The adjusted tags are then cached, so the stored states match what the tags now show.
        cacheTags(videoId, tags);
    }

    /**
     * 按屏幕宽度把标签排成行：每个标签占内容宽度加赞数宽度，放不下就换行。
     */
    public static TagPage buildTagPage(Context context, List<TagInfo> tags) {
        List<ArrayList<TagInfo>> rows = new ArrayList<ArrayList<TagInfo>>();
        if (tags == null || tags.isEmpty()) {
            return new TagPage(rows);
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 行首留 10dp，标签之间 13dp
        float available = screenWidth - dp(context, 20);
        float gap = dp(context, 13);
        TextPaint contentPaint = new TextPaint();
        contentPaint.setTextSize(sp(context, 13));
        TextPaint countPaint = new TextPaint();
        countPaint.setTextSize(sp(context, 11));

        ArrayList<TagInfo> row = new ArrayList<TagInfo>();
        float used = 0;
        for (TagInfo tag : tags) {
            String content = tag.getTagContent() == null ? "" : tag.getTagContent();
            // Width of one tag: its text at 13sp, the count padded with spaces at 11sp, plus 20dp;
            // the paints set only a text size, so widths use the default typeface.
            float width = contentPaint.measureText(content)
                    + countPaint.measureText(" " + tag.getTagPraiseCnt() + " ") + dp(context, 20);
            float needed = row.isEmpty() ? width : used + gap + width;
            // Greedy fill: a row breaks only when it already holds a tag, so a tag wider than the
            // screen still gets its own row and no row is empty. With 1000px available and a 26px
            // gap, widths 400, 500, 200 need 400, then 926, then 1152 > 1000, giving rows [400,
            // 500] and [200].
            if (!row.isEmpty() && needed > available) {
                rows.add(row);
                row = new ArrayList<TagInfo>();
                needed = width;
            }
            row.add(tag);
            used = needed;
        }
        // The last row is always added; it is never empty because the input had at least one tag.
        rows.add(row);
        return new TagPage(rows);
    }

    private static void applyPraise(TagInfo tag, int status) {
        // Does nothing when the status is already set, so the count is never adjusted twice for
        // the same state.
        if (tag.getIsPraisedByCurUser() == status) {
            return;
        }
        tag.setIsPraisedByCurUser(status);
        tag.setTagPraiseCnt(tag.getTagPraiseCnt() + (status == 1 ? 1 : -1));
    }

    private static synchronized void rememberState(String videoId, String tagId, int status) {
        if (videoId == null || tagId == null) {
            return;
        }
        Map<String, Integer> states = PRAISE_STATES.get(videoId);
        // Creates the per-video map on first use, so a toggle made before any fetch is still
        // remembered.
        if (states == null) {
            states = new HashMap<String, Integer>();
            PRAISE_STATES.put(videoId, states);
        }
        states.put(tagId, status);
    }

    /** 更新标签视图上的赞数 */
    private static void bindCount(View tagView, TagInfo tag) {
        if (tagView == null) {
            return;
        }
        View count = tagView.findViewById(R.id.hottag_upCount);
        // Only a TextView with that id is updated; a null view or a missing child leaves the UI as
        // it is.
        if (count instanceof TextView) {
            ((TextView) count).setText(String.valueOf(tag.getTagPraiseCnt()));
        }
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
