package app.model2;

/**
 * Helpers left by R8's enum unboxing: an unboxed enum value is its ordinal + 1, and 0 stands for
 * null.
 */
public final class JsCallType {

    /**
     * The ordinal of an unboxed month-navigation value (1 this month, 2 the previous one, 3 the
     * next one), as NotificationFragment switches on it.
     */
    public static int toMode(int value) {
        return value - 1;
    }

    /**
     * The analytics name of an unboxed rating source (RatingViewModel.getSourceId): 1 drafts,
     * 2 forms, 3 documents.
     */
    public static String nameOf(int source) {
        switch (source) {
            case 1:
                return "Drafts";
            case 2:
                return "Forms";
            case 3:
                return "Documents";
            default:
                return null;
        }
    }

    /**
     * The ordinal of a notification state as sent by the server (its unboxed value as text); a
     * missing or unknown state gives 0, shown like the first state.
     */
    public static int toMode(String state) {
        try {
            return state == null ? 0 : Math.max(0, Integer.parseInt(state.trim()) - 1);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The ordinal of an unboxed enum value; null (0) gives -1, which matches no branch.
     */
    public static int ordinal(int value) {
        return value - 1;
    }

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
        switch (ordinal(value)) {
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

    /**
     * The unboxed values of the case tab types, by ordinal: mine, group, recent.
     */
    public static int[] caseTabTypeValues() {
        return new int[]{1, 2, 3};
    }

    /**
     * The unboxed values of a draft request's types, by ordinal: token typed in, NFC tag read,
     * waiting for an NFC tag, QR code scanned (DraftRequestDialog stores the ordinal).
     */
    public static int[] requestTypeValues() {
        return new int[]{1, 2, 3, 4};
    }
}
