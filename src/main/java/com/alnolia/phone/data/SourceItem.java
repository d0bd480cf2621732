/*
 * Named source link whose quality is kept in an IntHolder.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class SourceItem implements Serializable {

    public String name;

    public String url;

    private IntHolder quality;


    public SourceItem() {
    }


    public int getQuality() {
        // Throws NullPointerException when quality was never set.
        return quality.getValue();
    }


}
