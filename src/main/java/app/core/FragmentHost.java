/*
 * Final concrete subclass whose only member is a no-argument constructor calling the superclass
 * one.
 */
package app.core;

public final class FragmentHost extends androidx.fragment.app.v {
    public FragmentHost() {
        super();
    }
}
