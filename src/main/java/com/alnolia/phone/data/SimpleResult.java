package com.alnolia.phone.data;

/**
 * Result holding a return code and a data payload.
 */
public class SimpleResult<T> {

    @com.a.a.a.b_2(a="rtn")
    public int returnCode;

    public T data;

}
