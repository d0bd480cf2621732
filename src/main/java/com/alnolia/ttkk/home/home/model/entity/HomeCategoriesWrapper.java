/*
 * Public fields filled straight from the reply; they have no defaults, so data stays null until it
 * is set.
 */
package com.alnolia.ttkk.home.home.model.entity;

import java.util.List;

/**
 * Reply envelope of the home video categories, "all" first.
 */
public class HomeCategoriesWrapper {
    public int code;
    public String message;
    public List<HomeCategoryEntity> data;
}
