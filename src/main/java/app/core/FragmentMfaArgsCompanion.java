package app.core;

/**
 * The type of FragmentMfaArgs.Companion. Declares no members.
 */
public final class FragmentMfaArgsCompanion {
}
