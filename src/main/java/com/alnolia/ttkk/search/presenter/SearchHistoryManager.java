/*
 * Stores search history per type as a Gson JSON list in private shared preferences, under the keys
 * history_1 and history_2, newest first and capped at MAX_HISTORY. The static addHistory and clear
 * need no instance, so any search flow can record a keyword. The instance methods feed a
 * SearchHistoryView: they trim the list for the collapsed view and load hot searches from
 * search/hot off the main thread. detach drops the view and the pending hot request, and callbacks
 * that arrive later check for a null view.
 */
package com.alnolia.ttkk.search.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;
import com.alnolia.ttkk.search.model.entity.SearchHotEntity;
import com.alnolia.ttkk.search.model.entity.SearchHotWrapper;
import com.alnolia.ttkk.search.view.SearchHistoryView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quavelio.common.app.AppContext;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps the search history in shared preferences, one list per search type (1 films, 2 up users),
 * newest first, and loads the hot searches from the server for the history page.
 */
public class SearchHistoryManager {
    private static final String PREFS_NAME = "search_history";
    private static final String KEY_HISTORY = "history_";
    /**
     * Entries kept per type; older ones are dropped.
     */
    private static final int MAX_HISTORY = 20;
    /**
     * Entries shown until the user asks for more.
     */
    private static final int SHORT_HISTORY = 6;

    private SearchHistoryView view;
    private Subscription hotSubscription;

    public SearchHistoryManager(SearchHistoryView view) {
        this.view = view;
    }

    /**
     * Shows the stored history of type: all of it when expanded, else the newest SHORT_HISTORY
     * entries with hasMore telling whether more are stored.
     */
    public void loadHistory(boolean expanded, int type) {
        if (view == null) {
            return;
        }
        List<SearchAllHistoryEntity> history = readHistory(type);
        // With 9 entries stored and the list collapsed, entries 0 to 5 are shown with hasMore
        // true. With 6 or fewer, or when expanded, the whole list goes out with hasMore false. The
        // sublist is copied so the view gets its own list, not a view backed by the list that was
        // read.
        if (!expanded && history.size() > SHORT_HISTORY) {
            view.showHistory(new ArrayList<>(history.subList(0, SHORT_HISTORY)), true);
        } else {
            view.showHistory(history, false);
        }
    }

    /**
     * Asks the server for the hot searches; a failure shows none.
     */
    public void loadHotSearch() {
        // Only the latest hot-search request is kept.
        if (hotSubscription != null) {
            hotSubscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("search/hot")
                .build();
        hotSubscription = NetworkClient.getInstance()
                .request(url, this, SearchHotWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchHotWrapper>() {
                    @Override
                    public void call(SearchHotWrapper wrapper) {
                        if (view != null) {
                            // A nonzero code is passed on as null, the same as a network failure.
                            view.showHot(wrapper.code == 0 ? wrapper.data : null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showHot(null);
                        }
                    }
                });
    }

    /**
     * Clears the film search history.
     */
    public void clearHistory() {
        clear(1);
    }

    /**
     * Clears the up user search history.
     */
    public void clearUpHistory() {
        clear(2);
    }

    public void detach() {
        view = null;
        if (hotSubscription != null) {
            hotSubscription.unsubscribe();
            hotSubscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }

    /**
     * Puts keyword first in the history of type, removing an earlier entry of the same text.
     */
    public static void addHistory(String keyword, int type) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<SearchAllHistoryEntity> history = readHistory(type);
        // Walking backwards means removing at i does not shift entries still to be checked. Every
        // duplicate is removed, not only the first.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (keyword.equals(history.get(i).getHistory())) {
                history.remove(i);
            }
        }
        // The new entry goes to index 0. For example, history [b, a] plus keyword a becomes [a,
        // b].
        history.add(0, new SearchAllHistoryEntity(keyword, type));
        // Trimming from the end drops the oldest entries: with 20 stored and a new keyword added,
        // the 21st entry is removed.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate readHistory already sees the new list.
        getPreferences().edit().putString(KEY_HISTORY + type, new Gson().toJson(history)).apply();
    }

    private static void clear(int type) {
        // Removing the key makes readHistory return an empty list.
        getPreferences().edit().remove(KEY_HISTORY + type).apply();
    }

    private static List<SearchAllHistoryEntity> readHistory(int type) {
        List<SearchAllHistoryEntity> history = null;
        String json = getPreferences().getString(KEY_HISTORY + type, null);
        // A missing, empty or unparseable value yields an empty list, never null, so callers can
        // index and modify the result without checks.
        if (!TextUtils.isEmpty(json)) {
            try {
                history = new Gson().fromJson(json, new TypeToken<List<SearchAllHistoryEntity>>() {
                }.getType());
            } catch (JsonParseException e) {
                history = null;
            }
        }
        return history == null ? new ArrayList<SearchAllHistoryEntity>() : history;
    }

    private static SharedPreferences getPreferences() {
        // The application context from AppContext lets the static methods work without a caller
        // context.
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
