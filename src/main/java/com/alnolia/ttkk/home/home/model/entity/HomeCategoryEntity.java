/*
 * Plain holder for one category's id and name; since id 0 means "all", an entry whose id is never
 * set also reads as "all".
 */
package com.alnolia.ttkk.home.home.model.entity;

/**
 * One video category offered in the home category popup; id 0 is "all".
 */
public class HomeCategoryEntity {

    private int id = 0;
    private String name = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
