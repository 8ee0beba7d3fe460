/*
 * Builder around a w_2 message: setParams stores builder.g() through w_2.w after the same g and
 * l() guard EventBuilder uses, and build returns f.t().
 */
package app.measurement;

public final class ParamsBuilder extends com.google.android.gms.internal.measurement.a1_2<com.google.android.gms.internal.measurement.w_2, ParamsBuilder> {

    public ParamsBuilder()
    {
        super(com.google.android.gms.internal.measurement.w_2.v());
    }

    public final com.google.android.gms.internal.measurement.x_2 build()
    {
        return f.t();
    }

    public final ParamsBuilder setParams(MessageBuilder builder)
    {
        if (g)
        {
            l();
            g = false;
        }
        com.google.android.gms.internal.measurement.w_2.w(f, builder.g());
        return this;
    }
}
