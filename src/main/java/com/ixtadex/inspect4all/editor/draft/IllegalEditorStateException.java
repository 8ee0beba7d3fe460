/*
 * Checked exception whose message names the failing component, the caller's reason and the
 * toString dump of the editor or finalize fragment passed in; a null component throws
 * NullPointerException while building it.
 */
package com.ixtadex.inspect4all.editor.draft;

import finalize.DraftFinalizeFragment;

public class IllegalEditorStateException extends Exception {

    public IllegalEditorStateException(String message, DraftEditor editor) {
        super("Illegal state for draft editor: " + message + ". Dumping: " + editor.toString());
    }

    public IllegalEditorStateException(String message, DraftFinalizeFragment finalizer) {
        super("Illegal state for finalizer: " + message + ". Dumping: " + finalizer.toString());
    }

}
