package app.core;

/**
 * SurveyConfirmationDialog's companion; it has no members.
 */
public final class SurveyConfirmationCompanion {
}
