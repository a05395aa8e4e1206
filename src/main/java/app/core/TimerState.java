/*
 * State node of kind 7 that holds two timers, built with Defaults.DEFAULT_VALUE and 4. Its index,
 * count, enabled and active fields start at 0 and false.
 */
package app.core;

public final class TimerState extends StateNode {
    public int index;
    public final Timer firstTimer;
    public boolean enabled;
    public boolean active;
    public int count;
    public final Timer secondTimer;

    public TimerState(StateRoot root) {
        super(7, root);
        this.firstTimer = new Timer(Defaults.DEFAULT_VALUE);
        this.secondTimer = new Timer(4);
    }
}
