package com.lorvotix.seltarix.authorization.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.core.AppComponent
import app.core.ComponentOwner
import app.core.PreferenceStore

/**
 * The mode selectors' view models are not in the wired view-model map: their fragments build them
 * here, over the app's one settings store (the singleton component's PreferenceStore, which holds
 * the room the login stored).
 */
internal fun Fragment.modeSelectorViewModelFactory(): ViewModelProvider.Factory {
    val storage = { appPreferenceStore() }
    return viewModelFactory {
        initializer { VmTranslatorModeSelector(storage()) }
        initializer { VmCaptionsModeSelector(storage()) }
    }
}

private fun Fragment.appPreferenceStore(): PreferenceStore =
    ((requireActivity().application as ComponentOwner).generatedComponent() as AppComponent).storageProvider.get()
