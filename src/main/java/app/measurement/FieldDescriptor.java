/*
 * Describes a field by its number, its s1_2 type and whether it repeats, and is comparable with
 * its own type.
 */
package app.measurement;

public interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {
    int getNumber();

    com.google.android.gms.internal.measurement.s1_2 getType();

    boolean isRepeated();
}
