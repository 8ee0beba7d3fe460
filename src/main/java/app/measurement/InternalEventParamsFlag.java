/*
 * Wraps one validation flag that defaults to false, built from a factory scoped to the measurement
 * package, and reports its current value through isParamLimitEnabled.
 */
package app.measurement;

public final class InternalEventParamsFlag implements ParamLimitsFlag
{
    public static final com.google.android.gms.internal.measurement.m0_2<Boolean> INTERNAL_EVENT_PARAMS_FLAG;

    static
    {
        FlagFactory b1 = new FlagFactory(FlagSources.forPackage("com.google.android.gms.measurement"));
        INTERNAL_EVENT_PARAMS_FLAG = b1.createBoolean("measurement.validation.internal_limits_internal_event_params", false);
    }

    @Override
    public final boolean isParamLimitEnabled()
    {
        return INTERNAL_EVENT_PARAMS_FLAG.c().booleanValue();
    }
}
