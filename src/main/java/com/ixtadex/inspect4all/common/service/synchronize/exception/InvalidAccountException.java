package com.ixtadex.inspect4all.common.service.synchronize.exception;

/**
 * Thrown when no signed-in account can be restored, so no request can carry a token.
 */
public class InvalidAccountException extends Exception {
    public InvalidAccountException(String message) {
        super(message);
    }
}
