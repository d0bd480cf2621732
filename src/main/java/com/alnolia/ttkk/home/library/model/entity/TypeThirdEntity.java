/*
 * Carries one filter choice: its shown label, its server value, and two flags, one from the reply
 * for the first selection and one kept for the current selection.
 */
package com.alnolia.ttkk.home.library.model.entity;

/**
 * One choice of a library filter row: label is shown, value is sent to the server. defaults
 * marks the choice selected first; isCheck records the current selection.
 */
public class TypeThirdEntity {

    private String label = "";
    private String value = "";
    /**
     * Has no initializer, so it is false unless set.
     */
    private boolean defaults;
    private boolean isCheck = false;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDefaults() {
        return defaults;
    }

    public void setDefaults(boolean defaults) {
        this.defaults = defaults;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
