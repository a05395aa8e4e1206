/*
 * Abstract base for TaskFunction implementations; it adds no members.
 */
package app.core;

public abstract class BaseSessionTask implements TaskFunction {
}
