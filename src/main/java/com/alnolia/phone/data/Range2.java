/*
 * Labeled integer range given by start and end values.
 */
package com.alnolia.phone.data;

public class Range2
{
    public int start;
    public int end;
    public String label;
}
