package com.com.lorvotix.seltarix.a11y

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Offers (true) or withdraws (false) the view's click action to accessibility services; the view's
 * own click handling is unchanged.
 */
fun View.setAccessibilityActionEnabled(enabled: Boolean) {
    if (enabled) {
        ViewCompat.setAccessibilityDelegate(this, null)
        return
    }
    ViewCompat.setAccessibilityDelegate(
        this,
        object : androidx.core.view.AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        },
    )
}
