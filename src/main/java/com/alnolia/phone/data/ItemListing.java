/*
 * Titled listing with a subtitle and an ordered list of items, each with an id, name, cover, link
 * and description.
 */
package com.alnolia.phone.data;

import java.util.List;

public class ItemListing {

    public String title;

    public String subtitle;

    public List<ListingItem> items;



    public static class ListingItem {

        public String id;

        public String name;

        public String cover;

        public String url;

        public String description;

    }
}
