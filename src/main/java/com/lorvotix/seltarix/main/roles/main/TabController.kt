/*
 * Drives the tab bar and pager of a role's main screen. It binds the ViewPager2 to the TabLayout
 * and labels each tab from its adapter name. It turns tab selection into state-view changes, lock,
 * unlock and decor callbacks, and refresh calls on the role fragment. setupTabs runs first: with a
 * Chat tab it moves to the page after Chat and fake-drags, and fakeDragStatus attaches or detaches
 * the tab listener. Page changes reach resumeFragmentAt from the pager callback and from
 * onPageSelected. The listener, the chat timer and the visibility checks all read
 * autoHideSuppressed and currentTabName.
 */
package com.lorvotix.seltarix.main.roles.main

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.core.utils.showView
import com.lorvotix.seltarix.datastore.database.AppDatabase
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.R
import com.seltarix.seltarix.databinding.FragmentMainBinding
import app.core.ChatRecord
import com.lorvotix.seltarix.main.extensions.resetPager
import com.lorvotix.seltarix.main.extensions.runFakeDrag
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator
import com.lorvotix.seltarix.main.ui.fragments.TabsAdapter
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment
import com.lorvotix.seltarix.main.ui.fragments.transformations.TabPageTransformer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TabController(
    val binding: FragmentMainBinding,
    val adapter: TabsAdapter,
    val context: Context,
    val mainScreen: Fragment,
    val lifecycleScope: LifecycleCoroutineScope,
    val room: ModelRoom,
    val database: AppDatabase,
    val unlock: () -> Unit,
    val lock: () -> Unit,
    val decor: () -> Unit
) {

    /**
     * While true, the tab listener and updateTabBarVisibility leave stateView and tab bar
     * visibility alone and skip lock() and decor().
     */
    var autoHideSuppressed = false
    /**
     * Holds the selected tab's visible text, not its adapter name. A tab with no text stores the
     * string "null", so only a tab showing the chat label satisfies startTimer's check.
     */
    var currentTabName: String = ""

    /**
     * Built once lazily so that addOnTabSelectedListener and removeOnTabSelectedListener always
     * receive the same instance; a fresh object per call could never be removed.
     */
    private val tabListener: TabLayout.OnTabSelectedListener by lazy {
        createTabListener()
    }

    fun setupTabs() {
        resetPager(binding.viewPager2)
        // Adapter, transformer and callback are set before TabLayoutMediator.attach, which throws
        // if the pager has no adapter and builds one tab per adapter item through configureTab.
        binding.viewPager2.adapter = adapter
        binding.viewPager2.setPageTransformer(TabPageTransformer())
        binding.viewPager2.registerOnPageChangeCallback(createPageChangeListener())
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // Example: tabNames ["Speaker", "Chat", "Commands"] gives chatPosition 1, so the pager
        // starts on position 2.
        val chatPosition = adapter.tabNames.indexOf(ChatTab)
        if (chatPosition >= 0) {
            setStartPosition(chatPosition + 1)
        } else {
            // No fake drag runs without a Chat tab, so the listener is attached at once.
            setTabListenerEnabled(true)
        }
    }

    fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Matches adapter names, while the listener later matches the resulting label text.
        // Commands gets only an icon, and a name not listed here gets neither icon nor text.
        when (adapter.tabNames[position]) {
            CaptionsTab, CloseCaptionsTab -> {
                tab.icon = ContextCompat.getDrawable(context, R.drawable.captions_tab_icon)
                tab.text = context.getString(R.string.tab_captions)
            }
            ChatTab -> {
                tab.icon = ContextCompat.getDrawable(context, R.drawable.chat_tab_icon)
                tab.text = context.getString(R.string.tab_chat)
            }
            InterpreterTab, AudioHelloTab, ModeratorTab, SpeakerTab, VideoHelloTab -> {
                tab.icon = ContextCompat.getDrawable(context, R.drawable.ic_home)
                tab.text = context.getString(R.string.tab_home)
            }
            CommandsTab -> {
                tab.icon = ContextCompat.getDrawable(context, R.drawable.ic_commands)
            }
        }
    }

    fun setStartPosition(position: Int) {
        // Runs in lifecycleScope, so it stops with the owner. After 100 ms the pager (smooth
        // scroll by default) and the tab move to position. After 50 ms more a fake drag runs with
        // fakeDragStatus as its status callback, which detaches and reattaches tabListener.
        lifecycleScope.launch {
            delay(100)
            binding.viewPager2.setCurrentItem(position)
            binding.tabLayout.getTabAt(position)?.select()
            delay(50)
            binding.viewPager2.runFakeDrag(
                true,
                1000,
                1,
                ::fakeDragStatus
            )
        }
    }

    private fun startTimer() {
        // Five seconds after the chat tab is selected, the badge is cleared and chats are marked
        // read only if the chat label is still the current tab. Each selection starts its own
        // timer.
        lifecycleScope.launch {
            delay(5_000)
            if (currentTabName == context.getString(R.string.tab_chat)) {
                setChatBadge(isVisible = false)
                lifecycleScope.launch(Dispatchers.IO) {
                    // The DAO write runs on Dispatchers.IO, off the main thread.
                    database.chatDao().setChatRead(true)
                }
            }
        }
    }

    fun setChatBadge(isVisible: Boolean) {
        // Without a Chat tab indexOf gives -1 and getTabAt returns null. The badge is read, not
        // created, so a tab without a badge is left unchanged too.
        val chatTab = binding.tabLayout.getTabAt(adapter.tabNames.indexOf(ChatTab))
        chatTab?.badge?.isVisible = isVisible
    }

    fun updateTabBarVisibility() {
        // When suppressed, the bar keeps whatever visibility it has. Otherwise it shows for two or
        // more pages and hides for one.
        if (!autoHideSuppressed) {
            if (adapter.itemCount > 1) {
                showView(binding.tabLayout)
                return
            }
            hideView(binding.tabLayout)
        }
    }

    private fun createTabListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                currentTabName = tab?.text.toString()
                when {
                    // Matched on label text, so both CaptionsTab and CloseCaptionsTab land here.
                    tab?.text == context.getString(R.string.tab_captions) -> {

                        // Both branches set Captions. Only roles other than CAPTIONS_ONLY hide the
                        // state view and call unlock() 500 ms later.
                        if (room.userRole == UserRole.CAPTIONS_ONLY) {
                            binding.stateView.setStateInternal(ActiveState.Captions)
                        } else {
                            binding.stateView.setStateInternal(ActiveState.Captions)
                            hideView(binding.stateView)
                            lifecycleScope.launch {
                                delay(500)
                                unlock()
                            }
                        }
                    }

                    tab?.text == context.getString(R.string.tab_chat) -> {
                        startTimer()
                        binding.stateView.setStateInternal(ActiveState.Chat)
                        if (!autoHideSuppressed) {
                            showView(binding.stateView)
                        }
                    }

                    else -> {
                        // Role to state, e.g. INTERPRETER gives Interpreter, and any role not
                        // listed falls to Speaker.
                        binding.stateView.setStateInternal(
                            when (room.userRole) {
                                UserRole.PARTICIPANT_AUDIO_ONLY, UserRole.PARTICIPANT_HAS_VIDEO -> ActiveState.Audience
                                UserRole.INTERPRETER -> ActiveState.Interpreter
                                UserRole.CAPTIONS_ONLY -> ActiveState.Captions
                                UserRole.RMTC -> ActiveState.RMTC
                                else -> ActiveState.Speaker
                            }
                        )
                        if (!autoHideSuppressed) {
                            lock()
                            // A translator screen keeps the state view hidden on its main tabs.
                            if (mainScreen is FragmentTranslator) {
                                hideView(binding.stateView)
                            } else {
                                showView(binding.stateView)
                            }
                            updateTabBarVisibility()
                        }
                    }
                }

                // Decor and fragment refresh happen only when there is more than one page.
                if (adapter.itemCount > 1) {


                    if (!autoHideSuppressed) {
                        decor()
                    }

                    when (mainScreen) {
                        is FragmentSpeaker -> {
                            // isAdded guards against calling into a fragment that is detached from
                            // its activity.
                            if (mainScreen.isAdded) {
                                mainScreen.onTabSwitched()
                            }
                        }

                        is FragmentInterpreter -> {
                            // The interpreter screen needs no refresh on a tab change.
                        }

                        is FragmentAudienceAudioSession -> {
                        }

                        is FragmentAudienceAudioVideoSession -> {
                            if (mainScreen.isAdded) {
                                mainScreen.checkIfSubtitlesActive()
                            }
                        }
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                when {
                    // Reselecting the captions tab is forwarded to every CloseCaptionFragment the
                    // adapter holds, and only when there are several pages.
                    tab?.text == context.getString(R.string.tab_captions) -> {
                        if (adapter.itemCount > 1) {
                            adapter.fragments.forEach {
                                if (it is CloseCaptionFragment) {
                                    it.onTabReselected()
                                }
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        }
    }

    private fun setTabListenerEnabled(enabled: Boolean) {
        if (enabled) {
            // TabLayout ignores adding a listener it already holds, so enabling twice does not
            // duplicate callbacks.
            binding.tabLayout.addOnTabSelectedListener(tabListener)
        } else {
            binding.tabLayout.removeOnTabSelectedListener(tabListener)
        }
    }

    // The tab listener stays detached while the pager is being fake-dragged
    private fun fakeDragStatus(status: Boolean) {
        // A status of true removes the listener and false adds it back.
        setTabListenerEnabled(!status)
    }

    private fun createPageChangeListener(): ViewPager2.OnPageChangeCallback {
        return object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                resumeFragmentAt(position)
                super.onPageSelected(position)
            }
        }
    }

    private fun resumeFragmentAt(position: Int) {
        // Guards against a position the adapter's fragment list does not cover yet.
        if (adapter.fragments.size > position) {
            val fragment = adapter.fragments[position]
            // A page the pager was moved to by code is not attached yet: it is told once started.
            if (!fragment.isAdded) {
                // The retry runs on the fragment's own lifecycleScope, so it is dropped if that
                // fragment is destroyed first. Once started it is added, so the recursive call
                // does not loop.
                fragment.lifecycleScope.launch { fragment.withStarted { resumeFragmentAt(position) } }
                return
            }
            when (fragment) {
                is FragmentSpeaker -> {
                    fragment.onPageShown()
                }

                is FragmentInterpreter -> {
                    fragment.onPageShown()
                }

                is FragmentAudienceAudioSession -> {
                    fragment.onPageShown()
                }

                is FragmentAudienceAudioVideoSession -> {
                    fragment.onPageShown()
                }

                is CloseCaptionFragment -> {
                    fragment.onPageShown()
                }

                is FragmentCaptionsSolo -> {
                    // These pages have no shown-hook; the state view is set directly.
                    binding.stateView.setStateInternal(ActiveState.Captions)
                }

                is FragmentRMTC -> binding.stateView.setStateInternal(ActiveState.RMTC)
                is FragmentTranslator -> binding.stateView.setStateInternal(ActiveState.Translator)
            }
        }
    }

    /**
     * Tab selection reaches the tab listener only while interaction is enabled (MainFragment turns
     * it off while a dialog is open or the controls are shown).
     */
    var isInteractionEnabled: Boolean = true
        set(value) {
            field = value
            // The field is stored before the listener is attached or detached, so readers see the
            // new value.
            setTabListenerEnabled(value)
        }

    /** The pager's page change, as MainFragment's pager callback hands it on. */
    fun onPageSelected(position: Int) {
        resumeFragmentAt(position)
    }

    /** Shows the role's own page (the pages without a Chat tab start there). */
    fun selectMainScreen(smoothScroll: Boolean) {
        // indexOf gives -1 when mainScreen is not among the adapter's fragments, and then the
        // pager stays where it is.
        val position = adapter.fragments.indexOf(mainScreen)
        if (position >= 0) {
            binding.viewPager2.setCurrentItem(position, smoothScroll)
        }
    }

    /**
     * Starts listening to tab selection. With a Chat tab the listener is attached when the start
     * position's fake drag has finished (fakeDragStatus), as in setupTabs.
     */
    fun start() {
        if (adapter.tabNames.indexOf(ChatTab) < 0) {
            // Without a Chat tab the listener is attached here; adding it again after setupTabs
            // changes nothing.
            setTabListenerEnabled(true)
        }
        updateTabBarVisibility()
    }

    /** The Chat tab's badge shows while a message has not been viewed. */
    fun onChatsUpdated(chats: List<ChatRecord>) {
        // An empty list makes any false, so the badge is hidden.
        setChatBadge(isVisible = chats.any { !it.viewed })
    }

    companion object {
        // Speaker Tab names list
        private const val SpeakerTab = "Speaker"
        private const val InterpreterTab = "Interpreter"
        /**
         * These constants match entries of adapter.tabNames, not the labels shown on the tabs.
         */
        private const val CaptionsTab = "UI_CAPTIONING"
        private const val ChatTab = "Chat"
        private const val ModeratorTab = "Moderator"
        private const val CommandsTab = "Commands"

        // Audience Tab names list
        private const val AudioHelloTab = "AudienceAudio"
        private const val VideoHelloTab = "AudienceVideo"
        private const val CloseCaptionsTab = "CloseCaptioning"

    }
}
