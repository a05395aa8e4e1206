package app.core;

/**
 * LanguagesChangedDialog's companion; it has no members.
 */
public final class LanguagesChangedDialogCompanion {
}
