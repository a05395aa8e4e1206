/*
 * Routes events coming from the shell's tabs and role screens to UI actions on the given
 * MainFragment: showing dialogs and toasts, toggling controls, wiring a role screen's navigation
 * events, or navigating to the login or translator-mode screens. handleTabEvent is a chain of
 * equality and type checks where the first match acts and then returns, so the order of the checks
 * decides which branch handles an event. invoke forwards to it, so an instance can be passed as a
 * plain callback. The handler keeps no state of its own; it reads and writes the fragment's view
 * model flags, preference store, fragment manager, nav controller and bindings. Most dialog
 * branches dismiss the current modal sheet before showing a new dialog tagged "MainFragment", and
 * the participant branches later look dialogs up by that tag.
 */
package com.lorvotix.seltarix.main.roles.main

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.core.AudienceLanguageChange
import app.core.CancelClickHandler
import common.CaptioningLanguageEvent
import common.TabCommand
import app.core.CaptioningDynamicLanguageChange
import app.core.CaptioningLanguageChange
import app.core.CaptionsEnabledEvent
import common.SubtitlesStateEvent as CaptionsOffEvent
import app.core.EventUpdated
import app.core.ExitConfirmationNeeded
import app.core.FileLoginEvent
import app.core.InfoBottomSheetDialog
import app.core.InfoDialogRequest
import app.core.InterpreterIncomingLanguageChange
import app.core.InterpreterLanguageChange
import app.core.InviteQrDialog
import app.core.LanguageItem
import app.core.LanguageJsonParser
import app.core.LanguageListTypeToken
import app.core.LanguagePickerEvent
import app.core.LanguageSelectionDialog
import app.core.LoggerHolder
import app.core.LoginErrorEvent
import app.core.NavOptionsAction
import app.core.OpenLinkEvent as OpenUrlEvent
import app.core.OutSelectionState
import app.core.ParticipantAddedEvent
import app.core.ParticipantItem
import app.core.ParticipantListDialog
import app.core.ParticipantListEvent
import app.core.ParticipantRemovedEvent
import app.core.ParticipantsVisibilityEvent
import app.core.QrShareData
import app.core.QrShareEvent
import app.core.SavedTokenEvent
import app.core.SessionStartedEvent
import app.core.SpeakerLanguageChange
import app.core.SurveyLinkEvent
import app.core.UrlDialog
import app.core.toArrayList
import com.google.gson.Gson
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.language.LanguageListModel
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.core.utils.showSystemBars
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.SessionLoader
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.languages.DynamicLanguageBottomDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Implemented as Function1 so an instance can be passed wherever a tab-event callback is
 * expected (the shell's tab events carry BaseChange reports and the screens' other events). Each
 * branch handles one event kind and returns.
 */
