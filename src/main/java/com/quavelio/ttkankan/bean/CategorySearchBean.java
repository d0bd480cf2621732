/*
 * Describes one row of a category search list: which layout the row uses, the text it shows, and
 * whether the user may delete it.
 */
package com.quavelio.ttkankan.bean;

public class CategorySearchBean {
    /**
     * Picks the row layout; the constant names stand as they are.
     */
    public enum LayoutTypeEnum{
        GROUP,TIP,SEARCHWARM,SEARCHREASULT
    };
    private LayoutTypeEnum layoutEnum;
    /**
     * Kept as CharSequence rather than String, so styled text can be stored without conversion.
     */
    private CharSequence tip;
    private boolean couldDelete;

    public LayoutTypeEnum getLayoutEnum() {
        return layoutEnum;
    }

    public void setLayoutEnum(LayoutTypeEnum layoutEnum) {
        this.layoutEnum = layoutEnum;
    }

    public CharSequence getTip() {
        return tip;
    }

    public void setTip(CharSequence tip) {
        this.tip = tip;
    }

    public boolean isCouldDelete() {
        return couldDelete;
    }

    public void setCouldDelete(boolean couldDelete) {
        this.couldDelete = couldDelete;
    }
    
}
