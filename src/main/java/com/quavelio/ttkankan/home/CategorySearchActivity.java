/*
 * Runs the category search screen: a search view above a suggestion list that first shows recent
 * searches and later recommended or related words. Recent searches are kept in this activity's
 * private preferences as one comma-separated string, newest first, with each word followed by a
 * comma. saveRecentWord and removeRecentWord edit that string, and loadRecentWords parses it into
 * historyList behind a group header. displayList is the one list handed to searchAdapter, so
 * whatever is placed in it shows after notifyDataSetChanged. onActivityResult rebuilds it from
 * history and hotWords when the list is not showing SEARCHWARM items.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.ActivityUtils;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.CategorySearchAdapter;
import com.quavelio.ttkankan.bean.CategorySearchBean;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetGetRecommendWordsRequest;
import com.quavelio.ttkankan.http.request.HttpGetGetRelatedWordsRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetRelatedWordsResponse;
import com.quavelio.ttkankan.view.XCSearchView;

import java.util.ArrayList;

public class CategorySearchActivity extends BaseActivity {

    private View rootLayout;
    XCSearchView searchView;
    private ListView suggestionList;
    CategorySearchAdapter searchAdapter;
    /**
     * Kept so that a newer keyword can cancel the request still running for the previous one.
     */
    HttpRequest<HttpGetGetRelatedWordsResponse> relatedWordsRequest;
    ArrayList<CategorySearchBean> historyList;
    ArrayList<CategorySearchBean> hotWords;
    /**
     * Backing list of the adapter. Changes to it appear only after notifyDataSetChanged.
     */
    ArrayList<CategorySearchBean> displayList;

    /**
     * 最大搜索历史记录数
     */
    private final static int MAX_HISTORY_SIZE = 5;
    /**
     * Preference key holding the recent searches as one comma-separated string, for example
     * "b,a,".
     */
    private final static String RECENT_SEARCH_KEY = "recentSearchWord";
    /**
     * Number of related words asked for per keyword.
     */
    private final static int WORD_NUM = 20;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CategorySearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void initViews() {
        setContentView(R.layout.activity_category_search);
        rootLayout = findViewById(R.id.activity_search_rootLayout);
        searchView = (XCSearchView) findViewById(R.id.activity_search_layout);
        suggestionList = (ListView) findViewById(R.id.activity_search_lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initData creates searchAdapter, which bindListeners then uses, so the order cannot be
        // swapped.
        initData();
        bindListeners();
    }

    private void bindListeners() {
        searchAdapter.setListener(new SearchHistoryListener(this));
        searchView.setSearchListener(new SearchViewListener(this));
        rootLayout.setOnTouchListener(new SearchTouchListener(this));
    }

    private void initData() {
        searchAdapter = new CategorySearchAdapter(this);
        displayList = new ArrayList<CategorySearchBean>();
        // historyList must be filled before it is copied into displayList on the next line.
        loadRecentWords();
        displayList.addAll(historyList);
        searchAdapter.setItems(displayList);
        suggestionList.setAdapter(searchAdapter);
        loadRecommendWords();
    }

    /**
     * Stores record at the front of the recent list and returns true. It returns false, storing
     * nothing, for a null or empty record or one containing a comma, since a comma would split it
     * into two entries. With "b,a," stored, saving "a" gives "a,b,". With five words stored, a new
     * word keeps only the first four old ones, so at most five remain.
     */
    boolean saveRecentWord(String record) {
        boolean ret = false;
        if (record != null && !record.equals("") && !record.contains(",")) {
            SharedPreferences prefs = getPreferences(Activity.MODE_PRIVATE);
            String newRecent = prefs.getString(RECENT_SEARCH_KEY, "");
            // The leading comma lets the first stored word match the ",word," pattern as well.
            if (("," + newRecent).contains("," + record + ",")) {
                // For the stored "b,a," and record "a": ",b,a," becomes ",b,", then "b,", then
                // "a,b,". commit writes the change synchronously.
                newRecent = record + "," + ("," + newRecent).replace("," + record + ",", ",").substring(1);
                prefs.edit().putString(RECENT_SEARCH_KEY, newRecent).commit();
                ret = true;
            } else {
                String[] recentArray = newRecent.split(",");

                StringBuffer newRecentBuf = new StringBuffer(record);
                newRecentBuf.append(",");
                for (int i = 0; i < recentArray.length; i++) {

                    // Old entries at index 4 and beyond are dropped. Empty entries still use up an
                    // index even though they are not copied.
                    if (i >= (MAX_HISTORY_SIZE - 1)) {
                        break;
                    }

                    if (recentArray[i].equals("")) {
                        continue;
                    }

                    newRecentBuf.append(recentArray[i]);
                    newRecentBuf.append(",");
                }
                prefs.edit().putString(RECENT_SEARCH_KEY, newRecentBuf.toString()).commit();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Removes every whole-entry occurrence of word from the stored list. Input rules match saveRecentWord.
     */
    final void removeRecentWord(String word) {
        if (word != null && !word.equals("") && !word.contains(",")) {
            SharedPreferences prefs = getPreferences(Activity.MODE_PRIVATE);
            // For the stored "a,b," and word "a": ",a,b," becomes ",b," and then "b,". apply
            // writes asynchronously, unlike the commit calls in saveRecentWord.
            String filteredWord = ("," + prefs.getString(RECENT_SEARCH_KEY, "")).replace("," + word + ",", ",").substring(1);
            prefs.edit().putString(RECENT_SEARCH_KEY, filteredWord).apply();
        }
    }

    /**
     * Reuses historyList when it exists, so earlier references see the new contents. A missing or
     * empty preference leaves it empty with no header.
     */
    final void loadRecentWords() {
        if (historyList == null) {
            historyList = new ArrayList<CategorySearchBean>();
        } else {
            historyList.clear();
        }
        SharedPreferences prefs = getPreferences(Activity.MODE_PRIVATE);
        String recentWord = prefs.getString(RECENT_SEARCH_KEY, null);
        Logger2.log("getRecentSearchWord", "---getRecentSearchWord : "
                + recentWord);
        if (recentWord != null && recentWord.length() != 0) {

            String[] wordArray = recentWord.split(",");

            for (String aWordArray : wordArray) {
                // Empty pieces from stray commas are skipped. Each real word becomes a deletable
                // TIP row.
                if (aWordArray.equals("")) {
                    continue;
                }
                CategorySearchBean bean = new CategorySearchBean();
                bean.setTip(aWordArray);
                bean.setCouldDelete(true);
                bean.setLayoutEnum(CategorySearchBean.LayoutTypeEnum.TIP);
                historyList.add(bean);
            }

            // 增加最近搜索
            if (historyList.size() > 0) {
                CategorySearchBean bean = new CategorySearchBean();
                bean.setTip("最近搜索");
                bean.setLayoutEnum(CategorySearchBean.LayoutTypeEnum.GROUP);
                historyList.add(0, bean);
            }
        }
    }

    /**
     * 加载搜索推荐词
     */
    private void loadRecommendWords() {
        // hotWords is replaced with a fresh empty list before the request, so it never holds a
        // null when onActivityResult adds it.
        hotWords = new ArrayList<CategorySearchBean>();

        HttpGetGetRecommendWordsRequest recommendRequest = new HttpGetGetRecommendWordsRequest();
        new HttpRequest<>(recommendRequest, new RecommendWordsCallback(this)).execute();
    }

    final void loadRelatedWords(String strKeyWord) {
        // When there is no network, nothing is sent and the previous request is left running.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (relatedWordsRequest != null) {
                relatedWordsRequest.cancel();
            }
            HttpGetGetRelatedWordsRequest request = new HttpGetGetRelatedWordsRequest();
            request.setWordNum(WORD_NUM);
            request.setKeyWord(strKeyWord);
            relatedWordsRequest = new HttpRequest<HttpGetGetRelatedWordsResponse>(request,
                    new RelatedWordsCallback(this, strKeyWord));
            relatedWordsRequest.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A list starting with a SEARCHWARM item is left as it is. Any other non-empty list is
        // rebuilt from history plus hot words. An empty list gets history only, without hot words.
        if (displayList.size() > 0) {
            if (displayList.get(0).getLayoutEnum() != CategorySearchBean.LayoutTypeEnum.SEARCHWARM) {
                displayList.clear();
                loadRecentWords();
                displayList.addAll(historyList);
                displayList.addAll(hotWords);
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            loadRecentWords();
            displayList.addAll(historyList);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back with an empty search field closes the screen and consumes the event. Back with text
        // in the field falls through to default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && ActivityUtils.isActive(this)) {
            if (searchView.getInputView().getText().toString().equals("")) {
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
