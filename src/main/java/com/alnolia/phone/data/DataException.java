/*
 * Unchecked exception type that declares only a serial version and the default constructor.
 */
package com.alnolia.phone.data;

public class DataException extends RuntimeException {

    private static final long serialVersionUID = 1662198403682805716L;

}
