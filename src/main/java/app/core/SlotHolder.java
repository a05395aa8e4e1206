/*
 * Mutable pair of slots, a SlotCallback and a SessionController, both null until assigned.
 */
package app.core;

public final class SlotHolder {
    public SlotCallback primary;
    public SessionController secondary;
}
