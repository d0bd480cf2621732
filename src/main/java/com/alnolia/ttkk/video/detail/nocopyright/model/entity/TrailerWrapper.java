/*
 * Response wrapper holding a code, a message and the trailers of one movie. setMovieId stamps the
 * given id onto every trailer.
 */
package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

import java.util.List;

public class TrailerWrapper {
    /**
     * 错误代码
     */
    public int code;

    /**
     * 预告片列表
     */
    public List<Trailer> data;

    /**
     * 错误信息
     */
    public String message;

    public void setMovieId(int movieId) {
        // A null or empty list is left untouched.
        if (null != data && data.size() > 0) {
            for (Trailer item : data) {
                item.setMovieId(movieId);
            }
        }
    }
}
