/*
 * Callback pair reporting either an installation entry or an exception, each returning a boolean.
 */
package app.core;

public interface InstallationStateListener {

  boolean onSuccess(PersistedInstallationEntry installationEntry);

  boolean onFailure(Exception e);
}
