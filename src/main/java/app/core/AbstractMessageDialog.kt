/*
 * A base dialog fragment that shows a title, a message and up to two buttons from the
 * dialog_message_common layout, and leaves the reactions to those buttons and to dismissal to
 * subclasses through its abstract methods. The text, size, visibility and cancel properties are
 * read once, in onViewCreated, so callers must set them before the view is created. The dialog
 * width is fixed in onStart from the default_dialog_width dimension.
 */
package app.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.seltarix.seltarix.databinding.DialogMessageCommonBinding
import com.seltarix.seltarix.R

abstract class AbstractMessageDialog : BaseDialogFragment(R.layout.dialog_message_common) {

    /**
     * Null text values keep the layout's own text, except the title, which is hidden when null.
     */
    var titleText: String? by StringPropertyDelegate(20)

    var messageText: String? by StringPropertyDelegate(20)

    var cancelButtonText: String? by StringPropertyDelegate(20)

    var okButtonText: String? by StringPropertyDelegate(20)

    /**
     * Only the cancel button can be hidden. The OK button is made visible every time the view is
     * created.
     */
    var showCancelButton: Boolean by BooleanPropertyDelegate(29)

    /**
     * Applied to the message view when greater than zero.
     */
    var messageTextSize: Float = 0f

    private val binding by FragmentViewBindingProperty { dialogView: View ->
        DialogMessageCommonBinding.bind(dialogView)
    }

    var cancelOnTouchOutside = true

    @JvmField
    var cancelable = true

    override fun onStart() {
        super.onStart()
        setDialogSize(resources.getDimensionPixelSize(R.dimen.default_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This throws IllegalArgumentException before any view is touched, so a dialog created
        // without a message fails as soon as its view is created.
        requireNotNull(messageText) { "Message must not be null" }
        // When the title is null, the title view is set to GONE rather than left empty, so it
        // takes no space.
        titleText?.apply {
            binding.tvTitle.text = titleText
        }
            ?: kotlin.run {
                binding.tvTitle.visibility = View.GONE
            }

        // The default of 0 keeps the layout's size. A value such as 18f is applied through
        // TextView.setTextSize, which takes scaled pixels (sp).
        if (messageTextSize > 0) {
            binding.tvMessage.textSize = messageTextSize
        }

        binding.tvMessage.text = messageText
        if (cancelButtonText != null) {
            binding.btnCancel.text = cancelButtonText
        }
        binding.btnCancel.setOnClickListener(DialogButtonClickListener(this, BUTTON_TYPE_CANCEL))
        binding.btnCancel.isVisible = showCancelButton
        if (okButtonText != null) {
            binding.btnOk.text = okButtonText
        }
        binding.btnOk.setOnClickListener(DialogButtonClickListener(this, BUTTON_TYPE_OK))
        binding.btnOk.isVisible = true
        // The call is made only to turn this off. With the default of true, the dialog's own
        // behaviour is left as it is.
        if (!cancelOnTouchOutside) {
            dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
        }
        // This replaces any dismiss listener already set on the dialog.
        // DialogDismissListener calls the one it replaces, the fragment's own, first.
        dialog?.setOnDismissListener(DialogDismissListener(this, 0))
        // The cancelable flag is applied last, after the dismiss listener has been installed.
        dialog?.setCancelable(cancelable)
    }


    abstract fun onCancelClicked()
    abstract fun onOkClicked()
    abstract fun onDialogDismissed()

    companion object {
        private const val BUTTON_TYPE_CANCEL = 0
        private const val BUTTON_TYPE_OK = 1
    }

}
