/*
 * Queries the case content URI for case rows. It can list distinct group ids, count open cases,
 * and read rows not yet synchronized. Conditions are built by chaining query nodes, with each node
 * wrapping the step before it, so the order of construction is the order of the condition.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.sql.condition.ComparisonCondition;
import app.sql.condition.NotCondition;
import app.store.EntityStore;
import collection.EntityList;
import content.querybuilder.QueryStep;
import app.provider.CaseUris;
import entity.BaseEntity;
import entity.CaseEntity;
import query.CloseParenNode;
import query.OpenParenNode;
import query.OperatorNode;

import java.util.ArrayList;
import java.util.List;

public class GroupDao extends EntityStore {

    public GroupDao(Context context) {
        super(context);
    }

    /* Queries */
    public List<String> getGroupIds() {
        List<String> uuids = new ArrayList<>();

        // Try-with-resources closes the cursor even if reading throws. DISTINCT removes duplicate
        // ids and NULL ids are skipped, so the returned list never holds null.
        try (Cursor group_ids = query(
            ProjectionBuilder.buildProjection(21, "DISTINCT group_id")
                .fromUri(CaseUris.CONTENT_URI)
                .appendSpace("deleted").equalTo("0")
                .build()
        )) {
            while(group_ids.moveToNext()) {
                if(!group_ids.isNull(0)) {
                    uuids.add(group_ids.getString(0));
                }
            }
        }

        return uuids;
    }

    public int countAssignedOpen(String uuid) {
        QueryStep base = ProjectionBuilder.buildProjection(21, "COUNT(version)").fromUri(CaseUris.CONTENT_URI);
        // Builds a parenthesized group comparing both assignee_id and user_id to uuid, joined by
        // OperatorNode kind 1. Kind 0 then attaches the status condition, and status not "closed"
        // AND deleted = "0" follow.
        ComparisonCondition assignee = new OpenParenNode(base).column("assignee_id").equalTo(uuid);
        ComparisonCondition user = new OperatorNode(assignee, 1).column("user_id").equalTo(uuid);
        CloseParenNode group = new CloseParenNode(user);
        QueryStep status = new OperatorNode(group, 0).column("status");

        Cursor result = query(
            new NotCondition(status).value("closed")
                .and().column("deleted").equalTo("0")
                .build()
        );

        // readInt reads the single COUNT(version) value, and COUNT skips rows whose version is
        // NULL.
        return readInt(result);
    }

    public int countOpenUndeleted() {
        // Builds status not "closed" AND deleted = "0".
        QueryStep status = ProjectionBuilder.buildProjection(21, "COUNT(version)")
            .fromUri(CaseUris.CONTENT_URI)
            .appendSpace("status");

        return readInt(
            query(
                new NotCondition(status).value("closed")
                    .and().column("deleted").equalTo("0")
                    .build()
            )
        );
    }

    /**
     * Reads every record whose changes_state is not 3 (synchronized); the 3 is passed as text.
     */
    public EntityList<CaseEntity> getChangedStates() {
        QueryStep step = SelectBuilder.buildSelect(21).fromUri(CaseUris.CONTENT_URI)
            .appendSpace("changes_state");

        return readAll(
            query(
                new NotCondition(step)
                    .value(String.valueOf(3))
                    .build()
            )
        );
    }

    /* Mutators */
    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        // Each case row becomes a CaseEntity.
        return new CaseEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return CaseUris.CONTENT_URI;
    }

}
