/*
 * Registers three flags under the measurement package on a FlagFactory when the class loads, and
 * keeps only the redundant-engagement-removal flag, which defaults to false. get() reads that flag
 * through c() and unboxes it.
 */
package app.measurement;

public final class EngagementFlags implements BooleanFlag2 {
    public static final com.google.android.gms.internal.measurement.m0_2<Boolean> redundantEngagementRemoval;

    @Override
    public final boolean get() {
        return redundantEngagementRemoval.c().booleanValue();
    }

    static {
        FlagFactory flagFactory = new FlagFactory(ConfigUris.forPackage("com.google.android.gms.measurement"));
        flagFactory.booleanFlag("measurement.collection.efficient_engagement_reporting_enabled_2", true);
        redundantEngagementRemoval = flagFactory.booleanFlag("measurement.collection.redundant_engagement_removal_enabled", false);
        flagFactory.longFlag("measurement.id.collection.redundant_engagement_removal_enabled", 0L);
    }
}
