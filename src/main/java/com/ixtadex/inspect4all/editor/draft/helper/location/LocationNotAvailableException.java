package com.ixtadex.inspect4all.editor.draft.helper.location;

/**
 * No location service can be set up on this device.
 */
public class LocationNotAvailableException extends Exception {
}
