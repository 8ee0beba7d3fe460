/*
 * A builder node that adds one column. apply first replays the parent chain into the same
 * SchemaChanges, then appends this column to addedColumns. Because each node replays its parent
 * first, columns come out in the order they were chained.
 */
package app.db.migration;

import android.text.TextUtils;

import app.db.query.QueryBuilder;

import java.util.Objects;

public class ColumnNode extends SchemaBuilder {

    public final String name;
    public final int type;
    /**
     * A null value means the column gets no DEFAULT clause.
     */
    public final String druskDefaultValue;
    public final String options;

    public ColumnNode(QueryBuilder parent, String name, int type, String defaultValue, String... constraints) {
        super(parent);
        this.name = name;
        this.type = type;
        this.druskDefaultValue = defaultValue;
        // The constraints are joined here, so ColumnDef.of later gets one already joined string,
        // and joining a single element leaves it unchanged.
        this.options = TextUtils.join(" ", constraints);
    }

    @Override
    public ColumnNode column(String name, int type, String... constraints) {
        return new ColumnNode(this, name, type, null, constraints);
    }

    @Override
    public SchemaChanges apply(SchemaChanges changes) {
        QueryBuilder p = (QueryBuilder) this.parent;
        if (p != null) {
            p.apply(changes);
        }
        
        if (this.druskDefaultValue != null) {
            ColumnDef colDef = ColumnDef.of(this.name, this.type, this.options);
            String finalDefault = this.druskDefaultValue;
            // Throws NullPointerException when changes is null; in the other branch, the add
            // throws it too.
            Objects.requireNonNull(changes);
            colDef.defaultValue = finalDefault;
            changes.addedColumns.add(colDef);
        } else {
            changes.addedColumns.add(ColumnDef.of(this.name, this.type, this.options));
        }
        return changes;
    }
}
