/*
 * Single-method contract that returns a boolean for a pair of ArrayList arguments.
 */
package app.core;

import java.util.ArrayList;

public interface ListComparator {
    boolean compare(ArrayList first, ArrayList second);
}
