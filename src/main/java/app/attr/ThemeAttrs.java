/*
 * Publishes a single-entry int array as a shared static constant for other code to read.
 */
package app.attr;

public final class ThemeAttrs {

    public static final int[] themeAttrs = new int[] {
            2130969015,
    };
}
