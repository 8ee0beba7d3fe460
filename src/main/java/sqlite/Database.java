package sqlite;

/**
 * A database as the mapping callbacks read it.
 */
public interface Database {

    Object getState();

    Object getMode();

    Object getInfo();

    Object getOptions();

    void execute(String sql);
}
