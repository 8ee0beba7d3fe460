package app.mapping;

import sqlite.OpenHelper;

/**
 * An open helper that hands its calls on to another one.
 */
public interface DelegatingOpenHelper {

    OpenHelper getDelegate();
}
