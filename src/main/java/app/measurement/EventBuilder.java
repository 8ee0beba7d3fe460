/*
 * Fluent builder for a v_2 event message: each setter writes one field into f through a static v_2
 * method and returns this, so calls chain, for example new
 * EventBuilder().setName(n).setTimestamp(t).
 */
package app.measurement;

public final class EventBuilder extends com.google.android.gms.internal.measurement.a1_2<com.google.android.gms.internal.measurement.v_2, EventBuilder> {

    public EventBuilder()
    {
        super(com.google.android.gms.internal.measurement.v_2.F());
    }

    public final EventBuilder setName(String name)
    {
        // Every setter shares this guard: l() runs only while g is true, and g is then cleared, so
        // in a chain only the first setter runs l() unless g is set again.
        if (g)
        {
            l();
            g = false;
        }
        com.google.android.gms.internal.measurement.v_2.G(f, name);
        return this;
    }

    public final EventBuilder setOrigin(String origin)
    {
        if (g)
        {
            l();
            g = false;
        }
        com.google.android.gms.internal.measurement.v_2.H(f, origin);
        return this;
    }

    public final EventBuilder setTimestamp(long value)
    {
        if (g)
        {
            l();
            g = false;
        }
        com.google.android.gms.internal.measurement.v_2.J(f, value);
        return this;
    }

    public final EventBuilder setValue(double value)
    {
        if (g)
        {
            l();
            g = false;
        }
        com.google.android.gms.internal.measurement.v_2.L(f, value);
        return this;
    }
}
