package app.core;

/**
 * Abstract base with no members; subclasses add all behaviour.
 */
public abstract class ViewBase {}
