/*
 * Contract for a unit of work that execute runs, returning an Object.
 */
package app.core;

public interface Computation {
    Object execute();
}
