/*
 * Lists forms from a cursor. The loader-backed base class supplies the rows, and each row is read
 * into a FormEntity. Cursor changes are diffed with CursorDiffCallback, and each row view is a
 * FormViewHolder that carries the shared item listener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import ui.cursor.CursorDiffCallback;

import entity.BaseEntity;

import entity.FormEntity;

import androidx.loader.app.LoaderManager;

import ui.cursor.LoaderEntityAdapter;

public class FormAdapter extends LoaderEntityAdapter {
    /**
     * Each holder copies this when it is created, so set it before the list first creates its
     * rows; holders created earlier keep the old value.
     */
    public FormViewHolder.FormItemListener listener;

    public FormAdapter(Context context, LoaderManager contextHelper) {

        super(context, contextHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FormViewHolder viewHolder = new FormViewHolder(parent);
        viewHolder.listener = listener;
        return viewHolder;
    }

    @Override
    public DiffUtil.Callback createDiffCallback(Cursor oldCursor, Cursor newCursor) {
        return new CursorDiffCallback(oldCursor, newCursor);
    }

    @Override
    public BaseEntity readEntity(Cursor cursor) {
        return new FormEntity(cursor);
    }
}
