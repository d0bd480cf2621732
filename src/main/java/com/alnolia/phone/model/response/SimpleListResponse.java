package com.alnolia.phone.model.response;

import java.util.List;

/**
 * General-purpose container for list of name-value pairs.
 */
public class SimpleListResponse extends BaseResponse {
    /**
     * Ordered name-value pairs, each held as a SimpleItem.
     */
    public List<SimpleItem> items;

    public static class SimpleItem {
        public String name;
        public String value;
    }
}
