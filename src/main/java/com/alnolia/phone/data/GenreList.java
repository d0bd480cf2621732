/*
 * Paged list whose items are Genre entries, adding no fields of its own.
 */
package com.alnolia.phone.data;

public class GenreList extends PagedList<Genre> {

}
