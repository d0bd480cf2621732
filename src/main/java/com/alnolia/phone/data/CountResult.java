/*
 * Deserialized response carrying only a single integer count.
 */
package com.alnolia.phone.data;

public class CountResult {

    public int count;

}
