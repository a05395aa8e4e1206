/*
 * Declares an empty abstract base class with no fields or behavior.
 */
package app.core;

public abstract class BaseSessionEvent {

}
