/*
 * Abstract BaseMigration whose subclasses handle a value of type T against a compiled statement
 * through convert.
 */
package app.mapping;

import sqlite.CompiledStatement;

public abstract class ConvertingMigration<T> extends BaseMigration {

    public ConvertingMigration(MigrationRegistry m) {
        super(m);
    }

    public abstract void convert(CompiledStatement statement, T val);

}
