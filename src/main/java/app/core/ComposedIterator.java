/*
 * Presents two sources through one Iterator: kind 0 walks a TrieMapBuilder's entries as Map.Entry
 * values and supports remove, while kind 1 walks a ReadOnlyGroup's items as GroupItem values and
 * rejects remove. The constructor fixes kind, and every method switches on it to choose the cast
 * applied to delegate.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class ComposedIterator implements Iterator, MappedMarker {
    public final int kind;
    public final Iterator delegate;

    public ComposedIterator(TrieMapBuilder builder) {
        this.kind = 0;
        // Eight node iterators, each tied back to this object, are handed to
        // BuilderEntriesIterator for its walk.
        TrieNodeIterator[] nodeIterators = new TrieNodeIterator[8];
        for (int i = 0; i < 8; i++) {
            nodeIterators[i] = new EntryNodeIterator(this);
        }
        this.delegate = new BuilderEntriesIterator(builder, nodeIterators);
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return ((BuilderEntriesIterator) this.delegate).hasMore;
            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                return (Map.Entry) ((BuilderEntriesIterator) this.delegate).next();
            default:
                return (GroupItem) this.delegate.next();
        }
    }

    public ComposedIterator(ReadOnlyGroup group) {
        this.kind = 1;
        this.delegate = group.items.iterator();
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                ((BuilderEntriesIterator) this.delegate).remove();
                break;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
