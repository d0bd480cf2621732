/*
 * Top-level reply that holds an integer code and a ListResult payload.
 */
package com.alnolia.phone.data;

public class Response {

    public int code;

    public ListResult data;

}
