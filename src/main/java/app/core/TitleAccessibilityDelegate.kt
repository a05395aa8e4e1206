package app.core

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/** Marks a dialog's title as a heading for screen readers. */
class TitleAccessibilityDelegate : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isHeading = true
    }
}
