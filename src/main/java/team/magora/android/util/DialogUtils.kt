/*
 * Builds Material dialogs from a small DSL. Each inline Context extension runs the caller's lambda
 * on a fresh builder object, rejects a missing message and maps the builder's fields onto
 * MaterialDialog.Builder. It then shows the dialog and returns it. Callbacks left null are never
 * registered.
 */
package team.magora.android.util

import android.app.Dialog
import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog

import team.magora.android.R

/**
 * Shows a single-button dialog. The title falls back to app_name, the back key cancels it, and a
 * null contentMessage throws IllegalArgumentException before anything is shown.
 */
inline fun Context.showInfoDialog(block: InternalInfoDialogBuilder.() -> Unit): Dialog {
    val builder = InternalInfoDialogBuilder().apply { block() }

    if (builder.contentMessage == null)
        throw IllegalArgumentException("Message must not be null")

    return MaterialDialog.Builder(this)
            .title(builder.title ?: this.getString(R.string.app_name))
            .content(builder.contentMessage ?: throw NullPointerException())
            .cancelable(true)
            .positiveText(com.lorvotix.seltarix.R.string.ok)
            .apply {
                // onOkClick receives the dialog itself, so the callback can dismiss it or read
                // from it.
                if (builder.onOkClick != null)
                    onPositive { dialog, _ -> builder.onOkClick?.invoke(dialog) }
            }
            .apply {
                if (builder.onCancelDialogCallback != null)
                    cancelListener { builder.onCancelDialogCallback?.invoke(it) }
            }
            .show()
}

/**
 * Two-button variant. Back cancels it, but a touch outside does not. Button labels default to the
 * ok and cancel strings.
 */
inline fun Context.showConfirmationDialog(block: InternalConfirmationDialogBuilder.() -> Unit): Dialog {
    val builder = InternalConfirmationDialogBuilder().apply { block() }

    if (builder.contentMessage == null)
        throw IllegalArgumentException("Message must not be null")

    return MaterialDialog.Builder(this)
            .title(builder.title ?: this.getString(R.string.app_name))
            .content(builder.contentMessage ?: throw NullPointerException())
            .cancelable(true)
            .canceledOnTouchOutside(false)
            .positiveText(builder.positiveButtonText ?: getString(com.lorvotix.seltarix.R.string.ok))
            .negativeText(builder.negativeButtonText ?: getString(com.lorvotix.seltarix.R.string.cancel))
            .apply {
                // Sets the title again. When builder.title is null this applies app_name by
                // resource id.
                if (builder.title != null) {
                    title(builder.title!!)
                } else {
                    title(R.string.app_name)
                }
            }
            .apply {
                // Positive and negative handlers are registered independently, so either, both or
                // neither may be present.
                if (builder.onOkClick != null)
                    onPositive { dialog, _ -> builder.onOkClick?.invoke(dialog) }
                if (builder.onNegativeClick != null)
                    onNegative { dialog, _ -> builder.onNegativeClick?.invoke(dialog) }
            }
            .apply {
                // Runs when the dialog is cancelled, for example by back, not when a button is
                // pressed.
                if (builder.onCancelDialogCallback != null)
                    cancelListener { builder.onCancelDialogCallback?.invoke(it) }
            }
            .show()
}
