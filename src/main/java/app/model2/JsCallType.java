package app.model2;

/**
 * Helpers left by R8's enum unboxing: an unboxed enum value is its ordinal + 1, and 0 stands for
 * null.
 */
public final class JsCallType {

    /**
     * The ordinal of an unboxed enum value; null (0) gives -1, which matches no branch.
     */
    public static int ordinal(int value) {
        return value - 1;
    }

    /**
     * The unboxed values of the page-call types the bridge keeps a pending handler for: isValid's
     * (1) and saveJson's (2).
     */
    public static int[] values() {
        return new int[]{1, 2};
    }

    /**
     * The unboxed values of a drawer section's states: active, hidden, high priority, completed.
     */
    public static int[] sectionStatusValues() {
        return new int[]{1, 2, 3, 4};
    }
}
