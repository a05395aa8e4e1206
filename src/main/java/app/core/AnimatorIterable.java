/*
 * Declares a one-method interface whose implementers hand out a raw, untyped Iterator.
 */
package app.core;

import java.util.Iterator;

public interface AnimatorIterable {

    Iterator iterator();
}