internal class SubscribeToEventsHandler(private val receiver: MainFragment) : Function1<Any, Unit> {
    /**
     * Each branch ends in a return, so at most one branch runs per event. Events that match no
     * branch and are not changeTranslatorMode fall through to ShellSettingsEventHandler at the
     * end. The QrShareEvent constants are matched by equality. The other events are matched by
     * type, so a subclass is caught by the first branch whose type it matches.
     */
    fun handleTabEvent(event: Any) {
        // Hiding and showing the controls only toggles the fragment's controls. No other state
        // changes here.
        if (event == QrShareEvent.hideUi) {
            receiver.setControlsVisible(false)
            return
        }
        if (event == QrShareEvent.showUi) {
            receiver.setControlsVisible(true)
            return
        }
        // The info sheet is shown only when the cached room's caption settings have diarization
        // on. It is also skipped once this screen's stored info-dialog version equals "3.0". With
        // no stored value the default "0" differs, so the sheet appears.
        if (event is InfoDialogRequest) {
            val vm = receiver.viewModel
            val screen = event.screen
            if (isCaptionsEnabled(vm)) {
                val context = receiver.requireContext()
                // Preferences are keyed per screen, so each screen name tracks its own shown
                // version. For example, screen "RMTC" reads "info_dialog_version_RMTC".
                val overlayShown = context.getSharedPreferences("info_dialog_prefs", Context.MODE_PRIVATE)
                    .getString("info_dialog_version_$screen", "0")
                if (overlayShown != "3.0") {
                    // RMTC and Translator screens get their own artwork
                    val image = if (screen != "RMTC" && screen != "Translator") R.drawable.news_image else R.drawable.news_image_inow
                    // The sheet gets the localized info text, the chosen image and a
                    // CancelClickHandler bound to the fragment. It is shown on the parent fragment
                    // manager under its own tag, so the participant lookups by "MainFragment" do
                    // not find it.
                    InfoBottomSheetDialog(
                        receiver.getString(R.string.info_text),
                        image,
                        CancelClickHandler(receiver, 1),
                        screen
                    ).show(receiver.parentFragmentManager, "InfoBottomSheetDialog")
                }
            }
            return
        }
        if (event is SessionStartedEvent) {
            // The data preparation runs on its own IO scope with a SupervisorJob, separate from
            // the fragment lifecycle. It is not cancelled when the view goes away and runs
            // alongside the observer wiring below.
            // Not built: the data preparation (PrepareFragmentDataAfterDelay) creates the
            // session's UI controller through createSessionController, the BackPressDelegate's
            // attachDelegate (same arguments), which the shell now calls when the role screen's view is made.
            // CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(
            //     block = PrepareFragmentDataCoroutine(receiver)
            // )
            // Exactly one view model's events (its navigationEvents) are wired to onEvent, chosen by the runtime type
            // of mainScreen. If that screen is not yet added, nothing is observed and the branch
            // ends at the outer return.
            when (val screen = receiver.mainScreen) {
                is FragmentSpeaker -> {
                    // The isAdded check matters because the viewLifecycleOwner and the role
                    // screen's view model are only reached once the screen is attached. A screen
                    // of a matching type that is not added falls out of the when to the outer
                    // return.
                    if (screen.isAdded) {
                        val fragmentSpeaker = receiver.mainScreen as FragmentSpeaker
                        val speakerViewModel = fragmentSpeaker.speakerViewModel
                        // The observation is bound to the fragment's viewLifecycleOwner, so
                        // delivery to onEvent is tied to the view's lifecycle rather than the
                        // fragment's.
                        speakerViewModel.navigationEvents.observe(
                            receiver.viewLifecycleOwner,
                            receiver::onEvent
                        )
                        return
                    }
                }
                is FragmentInterpreter -> {
                    if (screen.isAdded) {
                        val fragmentInterpreter = receiver.mainScreen as FragmentInterpreter
                        val interpreterInteractionViewModel = fragmentInterpreter.interactionViewModel
                        // Interpreter screens expose their navigation events on the interaction
                        // view model, not on a view model named after the role.
                        interpreterInteractionViewModel.navigationEvents.observe(
                            receiver.viewLifecycleOwner,
                            receiver::onEvent
                        )
                        return
                    }
                }
                is FragmentAudienceAudioSession -> {
                    if (screen.isAdded) {
                        val fragmentAudienceAudioSession = receiver.mainScreen as FragmentAudienceAudioSession
                        val chatViewModel = fragmentAudienceAudioSession.chatViewModel
                        // The audio-only audience screen routes its navigation through its chat
                        // view model.
                        chatViewModel.navigationEvents.observe(
                            receiver.viewLifecycleOwner,
                            receiver::onEvent
                        )
                        return
                    }
                }
                is FragmentAudienceAudioVideoSession -> {
                    if (screen.isAdded) {
                        val fragmentAudienceAudioVideoSession = receiver.mainScreen as FragmentAudienceAudioVideoSession
                        val viewModel = fragmentAudienceAudioVideoSession.viewModel
                        viewModel.navigationEvents.observe(
                            receiver.viewLifecycleOwner,
                            receiver::onEvent
                        )
                        return
                    }
                }
                else -> {}
            }
            return
        }
        if (event is CaptionsOffEvent) {
            // The screens' captions-off report (SubtitlesStateEvent): isActive means the change came
            // from a tab switch. Only tab switches can show the toast, and only the first time for
            // this view model.
            val isTabSwitch = event.isActive
            // The open modal sheet is dismissed before the tab bookkeeping, so no sheet stays over
            // the new tab.
            receiver.dismissModalSheet()
            val vm = receiver.viewModel
            val tabController = receiver.tabController
            // The current tab is recorded before anything else. CaptioningLanguageEvent later compares
            // against this value.
            vm.currentTab = tabController.currentTabName
            if (isTabSwitch && !vm.toastShown) {
                vm.toastShown = true
                val inflater = receiver.layoutInflater
                val context = receiver.context
                // The custom toast layout is inflated without a parent and set as the toast's
                // view, placed at the bottom with a 200-pixel vertical offset.
                val layout = inflater.inflate(R.layout.toast, null)
                val toast = Toast(context)
                toast.setGravity(Gravity.BOTTOM, 0, 200)
                toast.setDuration(Toast.LENGTH_LONG)
                toast.setView(layout)
                toast.show()
                // captionsOffReset runs in the fragment lifecycle's coroutine scope, so it is
                // cancelled if that lifecycle is destroyed first.
                receiver.lifecycle.coroutineScope.launch { captionsOffReset(receiver) }
            }
            // Posting to the main looper makes CaptionsOffTask run after the current event
            // handling completes. It is posted for every captions-off event, tab switch or not.
            Handler(Looper.getMainLooper()).post(CaptionsOffTask(receiver))
            return
        }
        if (event is CaptionsEnabledEvent) {
            receiver.dismissModalSheet()
            val vm = receiver.viewModel
            // captionsToastShown limits the enable-captions toast to once per view model. A later
            // event only dismisses the sheet.
            if (!vm.captionsToastShown) {
                vm.captionsToastShown = true
                val inflater = receiver.layoutInflater
                val context = receiver.context
                val layout = inflater.inflate(R.layout.layout_toast_enable_captions, null)
                val toast = Toast(context)
                toast.setGravity(Gravity.BOTTOM, 0, 200)
                toast.setDuration(Toast.LENGTH_LONG)
                toast.setView(layout)
                toast.show()
                // captionsEnabledReset runs in the fragment lifecycle's coroutine scope, the same
                // way as the captions-off reset.
                receiver.lifecycle.coroutineScope.launch { captionsEnabledReset(receiver) }
                return
            }
            return
        }
        if (event is CaptioningLanguageEvent) {
            // The comparison uses the tab name stored by the captions-off branch. It is checked
            // against the localized captions tab title, so both sides must come from the same
            // string resources.
            val isCaptions = event.isActive
            // While the captions tab is current, the deferred action always gets true, ignoring
            // event.isActive.
            if (receiver.viewModel.currentTab == receiver.getString(R.string.tab_captions)) {
                receiver.postDeferredAction(true)
                return
            }
            receiver.postDeferredAction(isCaptions)
            return
        }
        if (event is LoginErrorEvent) {
            // The view model state is reset before navigating, so the login screen starts from a
            // clean session state. The same order holds in the file-login, saved-token and survey
            // branches.
            receiver.viewModel.resetState()
            receiver.navigateToLoginWithError(event.title, event.description)
            return
        }
        if (event is FileLoginEvent) {
            receiver.viewModel.resetState()
            receiver.dismissModalSheet()
            // Tabs are disabled and system bars restored before leaving, so the login screen is
            // not drawn under the session's immersive layout.
            receiver.setTabControllerEnabled(false)
            receiver.showSystemBars()
            // The login destination receives the file name, saved token and PIN under these exact
            // keys. The receiving screen must read the same names.
            val bundleOf = bundleOf(
                Pair("filename", event.fileName),
                Pair("saved_token", event.savedToken),
                Pair("pin", event.pin)
            )
            val navController = receiver.findNavController()
            // Each login navigation passes its own number to NavOptionsAction. Those numbers are
            // passed through as they are.
            navController.navigate(R.id.login, bundleOf, navOptions(NavOptionsAction(navController, 8)))
            return
        }
        if (event is SavedTokenEvent) {
            receiver.viewModel.resetState()
            val bundleOf = bundleOf(
                Pair("saved_token", event.token)
            )
            val navController = receiver.findNavController()
            // Unlike the file-login branch, this one leaves the tab controller and system bars
            // untouched and passes only the saved token.
            navController.navigate(R.id.login, bundleOf, navOptions(NavOptionsAction(navController, 7)))
            return
        }
        if (event is SurveyLinkEvent) {
            receiver.viewModel.resetState()
            val bundleOf = bundleOf(
                Pair("surveyLink", event.surveyLink)
            )
            val navController = receiver.findNavController()
            navController.navigate(R.id.login, bundleOf, navOptions(NavOptionsAction(navController, 5)))
            return
        }
        if (event is TabCommand.Leave) {
            // The leave buttons take a back press's way out: the role screen's BackPressDelegate
            // closes the panels and asks to confirm. A role screen not shown yet has neither it nor
            // its view model: the back press reaches the shell's own callback (the login).
            if (receiver.mainScreen.view == null) receiver.requireActivity().onBackPressedDispatcher.onBackPressed()
            else (receiver.getSessionInfo() as? BaseVmSession<*>)?.disconnectEvents?.emit(SessionLoader.CloseAll)
            return
        }
        if (event is AudienceLanguageChange) {
            // Audience and speaker changes share one selector. The final flag is true only for the
            // audience.
            receiver.showLanguageSelector(event.currentLanguageInfo, event.languageList, true)
            return
        }
        if (event is SpeakerLanguageChange) {
            receiver.showLanguageSelector(event.currentLanguageInfo, event.languageList, false)
            return
        }
        // Lists the selectable languages and picks the kind of dialog from the cached room's role.
        // RMTC and translator rooms get the dynamic bottom sheet with recently used languages.
        // Every other role, including a missing cached room, gets the fixed-height selection
        // dialog.
        if (event is LanguagePickerEvent) {
            val current = event.currentLanguage
            val languages = event.languages
            val selectable = event.isSelectable
            var title = event.title
            val exclude = event.excludeCode

            receiver.dismissModalSheet()
            if (title == null) {
                title = receiver.requireContext().getString(R.string.select_you_speak_language)
            }

            // Excluding by code removes every entry with that code. For example, exclude "en" over
            // [en, de, en] leaves [de]. With no exclude code the list passes through unchanged.
            val finalList: List<LanguageInfo> = if (exclude != null) {
                languages.filter { it.langCode != exclude }.toList()
            } else {
                languages
            }

            val isTranslator = receiver.viewModel.preferenceStore.cachedRoom?.userRole == UserRole.TRANSLATOR

            if (receiver.viewModel.preferenceStore.cachedRoom?.userRole != UserRole.RMTC && !isTranslator) {
                val dialog = LanguageSelectionDialog(
                    receiver::onIncomingLanguageChanged,
                    receiver::onOutgoingLanguageChanged,
                    receiver::onCaptioningLanguageChanged,
                    receiver::onCanceled
                )
                dialog.isFixedHeight = true
                dialog.selectedLanguageName = title
                dialog.iconResId = R.drawable.ic_outgoing_language
                // The dialog adapter takes an ArrayList, so the filtered list is copied before
                // setupAdapter. The null first argument means no preselected outgoing entry.
                val list = finalList.toArrayList()
                dialog.setupAdapter(
                    null,
                    dialog.incomingCallback,
                    current,
                    list,
                    false
                )
                dialog.show(receiver.parentFragmentManager, "MainFragment")
            } else {
                val preferenceStore = receiver.viewModel.preferenceStore
                val previousJson = preferenceStore.prefs.getPreferences()
                    .getString("PREFS_LANGUAGE_PREVIOUS_NOW", null)
                // The recent-language list is built only when the stored JSON is non-empty. A
                // missing or empty preference yields an empty list, and the sheet then shows no
                // recent entries.
                val previousLanguages: List<LanguageInfo> = if (previousJson != null && previousJson.isNotEmpty()) {
                    val currentLanguage = LanguageJsonParser.parseLanguage(preferenceStore.getLanguageSelection())
                    val stored = LanguageJsonParser.parseLanguageList(
                        preferenceStore.prefs.getPreferences().getString("PREFS_LANGUAGE_PREVIOUS_NOW", null)
                    )
                    // The currently selected language is removed from the recent list by equality,
                    // then disabled entries are dropped. For example, stored [fr, de(disabled),
                    // it] with current fr gives [it].
                    stored.remove(currentLanguage)
                    stored.filter { it.isEnabled }
                } else {
                    emptyList()
                }
                val intelligentDialogFragment = DynamicLanguageBottomDialogFragment(
                    receiver::onIncomingLanguageChanged,
                    receiver::onOutgoingLanguageChanged,
                    receiver::onCaptioningLanguageChanged,
                    receiver::onCanceled,
                    previousLanguages,
                    selectable
                )
                intelligentDialogFragment.selectedLanguageName = title
                intelligentDialogFragment.iconResId = R.drawable.ic_outgoing_language
                // The dynamic sheet receives the same filtered list as the plain dialog, mapped
                // field by field into list models, together with the incoming callback.
                intelligentDialogFragment.setLanguages(
                    null,
                    intelligentDialogFragment.incomingCallback,
                    current,
                    // The dynamic sheet lists the picker's languages as list models.
                    finalList.map { LanguageListModel(it.langCode, it.langName, it.localNames, it.isAILanguage, it.isOnlyTranslated) },
                    false
                )
                intelligentDialogFragment.show(receiver.parentFragmentManager, "MainFragment")
            }
            return
        }
        if (event is InterpreterIncomingLanguageChange) {
            // The incoming language is wrapped as an OutSelectionState only when present. When it
            // is null the adapter starts with no wrapped selection.
            val incomingLanguage = event.incomingLanguage
            val languageList = event.languages
            val selectedLanguage = event.selectedLanguage
            receiver.dismissModalSheet()
            val dialog = LanguageSelectionDialog(
                receiver::onIncomingLanguageChanged,
                receiver::onOutgoingLanguageChanged,
                receiver::onCaptioningLanguageChanged,
                receiver::onCanceled
            )
            val title = receiver.requireContext()
                .getString(R.string.dialog_captioning_incoming_language)
            dialog.selectedLanguageName = title
            // An icon id of -1 is passed for the incoming-language dialog, while the outgoing
            // dialogs set the outgoing icon.
            dialog.iconResId = -1
            dialog.setupAdapter(
                incomingLanguage?.let { OutSelectionState(it) },
                dialog.incomingCallback,
                selectedLanguage,
                languageList,
                false
            )
            dialog.show(receiver.parentFragmentManager, "MainFragment")
            return
        }
        if (event is InterpreterLanguageChange) {
            val incomingLanguage = event.currentLanguageInfo
            val languageList = event.languageList
            // The event's current language becomes the wrapped selection and its incoming language
            // the selected entry. The adapter uses the outgoing callback here, not the incoming
            // one.
            val selectedLanguage = event.incomingLanguageInfo
            receiver.dismissModalSheet()
            val dialog = LanguageSelectionDialog(
                receiver::onIncomingLanguageChanged,
                receiver::onOutgoingLanguageChanged,
                receiver::onCaptioningLanguageChanged,
                receiver::onCanceled
            )
            val title = receiver.requireContext()
                .getString(R.string.dialog_captioning_outgoing_language)
            dialog.selectedLanguageName = title
            dialog.iconResId = R.drawable.ic_outgoing_language
            dialog.setupAdapter(
                incomingLanguage?.let { LanguageItem(it) },
                dialog.outgoingCallback,
                selectedLanguage,
                languageList,
                false
            )
            dialog.show(receiver.parentFragmentManager, "MainFragment")
            return
        }
        // Shows the captioning-language dialog with a title chosen from the event's active state
        // ordinal. States past ordinal 7 hit the else branch and throw.
        if (event is CaptioningLanguageChange) {
            val currentLanguageInfo = event.currentLanguageInfo
            val languageList = event.languageList
            val state: ActiveState = event.activeState
            receiver.dismissModalSheet()
            // the first state uses the audience wording, all others the generic one
            val title = when (state.ordinal) {
                0 -> receiver.requireContext()
                    .getString(R.string.dialog_captioning_language_audience)

                1, 2, 3, 4, 5 -> receiver.requireContext()
                    .getString(R.string.dialog_captioning_language)

                6, 7 -> receiver.requireContext()
                    .getString(R.string.dialog_captioning_language)

                else -> throw NoWhenBranchMatchedException()
            }
            val dialog = LanguageSelectionDialog(
                receiver::onIncomingLanguageChanged,
                receiver::onOutgoingLanguageChanged,
                receiver::onCaptioningLanguageChanged,
                receiver::onCanceled
            )
            dialog.showCaptions(currentLanguageInfo, title, languageList)
            dialog.show(receiver.parentFragmentManager, "MainFragment")
            return
        }
        if (event is CaptioningDynamicLanguageChange) {
            val currentLanguageInfo = event.currentLanguageInfo
            val languageList = event.languageList
            receiver.dismissModalSheet()
            val title =
                receiver.requireContext().getString(R.string.dialog_captioning_language)
            val viewModel = receiver.viewModel
            // RMTC rooms get the dynamic sheet seeded with recent caption languages from their own
            // preference key. Other roles get the plain dialog with the event's list mapped to
            // LanguageInfo.
            if (viewModel.preferenceStore.cachedRoom?.userRole == UserRole.RMTC) {
                val previousJson = receiver.viewModel.preferenceStore.prefs.getPreferences()
                    .getString("PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", null)
                val list: List<LanguageInfo> = if (previousJson != null && previousJson.isNotEmpty()) {
                    val json = receiver.viewModel.preferenceStore.prefs.getPreferences()
                        .getString("PREFS_LANGUAGE_PREVIOUS_CAPTIONS_RMTC", null)
                    val result: List<LanguageInfo> = if (json != null && json.isNotEmpty()) {
                        val gson = Gson()
                        val typeToken = LanguageListTypeToken().type
                        // Recent caption languages are decoded with Gson. A parse failure or a
                        // null result falls back to an empty list, so a corrupt stored value never
                        // blocks the dialog.
                        try {
                            gson.fromJson<List<LanguageInfo>>(json, typeToken) ?: ArrayList()
                        } catch (_: Exception) {
                            ArrayList()
                        }
                    } else {
                        ArrayList()
                    }
                    result
                } else {
                    emptyList()
                }
                // Unlike the language picker branch, the caption sheet is built with its
                // selectable flag set to false.
                val dialog = DynamicLanguageBottomDialogFragment(
                    receiver::onIncomingLanguageChanged,
                    receiver::onOutgoingLanguageChanged,
                    receiver::onCaptioningLanguageChanged,
                    receiver::onCanceled,
                    list,
                    false
                )
                dialog.selectedLanguageName = title
                dialog.iconResId = R.drawable.ic_captions
                // The caption sheet wires the outgoing callback and passes true as the final flag,
                // where the language picker passes false.
                dialog.setLanguages(
                    null,
                    dialog.outgoingCallback,
                    currentLanguageInfo,
                    languageList,
                    true
                )
                dialog.show(receiver.parentFragmentManager, "MainFragment")
            } else {
                val dialog = LanguageSelectionDialog(
                    receiver::onIncomingLanguageChanged,
                    receiver::onOutgoingLanguageChanged,
                    receiver::onCaptioningLanguageChanged,
                    receiver::onCanceled
                )
                // The plain dialog's showCaptions takes LanguageInfo entries, so each item's code,
                // name, local names, AI flag and translated-only flag are copied across before the
                // list is turned into an ArrayList.
                dialog.showCaptions(currentLanguageInfo, title, languageList.map { LanguageInfo(it.code, it.name, it.localNames, it.isAi, it.onlyTranslated) }.toArrayList())
                dialog.show(receiver.parentFragmentManager, "MainFragment")
            }
            return
        }
        if (event is OpenUrlEvent) {
            val url = event.url
            // Only a non-null URL that URLUtil accepts opens the URL dialog. Anything else is
            // dropped without dismissing the current sheet.
            if (url != null && URLUtil.isValidUrl(url)) {
                receiver.dismissModalSheet()
                val dialog = UrlDialog(url)
                dialog.show(receiver.parentFragmentManager, "MainFragment")
                return
            }
            return
        }
        if (event is ParticipantsVisibilityEvent) {
            if (!event.visible) {
                receiver.binding.participantsButton.setVisibility(View.GONE)
                return
            }
            // The participants button reappears only when the tab adapter holds more than one
            // fragment. With a single tab, a visible=true event leaves the button as it was.
            if (receiver.adapter.fragments.size > 1) {
                receiver.binding.participantsButton.setVisibility(View.VISIBLE)
                return
            }
            return
        }
        if (event is EventUpdated) {
            val message = event.message
            // The restart flag is always sent. The update message is added only when it is neither
            // null nor empty, so the login screen can tell the two cases apart by whether the key
            // is present.
            val body = if (message.isNotNullOrEmpty()) {
                bundleOf(
                    Pair("restart", true),
                    Pair("updateMessage", message)
                )
            } else {
                bundleOf(
                    Pair("restart", true)
                )
            }
            val navController = receiver.findNavController()
            navController.navigate(R.id.login, body, navOptions(NavOptionsAction(navController, 9)))
            return
        }
        if (event is QrShareData) {
            val serverUrl = event.link
            val token = event.token
            val pin = event.pin
            val isFloorPermission = event.isFloorEnabled
            val eventName = event.eventName
            receiver.dismissModalSheet()
            // The QR dialog gets the invite link, token, PIN and floor flag, plus fragment
            // callbacks for resetting the PIN and toggling the floor switch.
            InviteQrDialog(
                serverUrl,
                token,
                pin,
                receiver::resetPin,
                isFloorPermission,
                receiver::flowSwitchFlipped,
                eventName
            ).show(receiver.parentFragmentManager, "MainFragment")
            val viewModel = receiver.viewModel
            // After the dialog is shown, the view model's events value is set to qrShareOpened so
            // observers of that stream learn the share sheet is open.
            viewModel.events.value = QrShareEvent.qrShareOpened
            return
        }
        if (event is ExitConfirmationNeeded) {
            receiver.setShowConfirmation(event.needConfirmation)
            return
        }
        if (event is ParticipantListEvent) {
            val participants = event.participantsJson
            receiver.dismissModalSheet()
            // The caller's own user id is passed along so the list dialog can tell the local
            // participant apart from the others.
            val myParticipantId = receiver.viewModel.preferenceStore.getUserId()
            ParticipantListDialog(participants, myParticipantId).show(
                receiver.parentFragmentManager,
                "MainFragment"
            )
            return
        }
        if (event is ParticipantRemovedEvent) {
            val participantId = event.id
            val participantName = event.name
            val isMaster = event.isMaster
            // Live updates apply only while a ParticipantListDialog is the fragment tagged
            // "MainFragment". Other dialogs use the same tag, so when one of them is showing, the
            // type check fails and the event is dropped.
            val dialogFragment =
                receiver.parentFragmentManager.findFragmentByTag("MainFragment")
            if (dialogFragment != null && dialogFragment is ParticipantListDialog && participantName != null) {
                // Removal needs both a name and an id. The item is rebuilt from the event and
                // removed by equality, so only an entry matching in name, id and master flag is
                // removed.
                val participantToRemove = participantId?.let {
                    ParticipantItem(participantName, it, isMaster)
                }
                if (participantToRemove != null) {
                    val adapter = dialogFragment.adapter
                    (adapter.items as ArrayList<ParticipantItem>).remove(participantToRemove)
                    adapter.refreshItems()
                    adapter.notifyDataSetChanged()
                    // The header count is read back from the adapter's list after the change, so
                    // it reflects the list the dialog shows.
                    dialogFragment.participantListNumber.setParticipantNumber(
                        (dialogFragment.adapter.items as ArrayList<ParticipantItem>).size
                    )
                    return
                }
            }
            return
        }
        if (event is ParticipantAddedEvent) {
            val participantId = event.id
            val participantName = event.name
            val isMaster = event.isMaster
            val dialogFragment =
                receiver.parentFragmentManager.findFragmentByTag("MainFragment")
            if (dialogFragment != null && dialogFragment is ParticipantListDialog) {
                // The new participant is appended without checking for an existing entry, so a
                // repeated add event lists the same participant twice.
                val participantToAdd =
                    ParticipantItem(participantName, participantId, isMaster)
                val adapter = dialogFragment.adapter
                (adapter.items as ArrayList<ParticipantItem>).add(participantToAdd)
                adapter.refreshItems()
                adapter.notifyDataSetChanged()
                dialogFragment.participantListNumber.setParticipantNumber(
                    (dialogFragment.adapter.items as ArrayList<ParticipantItem>).size
                )
                return
            }
            return
        }
        // Anything else that reaches this point goes to ShellSettingsEventHandler (which logs what it
        // does not take). Only changeTranslatorMode continues.
        if (event != QrShareEvent.changeTranslatorMode) {
            ShellSettingsEventHandler(receiver)(
                event
            )
            return
        }
        // Switching translator mode needs the cached room to pass along. Without one the event is
        // ignored.
        val room = receiver.viewModel.preferenceStore.cachedRoom ?: return
        val sessionInfo = receiver.getSessionInfo()
        // The running session gets onBeforeStop and then disconnect before navigating, so the mode
        // selector starts with no live connection. When there is no session info, navigation still
        // happens.
        if (sessionInfo != null) {
            sessionInfo.onBeforeStop()
            sessionInfo.disconnect()
        }
        val bundle = bundleOf(
            Pair("roomInfo", room),
        )
        val navController = receiver.findNavController()
        navController.navigate(
            R.id.fragmentTranslatorModeSelector,
            bundle,
            navOptions(NavOptionsAction(navController, 4))
        )
    }

    /**
     * Returns true only when the cached room's event has caption settings with diarization set to
     * true. A missing room, missing settings or a null diarization value all give false.
     */
    private fun isCaptionsEnabled(viewModel: VMMain): Boolean {
        if (viewModel.preferenceStore.cachedRoom?.event?.captionSettings == null) {
            return false
        }
        val captions = receiver.viewModel.preferenceStore.cachedRoom!!.event.captionSettings
        return captions?.diarization == true
    }

    /**
     * Lets the handler be called as a function, so it can be passed wherever a one-argument event
     * callback is expected.
     */
    override operator fun invoke(event: Any) {
        handleTabEvent(event)
    }
}
