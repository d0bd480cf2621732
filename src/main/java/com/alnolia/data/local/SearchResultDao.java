/*
 * Binds BaseDao to the SearchResult table; the constructor passes only the entity class.
 */
package com.alnolia.data.local;

import android.content.Context;

import com.alnolia.phone.data.local.*;

public class SearchResultDao extends BaseDao<SearchResult> {

    public SearchResultDao(Context ctxt) {
        super(SearchResult.class);
    }

}
