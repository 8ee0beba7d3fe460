package app.db.migration;

/**
 * A foreign key a migration would add; no migration declares one.
 */
public class ForeignKey {

    /** The column the key is on. */
    public String columnName;
}
