/*
 * An unchecked exception, a subclass of IllegalStateException, that carries only a message.
 */
package app.db.migration;

public class SchemaException extends IllegalStateException {

    public SchemaException(String message) {
        super(message);
    }
}
