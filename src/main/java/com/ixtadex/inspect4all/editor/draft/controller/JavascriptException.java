package com.ixtadex.inspect4all.editor.draft.controller;

/**
 * An error the form page reported through the bridge's jsError.
 */
public class JavascriptException extends Exception {

    public JavascriptException(String message) {
        super(message);
    }
}
