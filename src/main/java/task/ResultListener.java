package task;

/**
 * Receives whether an entity task changed any row.
 */
public interface ResultListener {

    void onResult(boolean success);
}
