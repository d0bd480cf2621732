/*
 * Serializable holder of a movie's stream url and optional img. The fixed serialVersionUID keeps
 * stored copies readable while the fields stay the same.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * Flash stream info of a movie; img, when set, is the poster used for short videos.
 */
public class FLV implements Serializable {
    private static final long serialVersionUID = 1L;

    public String img;

    public String url;
}
