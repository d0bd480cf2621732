/*
 * Immutable serializable wrapper around one int, read and written by IntHolderAdapter.
 */
package com.alnolia.phone.data;

public class IntHolder implements java.io.Serializable {

    private int value;


    public IntHolder(int value) {
        super();
        this.value = value;
    }


    public int getValue() {
        return value;
    }

}
