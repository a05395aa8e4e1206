/*
 * Returns the fragment's current arguments bundle on each call, throwing IllegalStateException
 * when the fragment has no arguments.
 */
package com.lorvotix.seltarix.main.roles.speaker

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsLambda(private val fragment: Fragment) : () -> Bundle {
    override operator fun invoke(): Bundle =
        fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
