/*
 * Callbacks over a node's children: count them, accept an added child, hit-test them at a position
 * into a collector, and report attachment.
 */
package app.core;

public interface LayoutNodeListener {
    int getChildCount();

    boolean onChildAdded(LambdaBase node);

    void hitTestChildren(androidx.compose.ui.node.h layoutNode, long position, HitCollector hitResults, int pointerType, boolean isInLayer);

    boolean isAttached(androidx.compose.ui.node.h layoutNode);
}
