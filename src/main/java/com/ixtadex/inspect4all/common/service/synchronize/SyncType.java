/*
 * Lists every synchronization request kind; SyncAdapter indexes values() with the bundle's int and
 * switches on ordinals, so constants must keep this order.
 */
package com.ixtadex.inspect4all.common.service.synchronize;

public enum SyncType {
    SYNC_UNDEFINED,
    SYNC_ALL,
    SYNC_SETUP,
    SYNC_USER,
    SYNC_ASSETS_MOBILE,
    SYNC_ORGANIZATION,
    SYNC_FORMS,
    SYNC_FORM_VERSIONS,
    SYNC_DRAFTS,
    SYNC_DOCUMENTS,
    SYNC_IMAGE,
    SYNC_PDF,
    SYNC_TASKS,
    DELETE_TASKS,
    UPLOAD_TASKS,
    SYNC_NOTIFICATIONS,
    DELETE_NOTIFICATIONS,
    DELETE_DOCUMENT,
    UPLOAD_DRAFTS,
    DELETE_DRAFTS,
    SYNC_FORMS_DRAFTS,
    CLEAN_PDF,
    PUSH_DOCUMENT_SHARE,
    PUSH_DOCUMENT_COPY,
    CLONE_DOCUMENT,
    SYNC_DRAFT,
    REQUEST_DRAFT,
    SYNC_CASES,
    SYNC_CASES_SNIPPETS,
    DELETE_CASES,
    UPLOAD_CASES,
    SYNC_FILES,
    SYNC_GROUPS,
    SYNC_GROUP_MEMBERS;


    /**
     * Returns the constant's name, as shown in the adapter's log line.
     */
    @Override
    public String toString() {
        return name();
    }

}
