/*
 * Wraps one boolean measurement flag that defaults to true: isSupported always returns true, and
 * isEnabled returns the flag's current value.
 */
package app.measurement;

public final class FreerideEngagementFlag implements EngagementFixFlag {

    public static final com.google.android.gms.internal.measurement.m0_2<Boolean> FREERIDE_ENGAGEMENT_FIX = new FlagFactory(FlagSources.forPackage("com.google.android.gms.measurement")).createBoolean("measurement.client.freeride_engagement_fix", true);

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        return FREERIDE_ENGAGEMENT_FIX.c().booleanValue();
    }
}
