/*
 * Serializable labelled range with an id and min and max bounds.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class Range implements Serializable {

    public int id;

    public String label;

    public int min;

    public int max;
}
