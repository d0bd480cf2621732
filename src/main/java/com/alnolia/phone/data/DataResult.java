/*
 * Response wrapper with a typed payload, a numeric code, a message and error details.
 */
package com.alnolia.phone.data;

public class DataResult<T> {

    public T data;

    public int code;

    public String message;

    public ErrorInfo error;

}
