/*
 * Holds one product's return code and stream entries, read from the JSON keys rtn, productid and
 * data, and groups those entries by their index on demand.
 */
package com.alnolia.phone.data;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ProductCatalog {

    @com.google.gson.annotations.SerializedName("rtn")
    public int returnCode;

    @com.google.gson.annotations.SerializedName("productid")
    public int productId;

    @com.google.gson.annotations.SerializedName("data")
    public StreamInfo[] items;

    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;

    private HashMap<Integer, List<StreamInfo>> groupedItems;


    /**
     * Builds the map once and caches it. Entries with index 1, 2, 1 give {1: [first, third], 2:
     * [second]}, keeping array order within each list. Returns null while items is null or empty,
     * and later changes to items are not reflected once the map exists.
     */
    public HashMap<Integer, List<StreamInfo>> groupItemsByKey() {

        if (groupedItems == null && items != null && items.length > 0) {

            int itemCount = items.length;
            groupedItems = new HashMap<Integer, List<StreamInfo>>();

            for (int i = 0; i < itemCount; i++) {

                StreamInfo streamInfo = items[i];
                List<StreamInfo> list;
                if (groupedItems.containsKey(streamInfo.index)) {
                    list = groupedItems.get(streamInfo.index);
                } else {
                    list = new ArrayList<StreamInfo>();
                }
                list.add(streamInfo);
                groupedItems.put(streamInfo.index, list);

            }
        }

        return groupedItems;
    }

}
