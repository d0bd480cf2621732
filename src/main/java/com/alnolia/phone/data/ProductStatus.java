/*
 * Status response carrying a return code and product catalogs, with a check for whether one
 * catalog succeeded.
 */
package com.alnolia.phone.data;

public class ProductStatus {

    public static final int STATUS_0 = 0;

    public static final int STATUS_11 = 11;

    public static final int STATUS_13 = 13;

    public static final int STATUS_2 = 2;

    public static final int STATUS_12 = 12;

    public static final int STATUS_20 = 20;

    public static final int STATUS_7 = 7;

    public static final int STATUS_500 = 500;

    @com.google.gson.annotations.SerializedName("rtn")
    public int returnCode;

    @com.google.gson.annotations.SerializedName("product")
    public ProductCatalog[] products;

    /**
     * True only when both this response and the catalog at catalogIndex report 0. With two
     * products, index 2 gives false instead of throwing. The index must not be negative, since
     * only the upper bound is checked.
     */
    public boolean isProductAvailable(int catalogIndex) {

        // returnCode: 0 for success
        boolean available = (returnCode == 0)
                && products != null
                && products.length > 0
                && catalogIndex < products.length
                && products[catalogIndex].returnCode == 0;

        return available;
    }

}
