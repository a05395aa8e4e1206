/*
 * Implements ViewBindingFactory by binding an already inflated view to SpeakerBinding, returned as
 * a generic ViewBinding.
 */
package com.lorvotix.seltarix.main.roles.speaker

import android.view.View
import androidx.viewbinding.ViewBinding
import com.lorvotix.seltarix.core.utils.ViewBindingFactory
import com.lorvotix.seltarix.main.databinding.SpeakerBinding

class SpeakerBindingFactory : ViewBindingFactory {
    override fun bind(view: View): ViewBinding {
        return SpeakerBinding.bind(view)
    }
}
