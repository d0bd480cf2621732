/*
 * Base for search result pages: shared keyword field and abstract setter.
 */
package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.app.KankanBaseFragment;

public abstract class SearchAllResultBaseFragment extends KankanBaseFragment {

    protected String keyword;

    public abstract void setKeyword(String keyword);
}
