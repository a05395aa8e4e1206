/*
 * Walks a NameMap's keys or values, or an IndexedArraySet's backing array, by index from zero up
 * to a count fixed at construction. The mode picks both the source and what next() reads. remove()
 * deletes through the source's removeAt and shrinks the count, so iteration stays aligned with the
 * source.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator, IteratorMarker {
    /**
     * Index of the next element to return; remove() steps it back so the element that shifts into
     * the freed slot is visited next.
     */
    public int position;
    public boolean canRemove;
    public int size;
    /**
     * 0 reads NameMap keys, 1 reads NameMap values, and any other value reads
     * IndexedArraySet.values.
     */
    public int mode;
    public Object source;

    public IndexedIterator(int n) {
        // The count is captured once, so the source must not change except through this iterator's
        // remove().
        this.size = n;
    }

    public IndexedIterator(IndexedArraySet array) {
        this(array.size);
        this.mode = 2;
        this.source = array;
    }

    public IndexedIterator(NameMap map, int mode) {
        this(map.size);
        this.mode = mode;
        switch (mode) {
            case 1:
                this.source = map;
                return;
            default:
                this.source = map;
                return;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        Object obj;
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        int i2 = this.position;
        switch (this.mode) {
            case 0: {
                obj = ((NameMap) this.source).keyAt(i2);
                break;
            }
            case 1: {
                obj = ((NameMap) this.source).valueAt(i2);
                break;
            }
            default: {
                obj = ((IndexedArraySet) this.source).values[i2];
            }
        }
        this.position = this.position + 1;
        this.canRemove = true;
        return obj;
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        // Example: with size 3, two next() calls leave position at 2; remove deletes index 1 and
        // sets position to 1 and size to 2, so next() returns the element formerly at index 2.
        int i = this.position - 1;
        this.position = i;
        switch (this.mode) {
            case 0: 
            case 1: {
                NameMap ptMap = (NameMap)this.source;
                ptMap.removeAt(i);
                break;
            }
            default: {
                IndexedArraySet arraySet = (IndexedArraySet)this.source;
                arraySet.removeAt(i);
            }
        }
        --this.size;
        // Blocks a second remove() until next() is called again.
        this.canRemove = false;
    }
}
