/*
 * Declares one boolean flag from ConfigSource at FlagUris.contentUri(), defaulting to false.
 */
package app.core;

public final class FlagConfig implements IntegrationFlags {
    public static final FlagValue disableIidFlag =
            new ConfigSource(FlagUris.contentUri(), true, true)
                    .booleanFlag("measurement.integration.disable_firebase_instance_id", false);
}
