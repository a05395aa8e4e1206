/*
 * Abstract dialog fragment that shows a message and an OK button, sized in onStart and wired up in
 * onViewCreated. Subclasses supply onConfirm, run by the OK button, and onDismissed, run on every
 * dismissal.
 */
package app.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.seltarix.seltarix.R
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
abstract class InfoMessageDialog : BaseDialogFragment(R.layout.dialog_info_message_layout) {

    private var titleText: String? by ArgumentDelegate(20)
    private var messageText: String? by ArgumentDelegate(20)
    private var okButtonText: String? by ArgumentDelegate(20)
    private val cancelableOutside = true
    private var cancelable = true

    override fun onStart() {
        super.onStart()
        // Width comes from the default dialog width dimension and height wraps the content; this
        // runs in onStart, after the dialog's window exists.
        setDialogSize(
            resources.getDimensionPixelSize(R.dimen.default_dialog_width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.message.text = messageText
        // A null okButtonText keeps the button text that the layout sets.
        if (okButtonText != null) {
            binding.okButton.text = okButtonText
        }
        // onConfirm runs before dismiss. Dismissing then fires the dismiss listener set below, so
        // one OK tap calls onConfirm and then onDismissed.
        binding.okButton.setOnClickListener {
            onConfirm()
            dismiss()
        }

        binding.okButton.visibility = View.VISIBLE
        if (!cancelableOutside) {
            dialog?.setCanceledOnTouchOutside(cancelableOutside)
        }
        // The dialog's dismiss listener was the fragment's own, which removes the fragment after a
        // back press or an outside tap: it is called first.
        dialog?.setOnDismissListener { onDismiss(it); onDismissed() }
        dialog?.setCancelable(cancelable)
    }

    abstract fun onConfirm()

    abstract fun onDismissed()

    /**
     * The binding is bound from the fragment's view, so it is usable from onViewCreated on.
     */
    val binding: DialogInfoMessageLayoutBinding by ViewBindingDelegate(DialogInfoMessageLayoutBinding::bind)
}
