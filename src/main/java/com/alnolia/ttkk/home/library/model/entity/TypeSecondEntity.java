/*
 * Carries one filter row: a key, a shown label, and the list of choices to pick from.
 */
package com.alnolia.ttkk.home.library.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter row of a library type (for example "area"): name is the key sent to the server,
 * values are the choices.
 */
public class TypeSecondEntity {

    private String name = "";
    private String label = "";
    /**
     * Starts as an empty list; setValues stores whatever list it is given, as is.
     */
    private List<TypeThirdEntity> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<TypeThirdEntity> getValues() {
        return values;
    }

    public void setValues(List<TypeThirdEntity> values) {
        this.values = values;
    }
}
