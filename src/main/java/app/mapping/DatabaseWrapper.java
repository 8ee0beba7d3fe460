/*
 * An OpenHelper that passes the database name and the write-ahead logging setting on to the helper
 * held in delegate, and returns that helper through getDelegate. Both fields are public and set
 * from outside, so delegate must be assigned before the forwarding methods run.
 */
package app.mapping;

import java.util.ArrayList;
import java.util.Objects;

import sqlite.Database;
import sqlite.OpenHelper;
import sqlite.Statement;

public final class DatabaseWrapper implements OpenHelper, DelegatingOpenHelper {
    public OpenHelper delegate;

    public Transaction transaction;

    public abstract static class Row implements Statement {
        public String name;
        public ArrayList<Object> values;
    }

    public abstract static class Transaction implements Database {

    }

    @Override
    public Database getWritableDatabase() {
        // A null transaction fails at this check, and a set one reaches the throw on the next
        // line, so this method never returns a database.
        Objects.requireNonNull(transaction);
        throw null;
    }

    @Override
    public OpenHelper getDelegate() {
        return delegate;
    }

    @Override
    public void close() {
        // Always ends in a NullPointerException.
        throw null;
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }
}
