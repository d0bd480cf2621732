/*
 * Typed payload with a return code read from the JSON key rtn; CODE_SUCCESS is 0.
 */
package com.alnolia.phone.data;

public class Result<T> {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_11 = 11;

    public static final int CODE_13 = 13;

    @com.google.gson.annotations.SerializedName("rtn")
    public int returnCode;

    public T data;

}
