/*
 * Immutable holder for a primary element, a secondary element and an integer count, stored as
 * passed.
 */
package app.core;

public final class Configuration2 {
    public final PrimaryElement first;
    public final SecondaryElement second;
    public final int count;

    public Configuration2(PrimaryElement where, SecondaryElement immutableList, int duration) {
        this.first = where;
        this.second = immutableList;
        this.count = duration;
    }
}
