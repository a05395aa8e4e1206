/*
 * Shows live captions in a session tab, with an optional sponsor image whose share of the screen
 * is set by a layout guideline. When the view is created, it links the caption widget to the
 * current main screen's live subtitles and subtitle history, copies sponsor settings into the view
 * model, and joins the shared tab event channel. That channel later drives caption visibility,
 * orientation and sponsor changes through onTabEvent. Taps on the widget or the layout switch the
 * control panel and system bars, and each hideControls ends by scheduling a delayed showControls.
 */
package com.lorvotix.seltarix.main.ui.fragments.captions

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.utils.hideSystemBars
import com.lorvotix.seltarix.core.utils.showSystemBars
import com.lorvotix.seltarix.datastore.models.SponsorLinks
import com.lorvotix.seltarix.core.utils.viewLifecycleLazy
import com.lorvotix.seltarix.core.utils.viewLifecycleProperty
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.Delayer
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.lorvotix.seltarix.main.loadLogo
import com.lorvotix.seltarix.main.roles.main.TabCreated
import com.lorvotix.seltarix.main.roles.main.VMMain
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.launch
import androidx.transition.TransitionManager as TransitionStarter
import app.core.AppLogger
import app.core.CaptioningViewBindings
import app.core.CaptionsViewStateDelegate
import app.core.EventData
import app.core.MainScreenListener
import app.core.SponsorData
import app.core.ViewModelFactory
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty as ViewBindingDelegate
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.ui.NonPublishableUiHelper as TransitionProvider
import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle
import common.OrientationChanged as OrientationChangedEvent
import common.PanelVisibilityEvent
import common.QrShareEvent
import common.TabCommand
import common.TabCreatedEvent
import common.TabSwitchEvent

@Instrumented
class CloseCaptionFragment : BaseSessionFragment(R.layout.fragment_close_caption) {

    /**
     * Binds the captioning views from the fragment's own layout; the widget, guideline, image and
     * root layout below all come from it.
     */
    private val binding by ViewBindingDelegate(CaptioningViewBindings::bind)
    private val viewModel: ViewModelFactory by viewModels()
    /**
     * This is assigned first in onViewCreated because resetLayout and the orientation branch of
     * onTabEvent both read it.
     */
    private var viewStateDelegate: CaptionsViewStateDelegate by viewLifecycleProperty()
    private val transitionHelper: TransitionProvider by viewLifecycleLazy { TransitionProvider(requireContext()) }
    /**
     * hideControls cancels this and then schedules it again, so its delayed showControls call
     * restarts after every widget tap.
     */
    private val uiControlDelay: Delayer by viewLifecycleLazy { Delayer(::showControls) }
    /**
     * hideControls sets this to false and showControls sets it to true.
     */
    var captionsHidden = false

    /**
     * Optional: onViewCreated checks isInitialized and skips all subtitle wiring when it was never
     * set.
     */
    lateinit var subtitleProvider: MainScreenListener
    /**
     * Shared channel with the hosting shell: this tab both emits to it and observes it.
     */
    var tabEvents = EventData<Any>()
    var speakerDiarizationEnabled = false

    // Sponsor settings passed in before the fragment is created (viewModels)
    // After the view has been created the viewModel info is used, that is updated if a sponsor change event is received
    var sponsorsEnabled: Boolean = false
    var sponsorLinks: SponsorLinks? = null
    override val screenName get() = ScreenName.SCREEN_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewStateDelegate = CaptionsViewStateDelegate(this, binding)
        binding.captioningWidget.setSpeakerDiarizationEnabled(speakerDiarizationEnabled)

        // Copies the values only while the view model has none. When the view is recreated, the
        // view model's values win, including any that a SponsorData event has since changed.
        if (viewModel.sponsorLinks == null && sponsorLinks != null) {
            viewModel.sponsorLinks = sponsorLinks
            viewModel.showInCaptions = sponsorsEnabled
        }
        refreshSponsorBanner()

