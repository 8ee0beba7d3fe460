/*
 * Four boolean switches read as one set; ServiceFlags supplies an instance.
 */
package app.measurement;

public interface Flags
{
    boolean isFirstFlag();

    boolean isSecondFlag();

    boolean isThirdFlag();

    boolean isFourthFlag();
}
