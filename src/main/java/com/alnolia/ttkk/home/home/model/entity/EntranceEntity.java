/*
 * Plain holder for one home entrance, with id, name and icon defaulting to 0 and empty text when
 * the reply leaves them unset.
 */
package com.alnolia.ttkk.home.home.model.entity;

/**
 * One home entrance (icon and name). id is the entrance type: 1 cinemas, 2 ranking, 3 library,
 * 4 all categories (HomePageEntranceView.ENTRANCE_TYPE_1 to 4).
 */
public class EntranceEntity {

    /**
     * The id doubles as the entrance type, so it is compared against the entrance type constants.
     */
    private int id = 0;
    private String name = "";
    private String icon = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
