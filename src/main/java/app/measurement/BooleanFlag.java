/*
 * Read-only switch: implementers report whether a boolean setting is on.
 */
package app.measurement;

public interface BooleanFlag
{
     boolean isEnabled();
}
