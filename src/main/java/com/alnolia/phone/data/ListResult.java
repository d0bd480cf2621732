/*
 * Reply body made of a status code and message plus an array of ListItem entries.
 */
package com.alnolia.phone.data;

public class ListResult {

    public Status status;

    public ListItem[] items;

    public static class Status {

        public int code;
        public String message;

    }

}
