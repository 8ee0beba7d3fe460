/*
 * Checked exception that carries an integer code next to its message, and callers read the code
 * from the public field.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class InvalidTokenException extends Exception {
    public int code;

    public InvalidTokenException(int code, String message) {
        super(message);
        this.code = code;
    }
}
