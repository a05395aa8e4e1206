package app.core

import android.os.Bundle
import android.view.View
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.DialogEnterPinBinding

/**
 * The PIN dialog of a protected room. Its buttons (PinDialogClickListener) send the typed PIN under
 * "enterPinSave" (bundle key "pin"), clear the input, or cancel under "enterPinCancel".
 */
class EnterPinDialog : BaseDialogFragment(R.layout.dialog_enter_pin) {

    val binding by FragmentViewBindingProperty(DialogEnterPinBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener(PinDialogClickListener(this, 0))
        binding.btnClear.setOnClickListener(PinDialogClickListener(this, 1))
        binding.btnCancel.setOnClickListener(PinDialogClickListener(this, 2))
    }

    companion object
}