        if (::subtitleProvider.isInitialized) {
            // Live subtitles are collected for as long as the view lifecycle scope is active, and
            // each one goes straight into the widget.
            viewLifecycleOwner.lifecycleScope.launch {
                // For a mainScreen type without caption lines the result is null and nothing is
                // collected. (The interpreter screen joins here when it is built.)
                when (val screen = subtitleProvider.mainScreen) {
                    is FragmentSpeaker -> screen.speakerViewModel.subtitles
                    is FragmentAudienceAudioSession -> screen.chatViewModel.subtitles
                    is FragmentAudienceAudioVideoSession -> screen.viewModel.subtitles
                    else -> null
                }?.collect { subtitle ->
                    binding.captioningWidget.addSubtitle(subtitle)
                }
            }

            val subs = subtitleProvider
            val text = subs.viewModel.locallyRecognizedText
            // Pending text is shown on its own, otherwise the subtitle history of the current screen is used
            val providerEvents = if (text.isNotEmpty()) {
                // Cleared once it is read, so the same pending text is not shown again when the
                // view is next created.
                subs.viewModel.locallyRecognizedText = ""
                val events = EventData<Subtitle>()
                // Wraps the pending text as a single subtitle, with its other two fields left
                // empty.
                events.emit(TextSubtitle(text, "", ""))
                events
            } else {
                when (val listener = subs.mainScreen) {
                    is FragmentSpeaker -> listener.speakerViewModel.subtitleHistory
                    is FragmentAudienceAudioSession -> listener.chatViewModel.subtitleHistory
                    is FragmentAudienceAudioVideoSession -> listener.viewModel.subtitleHistory
                    else -> null
                }
            }

            // Each history item goes through onSubtitleHistory, which also applies and clears the
            // last speaker and scrolls to the end.
            providerEvents?.observe(viewLifecycleOwner, ::onSubtitleHistory)
        }

        // The shell's tab channel also carries its own and the screens' other events.
        tabEvents.observe(viewLifecycleOwner) { if (it is TabCommunicationEvent) onTabEvent(it) }
        // Announces the captions tab on the shared channel once the view and its observer exist.
        tabEvents.emit(TabCreatedEvent(TabCreated.CAPTIONS))

