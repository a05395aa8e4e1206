/*
 * Reports the node as focusable only while it is attached and its interop view has focusable
 * content.
 */
package app.core;

public final class FocusableItem extends WidgetState implements SemanticsProvider {
    @Override
    public final void populateSemantics(SemanticsReceiver semanticsReceiver) {
        semanticsReceiver.setFocusable(node.attached && CommonUtils.getInteropView(this).hasFocusable());
    }
}
