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
}
