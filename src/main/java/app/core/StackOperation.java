/*
 * Four shared instances each perform one slot-table edit, chosen by opcode. The parent's first
 * count matches the ints an opcode reads and the second the objects, for example OP_ZERO reads one
 * int and two objects. Opcodes 0 and 1 place a node at an anchor; opcodes 2 and 3 write a value
 * into a slot and retire the value it replaced.
 */
package app.core;

/** Slot and node operations, selected by an opcode. */
public final class StackOperation extends ThemeColorPair {
    public static final StackOperation OP_ZERO  = new StackOperation(1, 2, 0);
    public static final StackOperation OP_ONE   = new StackOperation(1, 1, 1);
    public static final StackOperation OP_TWO   = new StackOperation(1, 2, 2);
    public static final StackOperation OP_THREE = new StackOperation(1, 1, 3);

    public final int opcode;

    public StackOperation(int nPop, int nPush, int opcode) {
        super(nPop, nPush, 0, (byte) 0);
        this.opcode = opcode;
    }

    @Override
    public final void execute(OperationArgs params, NodeApplier stackFrame, SlotEditor list, RememberTracker state, OperationContext caller) {
        switch (opcode) {
            case 0: {
                // Builds the node with the Action, stores it in the anchored group's node slot,
                // inserts it top-down at index, then descends into it.
                Object value = ((Action) params.getObject(0)).invoke();
                SlotAnchor target = (SlotAnchor) params.getObject(1);
                int index = params.getInt(0);
                list.updateNode(list.anchorIndex(target), value);
                stackFrame.insertTopDown(index, value);
                stackFrame.down(value);
                return;
            }
            case 1: {
                SlotAnchor obj = (SlotAnchor) params.getObject(0);
                int index = params.getInt(0);
                // Moves up first, then inserts the node already stored at the anchor bottom-up at
                // index.
                stackFrame.up();
                Object current = list.node(list.anchorIndex(obj));
                stackFrame.insertBottomUp(index, current);
                return;
            }
            case 2: {
                Object value = params.getObject(0);
                SlotAnchor target = (SlotAnchor) params.getObject(1);
                int index = params.getInt(0);
                // The stored value moves from abandoning to remembering. The slot's previous
                // occupant is then forgotten or released.
                if (value instanceof RememberedHolder) {
                    state.abandoning.remove((RememberedHolder) value);
                    state.remembering.add((RememberedHolder) value);
                }
                // setSlot returns the previous occupant of the anchored group's slot at index.
                Object previous = list.setSlot(list.anchorIndex(target), index, value);
                if (previous instanceof RememberedHolder) {
                    // A replaced remembered value is forgotten through the tracker; a replaced
                    // releasable node is released directly.
                    state.forget((RememberedHolder) previous);
                } else if (previous instanceof ReleasableNode) {
                    ((ReleasableNode) previous).release();
                }
                return;
            }
            default: {
                Object value = params.getObject(0);
                int index = params.getInt(0);
                if (value instanceof RememberedHolder) {
                    state.abandoning.remove((RememberedHolder) value);
                    state.remembering.add((RememberedHolder) value);
                }
                // Same as opcode 2, but the slot belongs to the current group rather than an
                // anchored one.
                Object previous = list.setSlot(list.currentGroup, index, value);
                if (previous instanceof RememberedHolder) {
                    state.forget((RememberedHolder) previous);
                } else if (previous instanceof ReleasableNode) {
                    ((ReleasableNode) previous).release();
                }
            }
        }
    }

    @Override
    public SlotAnchor anchorOf(OperationArgs params) {
        switch (opcode) {
            // Opcodes 0 and 1 report the anchor they edit; the others defer to the parent.
            case 0: return (SlotAnchor) params.getObject(1);
            case 1: return (SlotAnchor) params.getObject(0);
            default: return super.anchorOf(params);
        }
    }
}
