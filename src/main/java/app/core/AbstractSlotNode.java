/*
 * Abstract SlotNode base that passes null to the PermissionHelper constructor.
 */
package app.core;

public abstract class AbstractSlotNode extends PermissionHelper implements SlotNode {
    public static final int SLOT_INDEX = 0;

    protected AbstractSlotNode() {
        super(null);
    }
}
