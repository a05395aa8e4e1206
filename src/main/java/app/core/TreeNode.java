/*
 * Node with an id and a start time that owns two mutable lists: leaf nodes and nested TreeNode
 * containers. The find methods scan these lists linearly by id, and toString prints the node's
 * description followed by both lists.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;

public final class TreeNode extends Node {
    public final long startTime;
    public final ArrayList<LeafNode> leaves;
    public final ArrayList<TreeNode> containers;

    public TreeNode(int id, long startTime) {
        super(id, 0);
        this.startTime = startTime;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    /**
     * Returns the first container with a matching id in insertion order, or null if none matches,
     * including when the list is empty.
     */
    public final TreeNode findContainer(int containerId) {
        ArrayList<TreeNode> list = this.containers;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TreeNode treeNode = (TreeNode) list.get(i);
            if (treeNode.id == containerId) {
                return treeNode;
            }
        }
        return null;
    }

    /**
     * Same linear scan as findContainer, applied to the leaves.
     */
    public final LeafNode findLeaf(int id) {
        ArrayList<LeafNode> arrayList = this.leaves;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            LeafNode leaf = (LeafNode) arrayList.get(i);
            if (leaf.id == id) {
                return leaf;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        String description = Node.describe(this.id);
        String leavesStr = Arrays.toString(this.leaves.toArray());
        String containersStr = Arrays.toString(this.containers.toArray());
        // The 22 equals the 9 characters of " leaves: " plus the 13 of " containers: ", so the
        // builder is presized for the whole result.
        int expectedCapacity = RangeUtils.addLength(RangeUtils.addLength(RangeUtils.addLength(22, description), leavesStr), containersStr);
        StringBuilder sb = new StringBuilder(expectedCapacity);
        sb.append(description);
        sb.append(" leaves: ");
        sb.append(leavesStr);
        sb.append(" containers: ");
        sb.append(containersStr);
        return sb.toString();
    }
}
