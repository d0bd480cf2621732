/*
 * Pairs a list of FilmComment items with an integer count.
 */
package com.alnolia.ttkk.video.filmcomment.model.entity;

import java.util.List;

/**
 * 存放影评数据、影评总数
 */

public class FilmComments {
    public List<FilmComment> list;
    public int count;
}
