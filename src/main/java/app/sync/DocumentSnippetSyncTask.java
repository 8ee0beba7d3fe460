/*
 * Downloads a document snippet for each case updated within a configurable number of days and
 * stores it through AssetLoader under the case id. execute reads the day span from shared
 * preferences, with 14 as the default, and queries the case provider for rows whose
 * date_last_updated compares against the cut-off. It fetches a snippet only for cases with
 * snippets enabled and no stored file yet, so snippets already on disk are not refreshed by this
 * task. Progress is reported per case between the PROGRESS and DONE states.
 */
package app.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import app.api.Api;
import app.cache.SelectBuilder;
import collection.EntityList;
import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;
import entity.BaseEntity;
import entity.CaseEntity;
import app.provider.CaseUris;
import content.querybuilder.QueryStep;
import app.sql.condition.ComparisonCondition;
import query.CursorQuery;
import storage.AssetLoader;
import storage.FileStorage;
import app.util.ExternalStorageChecker;

import org.joda.time.DateTime;

/**
 * Synchronizes the document snippets of recently updated cases.
 */
public class DocumentSnippetSyncTask extends SyncTask {

    public DocumentSnippetSyncTask(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * Sync the document snippet of each relevant case.
     */
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException,
            InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.CASE_SNIPPET, SyncState.PROGRESS);

        Api api = new Api(context);

        FileStorage storage = new AssetLoader(context);
        ContentResolver resolver = context.getContentResolver();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int span = ExternalStorageChecker.readPreferenceInt(prefs, "preference_document_snippet_sync", 14);

        // Find the cases that were updated within the configured number of days
        QueryStep select = SelectBuilder.buildSelect(21)
                .fromUri(CaseUris.CONTENT_URI)
                .appendSpace("date_last_updated");
        // The cut-off is bound as ISO text in UTC, the form date_last_updated holds, e.g. span 14 gives 14 days ago.
        CursorQuery query = new ComparisonCondition(select, BaseEntity.formatDate(DateTime.now().minusDays(span)), 1).build();
        // The built query goes straight to the ContentResolver with its uri, projection,
        // selection, arguments and sort order; a missing resolver and a null cursor both end in
        // the exception below.
        Cursor cursor;
        if (resolver != null) {
            cursor = resolver.query((Uri) query.uri, query.getProjection(), (String) query.selection,
                    query.getSelectionArgs(), (String) query.sortOrder);
        } else {
            cursor = null;
        }
        if (cursor == null) {
            throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
        }
        // All rows are read into memory and the cursor is closed before any network call, so no
        // cursor stays open during downloads.
        EntityList<CaseEntity> list = new EntityList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(new CaseEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        int counter = 1;
        for (CaseEntity model : list) {
            // Progress counts every listed case, including skipped ones: 5 cases report 20, 40,
            // 60, 80 and 100. An empty list never enters the loop, so size zero is never a
            // divisor.
            CacheManager.setProgress(counter * 100 / list.size());
            counter++;
            String id = model.id;
            if (model.snippetEnabled && !storage.exists(id)) {
                // The download runs synchronously per case; an exception from it stops the loop
                // before DONE is set.
                storage.save(id, api.getCaseSnippet(id));
            }
        }
        CacheManager.setState(SyncEvent.SyncThreadType.CASE_SNIPPET, SyncState.DONE);
    }
}
