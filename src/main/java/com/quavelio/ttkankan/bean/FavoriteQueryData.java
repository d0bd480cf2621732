/*
 * Pairs a list of favorite video entries with an isEnd flag.
 */
package com.quavelio.ttkankan.bean;

import java.util.ArrayList;

public class FavoriteQueryData {

    public boolean isEnd;

    public ArrayList<FavoriteVideoBean> favoriteVideoBeans;
}
