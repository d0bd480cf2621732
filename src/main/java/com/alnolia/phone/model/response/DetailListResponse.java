/*
 * Response holding a list of detail items, each with a key, name, cover, link and description.
 */
package com.alnolia.phone.model.response;

import java.util.List;

public class DetailListResponse extends BaseResponse {
    public List<DetailItem> items;

    public static class DetailItem {
        public String key;
        public String name;
        public String cover;
        public String url;
        public String description;
    }
}
