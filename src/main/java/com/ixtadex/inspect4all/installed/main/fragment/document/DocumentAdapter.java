/*
 * Binds document rows from a loader-supplied cursor into a RecyclerView. Each row is read into a
 * Document and shown by a DocumentViewHolder, and list changes are diffed by comparing the old and
 * new cursors through DocumentCursor.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import ui.cursor.LoaderEntityAdapter;

import document.DocumentCursor;

import androidx.loader.app.LoaderManager;

import entity.BaseEntity;
import model.Document;

public class DocumentAdapter extends LoaderEntityAdapter {
    public DocumentViewHolder.ShareHandler listener;

    public DocumentAdapter(Context context, LoaderManager contextHelper) {
        super(context, contextHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DocumentViewHolder holder = new DocumentViewHolder(parent);
        // The handler is copied into each holder when the holder is created, so listener must be
        // assigned before rows are created; holders made earlier keep the old value.
        holder.listener = this.listener;
        return holder;
    }

    @Override
    public DiffUtil.Callback createDiffCallback(Cursor oldCursor, Cursor newCursor) {
        return new DocumentCursor(oldCursor, newCursor);
    }

    @Override
    public BaseEntity readEntity(Cursor cursor) {
        return new Document(cursor);
    }
}
