package com.alnolia.ttkk.home.home.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of a category's videos.
 */
public class CategoryWrapper {
    public int code;
    public String message;
    public CategoryData data;

    public static class CategoryData {
        public List<CategoryEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
