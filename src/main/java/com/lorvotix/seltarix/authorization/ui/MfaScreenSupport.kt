package com.lorvotix.seltarix.authorization.ui

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.core.DialogHost
import com.seltarix.seltarix.R

/*
 * What the MFA screen (FragmentMfa) names and nothing in the tree holds, written from its calls
 * with only the members it uses.
 */

/** The MFA screen's step, as its back press and editor action read it (FragmentMfa.step). */
internal sealed class MfaStep

internal object MfaStepEmail : MfaStep()

internal object MfaStepPhone : MfaStep()

internal object MfaStepCode : MfaStep()

/** Failures the MFA screen shows as the generic error (ErrorHandler.showFailure). */
class CodeRequestFailed

class CodeCheckFailed

class LoginFailed

class NetworkFailed

class ServerFailed

/** A message the MFA screen shows as it is (showTextError). */
class ShowTextError(@JvmField val text: String)

internal object ErrorHandler {
    /** The generic error, in the message dialog the program's screens use for errors. */
    fun showFailure(fragment: Fragment) {
        DialogHost.showErrorDialog(fragment, fragment.getString(R.string.error_unknown))
    }
}

internal object NavHelper {
    /** Before the screen is left for another: the code field's keyboard (the code step shows it) is closed. */
    fun resetNavigation(fragment: Fragment) {
        val view = fragment.view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

internal fun Fragment.showTextError(text: String) {
    Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
}

/** A screen reader is on: accessibility is enabled and a spoken-feedback service runs. */
internal fun Context.isTalkBackEnabled(): Boolean {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return false
    return manager.isEnabled &&
        manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
}

/** Speaks the text through the screen reader (nothing when none is on). */
internal fun announce(context: Context, text: String) {
    if (!context.isTalkBackEnabled()) return
    val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
    val event = AccessibilityEvent.obtain()
    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
    event.className = context.javaClass.name
    event.packageName = context.packageName
    event.text.add(text)
    manager.sendAccessibilityEvent(event)
}
