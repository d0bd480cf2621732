/*
 * Typed payload with a return code read from the JSON key rtn.
 */
package com.alnolia.phone.data;

public class SimpleResult<T> {

    @com.google.gson.annotations.SerializedName("rtn")
    public int returnCode;

    public T data;

}
