/*
 * Unlike its sibling contracts this is not a View; it supplies a Context, a FragmentManager and a
 * replaceable progress DialogFragment.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

interface TransitionView {

    fun context(): Context

    fun fragmentManager(): FragmentManager

    var progressDialog: DialogFragment
}
