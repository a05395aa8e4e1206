package app.core;

import android.view.accessibility.AccessibilityManager;

import kotlin.collections.EmptyList;

/**
 * Keeps the owner's list of enabled accessibility services in step with the accessibility state.
 */
public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {

    public final androidx.compose.ui.platform.d owner;

    public AccessibilityStateListener(androidx.compose.ui.platform.d owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        androidx.compose.ui.platform.d owner = this.owner;
        // -1 requests services of every feedback type; when disabled, an empty list is stored
        // instead of null.
        owner.k = enabled ? owner.g_2.getEnabledAccessibilityServiceList(-1) : EmptyList.l;
    }
}
