/*
 * Registers a file-lock-state-check boolean that defaults to false, plus a long id, on a
 * FlagFactory when the class loads. isProviderEnabled reads the boolean through c() and unboxes
 * it.
 */
package app.measurement;

public final class FileLockFlags implements ProviderFlag {
    public static final com.google.android.gms.internal.measurement.m0_2<Boolean> fileLockStateCheck;

    @Override
    public final boolean isProviderEnabled() {
        return fileLockStateCheck.c().booleanValue();
    }

    static {
        FlagFactory flagFactory = new FlagFactory(ConfigUris.forPackage("com.google.android.gms.measurement"));
        fileLockStateCheck = flagFactory.booleanFlag("measurement.upload.file_lock_state_check", false);
        flagFactory.longFlag("measurement.id.upload.file_lock_state_check", 0L);
    }
}
