package com.ixtadex.incontrol.klepierre;

/**
 * The build's constants, which the Android build tools would generate.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0";
}
