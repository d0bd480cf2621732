/*
 * Serializable page of SubtitleEntry items with a total count.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class PlayListInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    public int total;
    public SubtitleEntry[] items;
}
