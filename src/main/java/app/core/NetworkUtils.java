package app.core;

/**
 * Checks on stored settings.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * Feature switches are stored under keys made of a project prefix, a ticket number and a name,
     * such as CORE_8832_OpenTokAutomaticSessionMigration or MOB_1943_AIReverb.
     */
    public static boolean isPreferenceKey(String key) {
        return key != null && key.matches("[A-Z]+_\\d+_.+");
    }
}
