/*
 * Extends FunctionMarker with one method, getArity, returning an int.
 */
package app.core;

public interface ArityFunction extends FunctionMarker {

    int getArity();
}
