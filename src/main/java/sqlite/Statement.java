package sqlite;

/**
 * A compiled statement as the mapping callbacks run it.
 */
public interface Statement {

    Object executeQuery();

    Object executeUpdate();
}
