package app.core;

/**
 * The language pickers' selection state: which language the list marks as the incoming one
 * (LanguageItem) or the outgoing one (OutSelectionState). A null state marks neither.
 */
public abstract class SelectionState {
}
