/*
 * Concrete click-handling node that passes its event bus, indication, enabled flag, name, role and
 * click action unchanged to AbstractClickableNode.
 */
package app.core;

import androidx.compose.foundation.AbstractClickableNode;

public final class ClickableBox extends AbstractClickableNode {

    public ClickableBox(EventBus eventBus, IndicationProvider indication, boolean enabled, String name, ClickRole role, Action onClick) {
        super(eventBus, indication, enabled, name, role, onClick);
    }
}
