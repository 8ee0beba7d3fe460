/*
 * Abstract BaseMigration whose subclasses handle a value of type T against a compiled statement
 * through convert.
 */
package app.mapping;

import sqlite.CompiledStatement;

public abstract class ConvertingMigrationAlt<T> extends BaseMigration {

    public ConvertingMigrationAlt(MigrationRegistry l) {
        super(l);
    }

    public abstract void convert(CompiledStatement statement, T struct);

}
