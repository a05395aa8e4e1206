package app.core

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.lorvotix.seltarix.datastore.models.SponsorLinks

/**
 * The captions tab's view model (CloseCaptionFragment's `by viewModels()`; SwitchingProvider case
 * 24): keeps the sponsor banner settings across view recreation. Both start unset; the fragment
 * copies in the values it was given before creation, and a SponsorData tab event replaces them.
 */
class ViewModelFactory(
    application: Application,
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
) : ViewModelBase(application) {

    /** The event's sponsor links; null until the fragment or a SponsorData event sets them. */
    var sponsorLinks: SponsorLinks? = null

    /** Whether the sponsor banner shows in the captions tab. */
    var showInCaptions: Boolean = false
}
