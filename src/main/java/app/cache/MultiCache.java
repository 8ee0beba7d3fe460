package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.provider.CaseUris;
import app.store.EntityStore;
import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;
import content.querybuilder.QueryStep;
import data.CaseList;
import contract.LastUpdatedTable;
import entity.BaseEntity;
import entity.CaseEntity;
import entity.MultiRecord;

/**
 * mode picks the table and row type: 0 the last_updated table, anything else cases.
 */
public class MultiCache extends EntityStore {

    public final int mode;

    public MultiCache(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * The cases with their group and assignee names (the expanded_case view); deleted ones only
     * when asked for.
     */
    public CaseList getCases(boolean includeDeleted) {
        QueryStep query = SelectBuilder.buildSelect(21).fromUri(IncontrolContentProvider.uri("expanded_case"));
        return new CaseList(readAll(query(includeDeleted ? query.build() : query.appendSpace("deleted").equalTo("0").build())));
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return mode == 0 ? new MultiRecord(cursor) : new CaseEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return mode == 0 ? LastUpdatedTable.CONTENT_URI : CaseUris.CONTENT_URI;
    }
}
