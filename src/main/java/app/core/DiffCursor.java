/*
 * Holds one comparison state of a LayoutDiffer over two NodeArray snapshots. itemsMatch adds the
 * same offset to both indices, so i and j are positions relative to it. Two nodes match when they
 * are equal or merely of the same runtime class.
 */
package app.core;

import java.util.Objects;

/**
 * Compares nodes of two arrays, both read at the shared offset.
 */
public final class DiffCursor {

    public final LayoutDiffer owner;
    public LambdaBase sequence;
    public int offset;
    public NodeArray first;
    public NodeArray second;
    public boolean flag;

    public DiffCursor(LayoutDiffer layoutDiffer, LambdaBase list, int offset, NodeArray pair1, NodeArray pair2, boolean flag) {
        this.owner = layoutDiffer;
        this.sequence = list;
        this.offset = offset;
        this.first = pair1;
        this.second = pair2;
        this.flag = flag;
    }

    public final boolean itemsMatch(int i, int j) {
        NodeArray before = first;
        int base = offset;
        Node nodeBefore = (Node) before.items[i + base];
        Node nodeAfter = (Node) second.items[base + j];
        // Example: offset 3 and itemsMatch(0, 2) compare first.items[3] with second.items[5]. A
        // null on only one side throws NullPointerException at getClass.
        return Objects.equals(nodeBefore, nodeAfter) || nodeBefore.getClass() == nodeAfter.getClass();
    }
}
