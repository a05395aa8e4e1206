/*
 * Operation that replays a node's recorded fixup operations into that node's own sink, then moves
 * an entry from the node into the main render sink. Arguments are read by position: 0 is the
 * NodeRef, 1 is the OpNode and 2 is the FixupState. The moved entry is the one at the NodeRef's
 * index within the node, inserted between beginInsert and endInsert.
 */
package app.core;

public final class FixupInsertOp extends ThemeColorPair {

    public final static FixupInsertOp INSTANCE = new FixupInsertOp(0, 3, 1);

    public FixupInsertOp(int first, int second, int third) {
        super(first, second, third);
    }


    @Override
    public final void apply(OperationArgs args, CursorState cursor, OpSink render,
                            OpContext context, FixupMarker marker) {
        OpNode node = (OpNode) args.getArgument(1);
        NodeRef nodeRef = (NodeRef) args.getArgument(0);
        FixupState fixupState =
                (FixupState) args.getArgument(2);
        OpSink nodeRender = node.openSink();
        try {
            // A callback is built only when a marker is given; otherwise execution runs without
            // one.
            FixupCallback fixupCallback = marker == null ? null : new FixupCallback(1, marker, render);

            // Leftover pending operations mean an insert was started without a matching end, so
            // this raises before any operation runs.
            if (!fixupState.pendingOperations.isEmpty()) {
                RuntimeErrors.raise(
                        "FixupList has pending fixup operations that were not realized. Were there mismatched insertNode() and endNodeInsert() calls?");
            }

            fixupState.operations.executeAndFlush(cursor, nodeRender, context, fixupCallback);
        } catch (Throwable e) {
            nodeRender.close(false);
            throw e;
        }

        nodeRender.close(true);
        render.beginInsert();
        render.moveFrom(node, node.indexOf(nodeRef));
        render.endInsert();
    }
}
