/*
 * Builds four measurement flags from one factory scoped to the measurement package when the class
 * loads, keeps one of them, and reports that flag's current value.
 */
package app.measurement;

public final class DynamiteFlag implements BooleanFlag
{
    public static final com.google.android.gms.internal.measurement.m0_2<Boolean> ALLOW_REMOTE_DYNAMITE;
    
    static
    {
        FlagFactory b1 = new FlagFactory(FlagSources.forPackage("com.google.android.gms.measurement"));
        ALLOW_REMOTE_DYNAMITE = b1.createBoolean("measurement.sdk.dynamite.allow_remote_dynamite3", true);
        // The results of these three calls are discarded; only ALLOW_REMOTE_DYNAMITE is stored.
        b1.createBoolean("measurement.collection.init_params_control_enabled", true);
        b1.createBoolean("measurement.sdk.dynamite.use_dynamite3", true);
        b1.createLong("measurement.id.sdk.dynamite.use_dynamite", 0L);
    }

    @Override
    public final boolean isEnabled()
    {
        return ALLOW_REMOTE_DYNAMITE.c().booleanValue();
    }
}
