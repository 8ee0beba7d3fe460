package function;

/**
 * One step of a database call: takes what the step before produced (a database, a compiled
 * statement) and returns its result.
 */
public interface Transaction {

    Object bindAndRun(Object value);
}
