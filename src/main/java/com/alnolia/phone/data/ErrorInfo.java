/*
 * Code and message pair describing an error in a response.
 */
package com.alnolia.phone.data;

/**
 * Error information
 */
public class ErrorInfo {

    public int code;

    public String message;

}
