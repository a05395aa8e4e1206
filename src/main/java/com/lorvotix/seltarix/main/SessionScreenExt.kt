package com.lorvotix.seltarix.main

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls
import timber.log.Timber

/** The session screens' helpers (FragmentSpeaker's calls). */

/** Keeps the screen on while the session is connected. */
fun Fragment.keepScreenOn() {
    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun Fragment.clearKeepScreenOn() {
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/** Shows the polls panel: its lifecycle resumes and it fetches the running poll and results it lacks. */
fun WidgetPolls.showPolls() {
    visibility = View.VISIBLE
}

/** Hides the polls panel (its lifecycle stops collecting while hidden). */
fun WidgetPolls.closePolls() {
    visibility = View.GONE
}

/** Back to the panel's first state: closed. */
fun WidgetPolls.resetPolls() {
    closePolls()
}

/** Runs [action] when the panel is tapped outside its content (the panel itself). */
fun WidgetPolls.setOnPollsCancelClicked(action: (WidgetPolls) -> Unit) {
    setOnClickListener { action(this) }
}

/**
 * Shows the event's logo. No image loader is on the class path, so the URL is only noted and the
 * view keeps its placeholder.
 */
fun ImageView.loadLogo(url: String?) {
    Timber.d("event logo: %s", url)
    tag = url
}

fun ScrollView.scrollToBottom() {
    post { fullScroll(View.FOCUS_DOWN) }
}

fun ScrollView.smoothScrollToBottom() {
    post { smoothScrollTo(0, getChildAt(0)?.bottom ?: 0) }
}

/**
 * Tells the user which permissions the session needs ([result]: the refused ones are false). The
 * answer reaches the screen as the child fragment results "DialogPermissionRationale_OK" (open the
 * app's settings) or "_CANCEL"/"_CANCELED".
 */
fun Fragment.showPermissionsRationale(result: Map<String, Boolean>) {
    val refused = result.filterValues { !it }.keys.joinToString("\n") { it.substringAfterLast('.') }
    AlertDialog.Builder(requireContext())
        .setTitle(R.string.speaker_permissions_title)
        .setMessage(getString(R.string.speaker_permissions_message, refused))
        .setPositiveButton(android.R.string.ok) { _, _ ->
            childFragmentManager.setFragmentResult("DialogPermissionRationale_OK", Bundle())
        }
        .setNegativeButton(android.R.string.cancel) { _, _ ->
            childFragmentManager.setFragmentResult("DialogPermissionRationale_CANCEL", Bundle())
        }
        .setOnCancelListener { childFragmentManager.setFragmentResult("DialogPermissionRationale_CANCELED", Bundle()) }
        .show()
}
