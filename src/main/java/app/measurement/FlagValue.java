/*
 * Serializable holder of a typed value together with a validity check.
 */
package app.measurement;

import java.io.Serializable;

public abstract class FlagValue<T> implements Serializable
{
    public abstract T getValue();

    public abstract boolean isValid();
}
