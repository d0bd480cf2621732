/*
 * Gson fills code and message from a JSON reply; the two-argument constructor builds the same
 * shape locally, and isSuccess and isFail read only code.
 */
package com.alnolia.ttkk.utils.networkutils;

/**
 * Plain server reply without data: a status code (0 means success) and a message for the user.
 */
public class ResponseEntity {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;

    /**
     * A reply without a code keeps 0 and therefore counts as success.
     */
    private int code;
    private String message;

    /**
     * Gson builds replies through this constructor.
     */
    public ResponseEntity() {
    }

    /**
     * Builds a reply locally, for example to hand a request error to the same handler as a reply.
     */
    public ResponseEntity(boolean success, String message) {
        this.code = success ? CODE_SUCCESS : CODE_FAIL;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isFail() {
        return !isSuccess();
    }
}
