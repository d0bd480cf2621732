/*
 * Holds one first-level library category. TypeFirstView shows its label in the category row, puts
 * its name into the filter path, uses the defaults flag to pick the initial selection and isCheck
 * to highlight the entry, and passes filters on as the second-level rows.
 */
package com.alnolia.ttkk.home.library.model.entity;

import java.util.ArrayList;
import java.util.List;

public class TypeFirstEntity {

    private String name = "";
    private String label = "";
    private boolean defaults;
    private TypeSecondEntity orders;

    private List<TypeSecondEntity> filters = new ArrayList<>();
    private boolean isCheck = false;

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

    public boolean isDefaults() {
        return defaults;
    }

    public void setDefaults(boolean defaults) {
        this.defaults = defaults;
    }

    public TypeSecondEntity getOrders() {
        // Lazily creates an empty orders entity, so this getter does not return null even after
        // setOrders(null).
        if(orders == null) orders = new TypeSecondEntity();
        return orders;
    }

    public void setOrders(TypeSecondEntity orders) {
        this.orders = orders;
    }

    public List<TypeSecondEntity> getFilters() {
        return filters;
    }

    public void setFilters(List<TypeSecondEntity> filters) {
        this.filters = filters;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
