package app.model2;

/**
 * Helpers left by the enum unboxing of the minified build: an unboxed enum value is its ordinal
 * plus one, and 0 stands for null.
 */
public final class JsCallType {

    /**
     * The ordinal of an unboxed enum value, e.g. 1 gives 0; 0 (null) throws.
     */
    public static int normalize(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /**
     * The SQL type of an unboxed column type: 1 INTEGER, 2 TEXT, 3 DATETIME.
     */
    public static String columnType(int value) {
        switch (normalize(value)) {
            case 0:
                return "INTEGER";
            case 1:
                return "TEXT";
            case 2:
                return "DATETIME";
            default:
                throw new IllegalArgumentException("No column type " + value);
        }
    }
}
