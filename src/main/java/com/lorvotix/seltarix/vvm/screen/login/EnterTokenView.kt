/*
 * Defines the contract that ViewState objects use to drive the token screen: the view model, the
 * token field and connect button, two dialog slots, and a context and fragment manager for showing
 * dialogs.
 */
package com.lorvotix.seltarix.vvm.screen.login

import android.content.Context
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.lorvotix.seltarix.ui.common.View
import com.lorvotix.seltarix.ui.dialog.ConnectHeadsetDialog

interface EnterTokenView : View {

    fun viewModel(): EnterTokenViewModel
    var progressDialog: DialogFragment?
    var connectHeadsetDialog: ConnectHeadsetDialog?
    fun tokenEditText(): EditText
    fun connectButton(): Button
    fun context(): Context
    fun fragmentManager(): FragmentManager
}