        // A tap on the caption widget runs hideControls, while a tap elsewhere on the layout runs
        // showControls.
        binding.captioningWidget.setOnClickListener {
            hideControls()
        }
        binding.layout.setOnClickListener {
            showControls()
        }
    }

    override fun shouldWeShowConfirmationFragment(): Boolean {
        return true
    }

    /**
     * Empty on purpose: the captions tab takes no action for these base-class hooks.
     */
    override fun showParticipantsList() {

    }

    override fun stopStreaming() {
    }

    /** The shell's pager moved to this tab: it is reported as the screen shown. */
    fun onPageShown() {
        trackCurrentScreen()
    }

    /** The captions tab was tapped again while shown: back to the latest line. */
    fun onTabReselected() {
        binding.captioningWidget.jumpToLatest()
    }

    fun hideControls() {
        // Any pending delayed call is cancelled first, so only one is ever scheduled and it is
        // timed from this tap.
        uiControlDelay.cancelScheduled()
        TransitionStarter.beginDelayedTransition(binding.layout, transitionHelper.hideTransition())
        captionsHidden = false
        viewStateDelegate.resetLayout()
        // The layout reset can move the guideline, so the sponsor image is placed again for the
        // current orientation.
        showSponsorImage(isLandscape())
        showSystemBars()
        // Tells the other tabs that the panel is now visible; showControls sends false.
        tabEvents.emit(PanelVisibilityEvent(true))
        uiControlDelay.scheduleDelayed(viewLifecycleOwner.lifecycleScope)
    }

    private fun showControls() {
        TransitionStarter.beginDelayedTransition(binding.layout, transitionHelper.showTransition())
        captionsHidden = true
        viewStateDelegate.resetLayout()
        showSponsorImage(isLandscape())
        hideSystemBars()
        tabEvents.emit(PanelVisibilityEvent(false))
    }

    /**
     * Picks where the guideline sits as a fraction of the layout. With a sponsor it is 0.7 in
     * landscape and 0.3 in portrait. Without one it is 0.98 or 0.02, which pushes the image area
     * almost off the edge.
     */
    private fun setGuidelinePercent(hasSponsor: Boolean, landscape: Boolean) {
        val desiredPct = if (hasSponsor) {
            if (landscape) 0.7f else 0.3f
        } else {
            if (landscape) 0.98f else 0.02f
        }
        // Changing the layout params only takes effect once they are assigned back to the view.
        val lp = binding.guideline.layoutParams as ConstraintLayout.LayoutParams
        lp.guidePercent = desiredPct
        binding.guideline.layoutParams = lp
    }

    // Show the sponsor image for the orientation when the sponsor is enabled, otherwise move the guideline to the edge
    // In landscape we show the landscape image, in portrait we show the portrait image
    private fun showSponsorImage(landscape: Boolean) {
        // When the sponsor is enabled but no image exists for this orientation, visibility and
        // guideline are left as they were.
        if (viewModel.sponsorLinks != null && viewModel.showInCaptions) {
            // We check for the appropriate image depending on the orientation. If there isn't an appropriate one nothing changes
            val imgUrl =
                if (landscape) viewModel.sponsorLinks?.sponsorCaptionsLandscapeImage else viewModel.sponsorLinks?.sponsorCaptionsPortraitImage
            imgUrl?.let {
                binding.imageView.isVisible = true
                binding.imageView.loadLogo(it)
                setGuidelinePercent(true, landscape)
            }
        } else {
            setGuidelinePercent(false, landscape)
        }
    }

    private fun refreshSponsorBanner() {
        // With no sponsor links, or with showInCaptions false, nothing changes, so an image shown
        // earlier keeps showing.
        viewModel.sponsorLinks?.let { sponsorLinks ->
            if (viewModel.showInCaptions) {
                // Only the portrait image is used here; without it the sponsor image is hidden
                sponsorLinks.sponsorCaptionsPortraitImage?.let {
                    setGuidelinePercent(true, false)
                    binding.imageView.isVisible = true
                    binding.imageView.loadLogo(it)

                    // The image opens the sponsor URL in a viewer only when a URL exists. Without
                    // one, no click listener is set here.
                    sponsorLinks.sponsorCaptionsURL?.let { url ->
                        binding.imageView.setOnClickListener {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                } ?: run {
                    binding.imageView.isVisible = false
                    setGuidelinePercent(false, false)
                }
            }
        }
    }

    private fun isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private fun onTabEvent(event: TabCommunicationEvent) {
        // Equality checks come first for the fixed commands, then type checks for events that
        // carry data. Any other event is only logged.
        when {
            event == QrShareEvent.SHOW_CAPTIONS -> binding.captioningWidget.ensureVisible()

            // Switching tabs hides the captions just as the explicit hide command does.
            event == QrShareEvent.HIDE_CAPTIONS || event is TabSwitchEvent -> binding.captioningWidget.hideCaptions()

            (event is OrientationChangedEvent) -> {
                val delegate = viewStateDelegate
                if (event.isLandscape) {
                    // Applies the stored constraint set for the new orientation to the root
                    // layout, and then places the sponsor image again to match.
                    delegate.landscapeConstraints.applyTo(delegate.binding.layout)
                } else {
                    delegate.portraitConstraints.applyTo(delegate.binding.layout)
                }
                showSponsorImage(event.isLandscape)
            }

            event is SponsorData -> {
                // Stores the new sponsor state in the view model, so it outlives view recreation
                // and wins over the fields on the next onViewCreated.
                viewModel.showInCaptions = event.showInCaptions
                viewModel.sponsorLinks = event.sponsorLinks
                refreshSponsorBanner()
            }

            event == TabCommand.RefreshSession -> binding.captioningWidget.ensureVisible()

            else -> AppLogger.d("Unhandled TabCommunicationEvent $event")
        }
    }

    private fun onSubtitleHistory(subtitle: Subtitle) = with(binding.captioningWidget) {
        addSubtitle(subtitle)
        // Reads the activity-scoped main view model, so the last speaker is shared with the other
        // screens of the same activity.
        val mainViewModel = ViewModelProvider(requireActivity()).get(VMMain::class.java)
        val speaker = mainViewModel.lastSpeaker
        if (speaker.isNotEmpty()) {
            // Consumed once: cleared before it is applied, so later history items do not set the
            // speaker again.
            mainViewModel.lastSpeaker = ""
            setLastSpeaker(speaker)
        }
        // Runs after each item, so the view ends on the newest caption.
        scrollToLastItem()
    }

    companion object
}
