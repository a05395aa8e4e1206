/*
 * Implements ViewBindingFactory by binding an already inflated view to ControlPanelBinding,
 * returned as a generic ViewBinding.
 */
package com.lorvotix.seltarix.main.roles.speaker

import android.view.View
import androidx.viewbinding.ViewBinding
import com.lorvotix.seltarix.core.utils.ViewBindingFactory
import com.lorvotix.seltarix.main.databinding.ControlPanelBinding

class SpeakerSecondBindingFactory : ViewBindingFactory {
    override fun bind(view: View): ViewBinding {
        return ControlPanelBinding.bind(view)
    }
}
