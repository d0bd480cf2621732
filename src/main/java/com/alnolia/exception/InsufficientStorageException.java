/*
 * Checked exception with no message or fields of its own.
 */
package com.alnolia.exception;

/**
 * Not enough free storage to write a file.
 */
public class InsufficientStorageException extends Exception {

    private static final long serialVersionUID = 1L;
}
