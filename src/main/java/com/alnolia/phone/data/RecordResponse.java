/*
 * Response with a success flag and an array of keyword records.
 */
package com.alnolia.phone.data;

public class RecordResponse {

    public boolean success;

    public Keyword[] records;

}
