package app.core

import android.content.res.Configuration
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

/**
 * The captions tab's layout states (CloseCaptionFragment): the portrait and landscape constraint
 * sets of its layout, taken from the layout as inflated, and the reset to the one the current
 * orientation uses. Written from the fragment's calls.
 */
class CaptionsViewStateDelegate(
    private val fragment: Fragment,
    val binding: CaptioningViewBindings,
) {
    val portraitConstraints = ConstraintSet().apply { clone(binding.layout) }
    val landscapeConstraints = ConstraintSet().apply { clone(binding.layout) }

    /** Back to the constraints of the current orientation (after the controls are shown or hidden). */
    fun resetLayout() {
        val landscape = fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        (if (landscape) landscapeConstraints else portraitConstraints).applyTo(binding.layout)
    }
}
