/*
 * Checked exception with a public integer code. The code-only constructor leaves the message null,
 * and the message-only constructor sets the code to 1 rather than DEFAULT_CODE.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class ResponseValidationException extends Exception {

    public static final int DEFAULT_CODE = 0;

    public int code;

    public ResponseValidationException(int code) {
        this.code = code;
    }

    public ResponseValidationException(String message) {
        super(message);
        this.code = 1;
    }
}
