/*
 * A single boolean reading; EngagementFlags implements it by reading its stored flag.
 */
package app.measurement;

public interface BooleanFlag2 {
    boolean get();
}
