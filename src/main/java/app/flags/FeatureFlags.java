/*
 * Exposes a static enabled flag through isEnabled, alongside one shared instance.
 */
package app.flags;

public final class FeatureFlags {
    private static boolean enabled;
    public static final FeatureFlags instance = new FeatureFlags();

    private FeatureFlags() {
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}
