/*
 * Declares an abstract subtype of BaseOption that adds no members.
 */
package app.core;

public abstract class AbstractHolder extends BaseOption {}
