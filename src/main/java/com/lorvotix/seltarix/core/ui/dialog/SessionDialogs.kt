package com.lorvotix.seltarix.core.ui.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lorvotix.seltarix.core.R

/**
 * The session screens' message dialogs. Each reports its closing through the fragment's child
 * fragment results under its name ("<name>_OK", "_CANCELED"), which the screens listen for
 * (FragmentSpeaker.onCreate).
 */
private fun Fragment.showCommonDialog(
    name: String,
    block: AlertDialog.Builder.() -> Unit,
): AlertDialog =
    AlertDialog.Builder(requireContext())
        .setPositiveButton(android.R.string.ok) { _, _ ->
            childFragmentManager.setFragmentResult("${name}_OK", Bundle())
        }
        .setOnCancelListener { childFragmentManager.setFragmentResult("${name}_CANCELED", Bundle()) }
        .apply(block)
        .show()
        // Dismissed when the screen is destroyed (a rotation, the activity's end), so its window
        // does not outlive the activity.
        .also { dialog -> lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss() }) }

/** An error that ends the session ("DialogErrorCommon"). */
fun Fragment.showErrorDialog(block: AlertDialog.Builder.() -> Unit): AlertDialog =
    showCommonDialog("DialogErrorCommon") {
        setTitle(R.string.speaker_error_title)
        block()
    }

/** A language of the session was removed ("DialogUpdateLanguageCommon"). */
fun Fragment.showLanguageRemovedDialog(block: AlertDialog.Builder.() -> Unit): AlertDialog =
    showCommonDialog("DialogUpdateLanguageCommon", block)

/** The captioning language was removed ("DialogUpdateCaptioningLanguageCommon"). */
fun Fragment.showCaptioningLanguageRemovedDialog(block: AlertDialog.Builder.() -> Unit): AlertDialog =
    showCommonDialog("DialogUpdateCaptioningLanguageCommon", block)

/**
 * A forced logout or the event's end ("DialogForceLogoutNotification"): only its button closes it,
 * and the screen then leaves.
 */
fun Fragment.showForceLogoutDialog(title: String, message: String): AlertDialog =
    showCommonDialog("DialogForceLogoutNotification") {
        setTitle(title)
        setMessage(message)
        setCancelable(false)
    }
