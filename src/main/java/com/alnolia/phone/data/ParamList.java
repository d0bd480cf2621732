/*
 * An ordered list of string name and value pairs, kept in insertion order with duplicate names
 * allowed.
 */
package com.alnolia.phone.data;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;

public class ParamList extends ArrayList<Pair<String,String>> {
    private static final long serialVersionUID = -1854035053887628136L;

    public ParamList() {
        super();
    }


    public ParamList(int capacity) {
        super(capacity);
    }


    public ParamList(Collection<? extends Pair<String, String>> collection) {
        super(collection);
    }


    public void addParam(String name, String value) {
        this.add(new Pair<String,String>(name, value));
    }


    /**
     * Converts the int with Integer.toString, so 42 is stored as "42" and -1 as "-1".
     */
    public void addParam(String name, int value) {
        this.add(new Pair<String,String>(name, Integer.toString(value)));
    }

}
