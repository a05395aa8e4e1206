/*
 * Hosts a session screen whose first ViewPager2 page is a role-specific fragment chosen from the
 * navigation arguments. An optional captions page can be inserted at index 1, and each tab's icon
 * is picked from that page's tag. Child pages report back through a shared EventLiveData of
 * TabEvent. Toolbar events lock or unlock the session in the activity-scoped VMMain and hide or
 * show the toolbar, tabs and swiping, caption events add or remove the captions page, and
 * ScreenChanged subscribes to the main page's session events so that Connected marks the session
 * ready. Status LiveData asked for by the base class is forwarded from the main page.
 */
package com.lorvotix.seltarix.main.roles

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.main.databinding.FragmentMainBinding
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.VMMain
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment
import common.DepthPageTransformer
import common.EventLiveData
import common.MainFragmentArgs
import common.MainPagerAdapter
import common.SessionEvent
import common.StatusData
import common.TabEvent
import common.ViewBindingFactory
import common.hide
import common.hideKeyboard
import common.show

class MainFragment :
    BaseSessionFragment(R.layout.fragment_main),
    CloseCaptionFragment.CloseCaptionListener {

    /**
     * Holds parallel fragments and tags lists that must stay aligned index for index, because the
     * tab mediator reads tags by page position; every insert or removal touches both lists at the
     * same index and is followed by a notify call.
     */
    lateinit var adapter: MainPagerAdapter
    /**
     * Always page 0; the status getters, tab selection handling and observeCurrentScreen all
     * dispatch on its runtime type.
     */
    private lateinit var mainScreen: Fragment
    private val navArgs: MainFragmentArgs by navArgs()
    /**
     * Obtained from the activity's ViewModelProvider, so the captions, locked and ready flags are
     * the same instance for any other fragment of that activity that asks for VMMain.
     */
    private lateinit var viewModel: VMMain

    private val binding: FragmentMainBinding by FragmentViewBindingProperty(BindingFactory())

    /**
     * Lazy so one instance is handed to the role fragment, to every captions fragment and to the
     * observer in setupObservers.
     */
    private val tabEventData: EventLiveData<TabEvent> by lazy { EventLiveData() }

    /**
     * Iterates over a copy made by toList because the loop body removes from adapter.fragments,
     * which would otherwise be modified during its own iteration; the index is looked up for each
     * match and removed from both lists before notifying. Does nothing while captions are disabled
     * in the view model.
     */
    fun removeCloseCaptionTab() {
        if (viewModel.isCaptionsEnabled()) {
            adapter.fragments.toList().forEach { fragment ->
                if (fragment is CloseCaptionFragment) {
                    val position = adapter.fragments.indexOf(fragment)
                    adapter.fragments.removeAt(position)
                    adapter.tags.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    updateTabsVisibility()
                }
            }
        }
    }

    /**
     * Inserts only when no captions page exists, so repeated CloseCaptionsAdded events never
     * duplicate it, and always at position 1 right after the main page. Example: pages [Speaker]
     * become [Speaker, CloseCaptioning], itemCount is 2, the tab strip is shown and, with
     * selectTab true, the pager moves to page 1.
     */
    fun addCloseCaptionTab(selectTab: Boolean) {
        if (viewModel.isCaptionsEnabled()) {
            if (adapter.fragments.none { it is CloseCaptionFragment }) {
                adapter.addPage(CloseCaptionFragment(mainFragment = this, tabEvents = tabEventData), tag = "CloseCaptioning", position = 1)
                adapter.notifyItemInserted(1)
            }
            updateTabsVisibility()
            if (binding.viewPager.adapter!!.itemCount > 1) {
                if (selectTab) {
                    binding.viewPager.currentItem = 1
                }
            }
        }
    }

    /**
     * Leaves the tab strip untouched while the session is locked, so a hidden state set by
     * applyToolbarState(false) is not undone by a page count change; otherwise tabs appear only
     * with two or more pages.
     */
    fun updateTabsVisibility() {
        if (!viewModel.isSessionLocked()) {
            if (adapter.itemCount > 1) {
                binding.tabLayout.show()
            } else {
                binding.tabLayout.hide()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[VMMain::class.java]
        // Built before the adapter exists because the role fragment receives views from this
        // binding, and it needs its arguments set before being added as a page.
        mainScreen = createMainScreen()

        val toolbar = binding.includeToolbar.toolbar
        val bottomPaddingView = binding.bottomPaddingView

        bindWindowInsets(toolbar, bottomPaddingView)

        adapter = MainPagerAdapter(this)
        // Passes the same roomInfo this fragment received in its navigation args under the key
        // "roomInfo".
        mainScreen.arguments = Bundle().apply {
            putParcelable("roomInfo", navArgs.roomInfo)
        }
        adapter.addPage(mainScreen, getMainScreenTag())
        binding.viewPager.adapter = adapter
        binding.viewPager.setPageTransformer(DepthPageTransformer())

        // Forwards every page change to the private onPageSelected so the newly shown page gets
        // its own callback.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@MainFragment.onPageSelected(position)
                super.onPageSelected(position)
            }
        })

        // Tags not listed here leave the tab without an icon; all role tags share the play icon,
        // so getMainScreenTag must return one of them.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (adapter.tags[position]) {
                "Speaker", "AudienceAudio", "AudienceVideo", "Interpreter", "Moderator" -> tab.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_play))
                "CloseCaptioning" -> tab.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_subtitles_enable))
                "Chat" -> tab.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_chat))
                "Commands" -> tab.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_commands))
            }
        }.attach()

        setupObservers()

        // With only the main page added, itemCount is 1, so the tab strip is hidden unless the
        // session is already locked.
        updateTabsVisibility()
    }

    /**
     * Every supported role gets the same shared toolbar, language list, settings widget and
     * tabEvents, so any role page can post TabEvents back here.
     */
    private fun createMainScreen(): Fragment =
        when (navArgs.roomInfo.userRole) {
            UserRole.PARTICIPANT_AUDIO_ONLY -> FragmentAudienceAudioSession.create(includeToolbar = binding.includeToolbar, widgetLanguageList = binding.widgetLanguageList, widgetSettings = binding.widgetSettings, tabEvents = tabEventData)
            UserRole.PARTICIPANT_HAS_VIDEO -> FragmentAudienceAudioVideoSession.create(includeToolbar = binding.includeToolbar, widgetLanguageList = binding.widgetLanguageList, widgetSettings = binding.widgetSettings, tabEvents = tabEventData)
            UserRole.INTERPRETER -> FragmentInterpreter.create(includeToolbar = binding.includeToolbar, widgetLanguageList = binding.widgetLanguageList, widgetSettings = binding.widgetSettings, tabEvents = tabEventData)
            UserRole.SPEAKER -> FragmentSpeaker.create(includeToolbar = binding.includeToolbar, widgetLanguageList = binding.widgetLanguageList, widgetSettings = binding.widgetSettings, tabEvents = tabEventData)
            UserRole.MODERATOR -> TODO()
        }

    private fun getMainScreenTag(): String =
        when (navArgs.roomInfo.userRole) {
            UserRole.PARTICIPANT_AUDIO_ONLY -> "AudienceAudio"
            UserRole.PARTICIPANT_HAS_VIDEO -> "AudienceVideo"
            UserRole.INTERPRETER -> "Interpreter"
            UserRole.SPEAKER -> "Speaker"
            UserRole.MODERATOR -> "Moderator"
        }

    /**
     * Null when the main page is none of the four listed types; the base class reads it through
     * primaryStatus.
     */
    val mainScreenPrimaryStatus: LiveData<StatusData?>?
        get() {
            return when (mainScreen) {
                is FragmentSpeaker -> (mainScreen as FragmentSpeaker).primaryStatusData
                is FragmentInterpreter -> (mainScreen as FragmentInterpreter).primaryStatusData
                is FragmentAudienceAudioSession -> (mainScreen as FragmentAudienceAudioSession).primaryStatusData
                is FragmentAudienceAudioVideoSession -> (mainScreen as FragmentAudienceAudioVideoSession).primaryStatusData
                else -> null
            }
        }

    /**
     * Same dispatch as mainScreenPrimaryStatus, for the secondary status.
     */
    val mainScreenSecondaryStatus: LiveData<StatusData?>?
        get() {
            return when (mainScreen) {
                is FragmentSpeaker -> (mainScreen as FragmentSpeaker).secondaryStatusData
                is FragmentInterpreter -> (mainScreen as FragmentInterpreter).secondaryStatusData
                is FragmentAudienceAudioSession -> (mainScreen as FragmentAudienceAudioSession).secondaryStatusData
                is FragmentAudienceAudioVideoSession -> (mainScreen as FragmentAudienceAudioVideoSession).secondaryStatusData
                else -> null
            }
        }

    override val isFullscreen: Boolean
        get() = TODO("Not yet implemented")

    override val primaryStatus: LiveData<StatusData?>?
        get() = mainScreenPrimaryStatus

    override val secondaryStatus: LiveData<StatusData?>?
        get() = mainScreenSecondaryStatus

    override val screenName: ScreenName
        get() = ScreenName.SCREEN_CONTENT

    /**
     * Used by FragmentViewBindingProperty to bind FragmentMainBinding to this fragment's view.
     */
    private class BindingFactory : ViewBindingFactory {
        override fun create(view: View) = FragmentMainBinding.bind(view)
    }

    /**
     * Observes with viewLifecycleOwner so the handler is only called while this fragment's view
     * exists; the tab listener hides the keyboard on every selection, whatever the page count.
     */
    private fun setupObservers() {
        tabEventData.observe(viewLifecycleOwner, ::handleTabEvent)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                hideKeyboard()

                if (adapter.itemCount > 1) {
                    // The stream callback runs only when more than one page exists and the
                    // selected tab is the main page's tab at position 0.
                    if (tab?.position == 0) {
                        // Each branch calls onStreamTabSelected only if the main fragment is
                        // added; the audio-only audience page has no such callback.
                        when (mainScreen) {
                            is FragmentSpeaker -> {
                                if ((mainScreen as FragmentSpeaker).isAdded) {
                                    (mainScreen as FragmentSpeaker).onStreamTabSelected()
                                }
                            }

                            is FragmentInterpreter -> {
                                if ((mainScreen as FragmentInterpreter).isAdded) {
                                    (mainScreen as FragmentInterpreter).onStreamTabSelected()
                                }
                            }

                            is FragmentAudienceAudioSession -> {
                            }

                            is FragmentAudienceAudioVideoSession -> {
                                if ((mainScreen as FragmentAudienceAudioVideoSession).isAdded) {
                                    (mainScreen as FragmentAudienceAudioVideoSession).onStreamTabSelected()
                                }
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Refresh, Reset, Unknown and Empty are listed explicitly so the when stays exhaustive without
     * an else branch.
     */
    private fun handleTabEvent(event: TabEvent) {
        when (event) {
            TabEvent.ScreenChanged -> observeCurrentScreen()
            TabEvent.ToolbarHidden -> applyToolbarState(false)
            TabEvent.ToolbarShown -> applyToolbarState(true)
            TabEvent.CloseCaptionsRemoved -> removeCloseCaptionTab()
            is TabEvent.CloseCaptionsAdded -> addCloseCaptionTab(event.selectTab)
            is TabEvent.ShowMessage -> showMessage(event.title, event.message)
            TabEvent.Refresh,
            TabEvent.Reset,
            TabEvent.Unknown,
            TabEvent.Empty -> {
                // Not handled by this screen
            }
        }
    }

    /**
     * Only Connected has an effect, setting the session ready in the shared view model.
     */
    private fun handleSessionEvent(event: SessionEvent) {
        when (event) {
            SessionEvent.Connected -> {
                viewModel.setSessionReady(true)
            }
            SessionEvent.Disconnected -> {
            }
            else -> {
            }
        }
    }

    /**
     * Subscribes to the main page's sessionEvents only if that fragment is added at the moment
     * ScreenChanged arrives; if it is not yet added, nothing is observed until another
     * ScreenChanged event.
     */
    private fun observeCurrentScreen() {
        when (mainScreen) {
            is FragmentSpeaker -> {
                if ((mainScreen as FragmentSpeaker).isAdded) {
                    (mainScreen as FragmentSpeaker).sessionEvents.observe(
                        viewLifecycleOwner,
                        ::handleSessionEvent
                    )
                }
            }
            is FragmentInterpreter -> {
                if ((mainScreen as FragmentInterpreter).isAdded) {
                    (mainScreen as FragmentInterpreter).sessionEvents.observe(
                        viewLifecycleOwner,
                        ::handleSessionEvent
                    )
                }
            }
            is FragmentAudienceAudioSession -> {
                if ((mainScreen as FragmentAudienceAudioSession).isAdded) {
                    (mainScreen as FragmentAudienceAudioSession).sessionEvents.observe(
                        viewLifecycleOwner,
                        ::handleSessionEvent
                    )
                }
            }
            is FragmentAudienceAudioVideoSession -> {
                if ((mainScreen as FragmentAudienceAudioVideoSession).isAdded) {
                    (mainScreen as FragmentAudienceAudioVideoSession).sessionEvents.observe(
                        viewLifecycleOwner,
                        ::handleSessionEvent
                    )
                }
            }
        }
    }

    private fun showMessage(title: String, message: String) {
        // Hands the title and message to the inherited navigateToLoginWithMessage.
        navigateToLoginWithMessage(title, message)
    }

    private fun onPageSelected(position: Int) {
        // Positions at or beyond the list size are ignored; with one page, position 1 is skipped.
        // Page types not listed get no callback.
        if (adapter.fragments.size > position) {
            when (val fragment = adapter.fragments[position]) {
                is FragmentSpeaker -> {
                    fragment.onPageSelected()
                }
                is FragmentInterpreter -> {
                    fragment.onPageSelected()
                }
                is FragmentAudienceAudioSession -> {
                    fragment.onPageSelected()
                }
                is FragmentAudienceAudioVideoSession -> {
                    fragment.onPageSelected()
                }
                is CloseCaptionFragment -> {
                    fragment.onPageSelected()
                }
            }
        }
    }

    /**
     * The locked flag is written before the views change so a later updateTabsVisibility sees the
     * new state. Hiding also disables swiping, keeping the user on the current page; showing
     * restores the toolbar and swiping, and the tabs only when there are at least two pages.
     */
    private fun applyToolbarState(show: Boolean) {
        viewModel.setSessionLocked(!show)

        if (show) {
            binding.includeToolbar.toolbar.show()
            if (adapter.itemCount > 1) {
                binding.tabLayout.show()
            }
        } else {
            binding.tabLayout.hide()
            binding.includeToolbar.toolbar.hide()
        }

        binding.viewPager.setUserInputEnabled(show)
    }

    companion object
}
