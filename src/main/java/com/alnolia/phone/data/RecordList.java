/*
 * Paged list whose items are Keyword entries, adding no fields.
 */
package com.alnolia.phone.data;

public class RecordList extends PagedList<Keyword> {
}
