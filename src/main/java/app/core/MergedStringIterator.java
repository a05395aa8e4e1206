/*
 * Iterator that first yields each element of one iterator as the decimal string of an Integer,
 * then each String of the other, each wrapped in a TextToken.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MergedStringIterator implements Iterator {
    public final Iterator primaryIterator;
    public final Iterator secondaryIterator;

    public MergedStringIterator(TokenSource tokenIterator, Iterator iterator, Iterator iterator1) {
        super();
        this.primaryIterator = iterator;
        this.secondaryIterator = iterator1;
    }

    @Override
    public final boolean hasNext() {
        // True while either source has elements left; the secondary is consulted only when the
        // primary is empty.
        return this.primaryIterator.hasNext() || this.secondaryIterator.hasNext();
    }

    @Override
    public final Object next() {
        if (this.primaryIterator.hasNext()) {
            // Primary elements must be Integers and secondary elements Strings, or the casts throw
            // ClassCastException.
            return new TextToken(((Integer) this.primaryIterator.next()).toString());
        } else if (this.secondaryIterator.hasNext()) {
            return (Object) new TextToken((String) this.secondaryIterator.next());
        } else {
            throw new NoSuchElementException();
        }
    }
}
