/*
 * Response wrapper carrying an array of items with an optional message and error.
 */
package com.alnolia.phone.data;

public class ArrayResult<T> {

    public String message;

    public ErrorInfo error;

    public T[] items;

}
