/*
 * Serializable type with no fields, only a fixed serialVersionUID.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class AttachmentsInfo implements Serializable {

    private static final long serialVersionUID = -3730386598012754111L;

}
