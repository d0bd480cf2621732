/*
 * LibraryPresenter treats code 0 with a non-empty data list as success.
 */
package com.alnolia.ttkk.home.library.model.entity;

import java.util.List;

/**
 * Reply envelope of the library's types with their filter rows.
 */
public class LibraryTypesWrapper {
    public int code;
    public String message;
    public List<TypeFirstEntity> data;
}
