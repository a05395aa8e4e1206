/*
 * A settings screen built on AndroidX preferences. It picks a preference layout, shows or hides
 * switches by the user's role, recolours items for the current theme, and runs a connection
 * quality test. Dependencies are injected in onAttach, and onCreate needs them to build the view
 * model and wire listeners. A test-connection click asks for RECORD_AUDIO and then starts the test
 * in the view model. The view model reports back through QualityTestEvent LiveData, and onEvent
 * routes each event to a progress dialog held in testingProgressDialog. That field is the only
 * state shared between the dialog callbacks and the event handlers.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ScreenName
import com.lorvotix.seltarix.common.android.extension.announceForAccessibility
import com.lorvotix.seltarix.common.android.extension.interruptCurrentTalkbackSpeech
import com.lorvotix.seltarix.common.android.extension.plusAssign
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.quality.ConnectionQuality
import com.lorvotix.seltarix.data.misc.quality.ConnectionQualityResult
import com.lorvotix.seltarix.data.misc.quality.DialogQualityTesting
import com.lorvotix.seltarix.data.misc.quality.QualityTestEvent
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.data.view.isAudience
import com.lorvotix.seltarix.vvm.screen.managesettings.ManageSettingsActivity
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.di.ControlSettingsComponentHolder
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.di.DaggerControlSettingsComponent
import com.lorvotix.seltarix.vvm.screen.managesettings.di.ManageSettingsComponentHolder
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.ThemeAsBoolean
import com.lorvotix.seltarix.vvm.theme.UiProperty
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Fields are injected in onAttach and read from onCreate onward, so injection must run before
 * anything touches these lateinit properties.
 */
class ControlSettingsFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var preferenceBean: PreferenceBean

    @Inject
    lateinit var rxPermissions: RxPermissions

    @Inject
    lateinit var viewModelFactory: ControlSettingsViewModelFactory
    private lateinit var viewModel: ControlSettingsContract.ViewModel

    private var testingProgressDialog: DialogQualityTesting? = null

    private val disposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fresh component is bound to the holder on each attach and unbound in onDetach, so
        // injection uses a graph that lives only while the fragment is attached.
        ControlSettingsComponentHolder.bindComponent(
            DaggerControlSettingsComponent.builder()
                .manageSettingsComponent(ManageSettingsComponentHolder.component)
                .build()
        )
        ControlSettingsComponentHolder.component?.inject(this)
    }

    override fun onDetach() {
        super.onDetach()
        ControlSettingsComponentHolder.unbindComponent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A testing dialog restored after recreation is referenced again and gets its listeners back.
        (childFragmentManager.findFragmentByTag(DialogQualityTesting::class.java.name) as? DialogQualityTesting)
            ?.let { bindTestingDialog(it) }
        // Observing with viewLifecycleOwner ties the subscription to the view, so a destroyed view
        // stops getting events while the view model keeps running.
        viewModel.testEventsLiveData.observe(viewLifecycleOwner, Observer<QualityTestEvent> { event ->
            this@ControlSettingsFragment.onEvent(event)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and survives recreation, so a running test
        // keeps emitting events to the new instance. This is why the restored dialog is rebound in
        // onViewCreated.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ControlSettingsViewModel::class.java)
        // The non-null assertion requires the test-connection item to exist in both XML layouts.
        // super.onCreate has already inflated them through onCreatePreferences.
        findPreference<Preference>(KEY_PREF_TEST_CONNECTION)!!.setOnPreferenceClickListener {
            onTestConnectionQualityClick()
        }
        // The loudspeaker item is optional here. Its listener returns true, so the framework
        // stores the new value after analytics is told.
        findPreference<SwitchPreference>(KEY_PREF_USE_LOUDSPEAKER)?.apply {
            icon = null
            isIconSpaceReserved = false
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                onUseLoudspeakerPreferenceChange(o)
            }
        }
        // Autovolume is offered to speakers, and to audience members when allowed, only with a floor session
        val userRole = viewModel.userRole()
        // Examples: a null role hides the switch. AUDIENCE with isAudienceAutovolumeAllowed false
        // falls to else and hides it. SPEAKER in a room without a floor session also hides it,
        // because the result is hasFloorSession().
        val autoVolumePrefEnabled = when {
            userRole == null ->
                false
            userRole == UserRole.SPEAKER || (userRole.isAudience() && preferenceBean.isAudienceAutovolumeAllowed) ->
                preferenceBean.room.hasFloorSession()
            else -> false
        }
        // The item stays in the layout even when hidden, so setTheme still finds and recolours it.
        findPreference<SwitchPreference>(KEY_PREF_AUTOVOLUME)?.apply {
            if (autoVolumePrefEnabled) {
                icon = null
                isIconSpaceReserved = false
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                    onUseAutovolumePreferenceChange(o)
                }
                isVisible = true
            } else {
                isVisible = false
            }
        }
        if (themeSwitchingAvailable()) {
            // The dark-theme item exists only in R.xml.preferences, which onCreatePreferences
            // picks with the same flag, so the assertion holds as long as both checks read
            // dark_theme_available.
            findPreference<SwitchPreference>(KEY_PREF_ENABLE_DARK_THEME)!!.apply {
                icon = null
                isIconSpaceReserved = false
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                    onEnableDarkThemePreferenceChange(o)
                }
            }
        }
        if (bgMusicSwitchingAvailable()) {
            // The music switch is not in XML. It is built in code and added only for the two
            // participant roles.
            addEnableBgMusicPreference()
        }
    }

    // Debug audio options; the sample rate checkboxes behave as a single choice group
    private fun showDebugAudioSettings() {
        // The later checkboxes start as null vars so earlier listeners can capture them before
        // they exist. By the time a user taps, all four are assigned.
        var sampleRate11025: CheckBoxPreference? = null
        var sampleRate22050: CheckBoxPreference? = null
        var sampleRate44100: CheckBoxPreference? = null

        val sampleRate8192 = CheckBoxPreference(requireContext()).apply {
            key = "cb8192"
            title = "SampleRate 8192"
            order = 7
            icon = null
            isIconSpaceReserved = false
            // The default applies only while the key has no stored value. Here 8192 shows checked
            // on first display even though KEY_PREF_SAMPLE_RATE is written only when a box is
            // ticked.
            setDefaultValue(true)
            // Only a tick writes the rate as an int under KEY_PREF_SAMPLE_RATE and unticks the
            // other three. An untick writes nothing, so the stored rate remains the last one
            // ticked.
            setOnPreferenceChangeListener { _, o ->
                if (o as Boolean) {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        .putInt(KEY_PREF_SAMPLE_RATE, 8192).apply()
                    sampleRate11025?.apply {
                        isChecked = false
                    }
                    sampleRate22050?.apply {
                        isChecked = false
                    }
                    sampleRate44100?.apply {
                        isChecked = false
                    }
                }
                true
            }
        }
        preferenceScreen.addPreference(sampleRate8192)

        sampleRate11025 = CheckBoxPreference(requireContext()).apply {
            key = "cb11025"
            title = "SampleRate 11025"
            order = 8
            icon = null
            isIconSpaceReserved = false
            setDefaultValue(false)
            setOnPreferenceChangeListener { _, o ->
                if (o as Boolean) {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        .putInt(KEY_PREF_SAMPLE_RATE, 11025).apply()
                    // sampleRate8192 is a val assigned before this listener is built, so no null
                    // check is needed. The 22050 and 44100 boxes may still be null at this point.
                    sampleRate8192.apply {
                        isChecked = false
                    }
                    sampleRate22050?.apply {
                        isChecked = false
                    }
                    sampleRate44100?.apply {
                        isChecked = false
                    }
                }
                true
            }
        }
        preferenceScreen.addPreference(sampleRate11025)

        sampleRate22050 = CheckBoxPreference(requireContext()).apply {
            key = "cb22050"
            title = "SampleRate 22050"
            order = 9
            icon = null
            isIconSpaceReserved = false
            setDefaultValue(false)
            setOnPreferenceChangeListener { _, o ->
                if (o as Boolean) {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        .putInt(KEY_PREF_SAMPLE_RATE, 22050).apply()
                    sampleRate8192.apply {
                        isChecked = false
                    }
                    // 11025 is assigned before this listener can fire, hence the non-null
                    // assertion. 44100 is still created later.
                    sampleRate11025!!.apply {
                        isChecked = false
                    }
                    sampleRate44100?.apply {
                        isChecked = false
                    }
                }
                true
            }
        }
        preferenceScreen.addPreference(sampleRate22050)

        sampleRate44100 = CheckBoxPreference(requireContext()).apply {
            key = "cb44100"
            title = "SampleRate 44100"
            order = 10
            icon = null
            isIconSpaceReserved = false
            setDefaultValue(false)
            setOnPreferenceChangeListener { _, o ->
                if (o as Boolean) {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        .putInt(KEY_PREF_SAMPLE_RATE, 44100).apply()
                    sampleRate8192.apply {
                        isChecked = false
                    }
                    sampleRate11025!!.apply {
                        isChecked = false
                    }
                    sampleRate22050!!.apply {
                        isChecked = false
                    }
                }
                true
            }
        }
        preferenceScreen.addPreference(sampleRate44100)

        // Neither checkbox has a listener. The framework stores each Boolean under its key, and
        // both default to true.
        val supparate = CheckBoxPreference(requireContext()).apply {
            key = KEY_PREF_USE_NOISE_SUPPRESSOR
            title = "Enable Noise Suppression"
            order = 11
            icon = null
            isIconSpaceReserved = false
            setDefaultValue(true)
        }
        preferenceScreen.addPreference(supparate)
        val echo = CheckBoxPreference(requireContext()).apply {
            key = KEY_PREF_USE_ECHO_CANCELLER
            title = "Enable Echo Suppression"
            order = 12
            icon = null
            isIconSpaceReserved = false
            setDefaultValue(true)
        }
        preferenceScreen.addPreference(echo)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The same dark_theme_available flag selects the full layout or the limited one without
        // the dark-theme item.
        setPreferencesFromResource(
            if (themeSwitchingAvailable()) R.xml.preferences else R.xml.preferences_limited,
            rootKey
        )
    }

    override fun onStart() {
        super.onStart()
        // The theme is read from CurrentTheme each time the fragment starts. setTheme needs the
        // view, which exists by onStart.
        setTheme(CurrentTheme(requireContext()).theme())
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_SETTINGS)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing in onDestroy drops any permission request still pending, so its success
        // callback cannot reach the view model afterwards.
        disposable.dispose()
    }

    private fun addEnableBgMusicPreference() {
        ThemableSwitchPreference(context).apply {
            key = KEY_PREF_ENABLE_BG_MUSIC
            title = getString(R.string.music)
            // With ordering-as-added turned off below, the group follows order values rather than
            // insertion order, so order 2 sets where this switch appears among the XML items.
            order = 2
            icon = null
            isIconSpaceReserved = false
            // The default comes from a boolean resource, so it can differ per resource
            // configuration.
            setDefaultValue(resources.getBoolean(R.bool.bg_music_enabled_by_default))
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                onEnableBgMusicPreferenceChange(o)
            }
        }.also {
            preferenceScreen.run {
                isOrderingAsAdded = false
                addPreference(it)
            }
        }
    }

    private fun addEnableAvDebugPreference() {
        ThemableSwitchPreference(context).apply {
            key = KEY_AV_DEBUG_ENABLED
            title = "Debug Autovolume"
            order = 6
            icon = null
            isIconSpaceReserved = false
            setDefaultValue(false)
        }.also {
            preferenceScreen.run {
                isOrderingAsAdded = false
                addPreference(it)
            }
        }
    }

    private fun onTestConnectionQualityClick(): Boolean {
        // requestEach emits one result per permission, and all() folds them into one Boolean.
        // filter turns a denial into an empty completion, so the view model is called only when
        // RECORD_AUDIO is granted and a denial does nothing visible.
        val d = rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
            .all { it.granted }
            .filter { it }
            .subscribe { viewModel.onTestConnectionQualityClick(requireContext()) }
        disposable += d
        // Returning true marks the click as handled.
        return true
    }

    private fun onUseLoudspeakerPreferenceChange(enabled: Any): Boolean {
        // Switch preferences pass a Boolean as the new value, which the cast relies on. Returning
        // true lets the change be stored.
        Analytics.trackLoudSpeakerEnabled(enabled as Boolean)
        return true
    }

    private fun onUseAutovolumePreferenceChange(enabled: Any): Boolean {
        Analytics.trackAutoVolumeEnabled(enabled as Boolean)
        return true
    }

    private fun onEnableBgMusicPreferenceChange(enabled: Any): Boolean {
        Analytics.trackBgMusicEnabled(enabled as Boolean)
        return true
    }

    private fun onEnableDarkThemePreferenceChange(enabled: Any): Boolean {
        val dark = enabled as Boolean
        // The new theme is applied at once, before the framework stores the value, so colours
        // change as the switch flips.
        setTheme(ThemeAsBoolean(dark).theme())
        Analytics.trackDarkThemeEnabled(dark)
        return true
    }

    /**
     * RequestingData and Cancelled are matched by equality, while Progress, Result and Error are
     * matched by type to read their data. Any other event is ignored.
     */
    private fun onEvent(event: QualityTestEvent) {
        if (event == QualityTestEvent.RequestingData)
            startConnectionQualityTesting()
        else if (event is QualityTestEvent.Progress) {
            updateConnectionQualityTestProgress(event.percent)
        } else if (event is QualityTestEvent.Result) {
            showConnectionQualityTestResult(event.result)
        } else if (event == QualityTestEvent.Cancelled) {
            cancelConnectionQualityTest()
        } else if (event is QualityTestEvent.Error)
            onConnectionQualityTestError(event.message)
    }

    private fun startConnectionQualityTesting() {
        // A dialog already shown for this test is reused instead of opening a second one.
        (childFragmentManager.findFragmentByTag(DialogQualityTesting::class.java.name) as? DialogQualityTesting)?.let {
            bindTestingDialog(it)
            return
        }
        DialogQualityTesting().apply {
            // The dialog starts indeterminate and shows real percentages only once Progress events
            // arrive through updateConnectionQualityTestProgress.
            setProgressBarIndeterminate(true)
        }.also {
            bindTestingDialog(it)
            it.show(childFragmentManager, DialogQualityTesting::class.java.name)
        }
    }

    private fun bindTestingDialog(dialog: DialogQualityTesting) {
        // Cancel both closes the dialog and asks the view model to stop the test. This handler
        // leaves testingProgressDialog set, and the Cancelled handler clears it.
        dialog.setOnCancelClicked {
            it.dismiss()
            viewModel.onCancelConnectionQualityTestClick()
        }
        // OK only closes the result and clears the reference, so later progress or result events
        // find no dialog and are dropped.
        dialog.setOnOkClick {
            it.dismiss()
            testingProgressDialog = null
        }
        // The dialog is stored last, so every path that shows or restores a dialog leaves this
        // field pointing at it.
        testingProgressDialog = dialog
    }

    private fun updateConnectionQualityTestProgress(progress: Int) {
        // With no bound dialog, such as after OK, progress updates are silently ignored.
        testingProgressDialog?.setProgress(progress)
    }

    private fun showConnectionQualityTestResult(result: ConnectionQualityResult) {
        val ctx = requireContext()
        // Current TalkBack speech is cut off before the result announcement made at the end of
        // this method.
        interruptCurrentTalkbackSpeech(ctx)
        val message = if (result.quality == ConnectionQuality.ACCEPTABLE)
            getString(R.string.test_connection_result_success)
        else
            getString(R.string.test_connection_result_fail)
        // Dividing by 1000.0 and truncating turns a bandwidth of 12345 into 12 for the statistics
        // string.
        val bandwidth = (result.bandwidth / 1000.0).toInt()
        val packetsLossRate = result.packetsLossRatio
        val details = getString(
            R.string.test_connection_statistics,
            bandwidth,
            packetsLossRate
        )
        // The result goes into the existing dialog. Without one, only the spoken announcement
        // happens.
        testingProgressDialog?.showResult(message, details)
        // The spoken text joins the fixed finished prefix, a space, and the same verdict shown in
        // the dialog.
        val statusMessage = getString(R.string.cd_announcement_connection_test_finished) +
                " " + message
        announceForAccessibility(requireContext(), statusMessage)
    }

    private fun cancelConnectionQualityTest() {
        val message = getString(R.string.cd_announcement_connection_test_cancelled)
        announceForAccessibility(requireContext(), message)
        // Dismissing and then clearing the reference stops any late Progress event from reaching a
        // closed dialog.
        testingProgressDialog?.dismiss()
        testingProgressDialog = null
    }

    private fun onConnectionQualityTestError(message: String) {
        val statusMessage = getString(R.string.cd_announcement_connection_test_cancelled_because_of_error)
        announceForAccessibility(requireContext(), statusMessage)
        testingProgressDialog?.dismiss()
        testingProgressDialog = null
        // The spoken announcement uses a fixed string, while the toast shows the message carried
        // by the error event.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun setTheme(theme: DynamicTheme) {
        (requireActivity() as ManageSettingsActivity).setTheme(theme)
        theme.setProperty(
            UiProperty.PREF_TEXT_COLOR,
            findPreference<Preference>(KEY_PREF_TEST_CONNECTION)!!,
            "accentColor"
        )
        theme.setProperty(
            UiProperty.SWITCH_PREF_TEXT_COLOR,
            findPreference<Preference>(KEY_PREF_USE_LOUDSPEAKER)!!,
            "accentColor"
        )
        // view!! requires a live view. Both callers, onStart and the dark-theme listener, run
        // while the view exists.
        theme.setHorizontalDividerProperty(
            UiProperty.ITEM_DECORATION,
            view!!.findViewById(R.id.recycler_view),
            "recyclerViewDivider",
            requireContext()
        )
        // The music and dark-theme items are recoloured only under the same conditions that put
        // them on the screen, so their assertions hold.
        if (bgMusicSwitchingAvailable()) {
            theme.setProperty(
                UiProperty.SWITCH_PREF_TEXT_COLOR,
                findPreference<Preference>(KEY_PREF_ENABLE_BG_MUSIC)!!,
                "accentColor"
            )
        }
        if (themeSwitchingAvailable()) {
            theme.setProperty(
                UiProperty.SWITCH_PREF_TEXT_COLOR,
                findPreference<Preference>(KEY_PREF_ENABLE_DARK_THEME)!!,
                "accentColor"
            )
        }
        // The autovolume item is recoloured whenever it is in the layout, even when hidden, and
        // the cast requires the XML to declare it as ThemableSwitchPreference.
        findPreference<Preference?>(KEY_PREF_AUTOVOLUME)?.let {
            theme.setProperty(
                UiProperty.SWITCH_PREF_TEXT_COLOR,
                it as ThemableSwitchPreference,
                "accentColor"
            )
        }
    }

    private fun themeSwitchingAvailable(): Boolean {
        return requireContext().resources.getBoolean(R.bool.dark_theme_available)
    }

    private fun bgMusicSwitchingAvailable(): Boolean {
        // Only the audio-only and video participant roles get the music switch. A null role
        // returns false.
        return viewModel.userRole() == UserRole.PARTICIPANT_AUDIO_ONLY ||
                viewModel.userRole() == UserRole.PARTICIPANT_HAS_VIDEO
    }

    companion object {

        /**
         * These keys are public so other code can read the same stored values, and they must match
         * the keys in the preference XML.
         */
        const val KEY_PREF_USE_LOUDSPEAKER = "use_loudspeaker"
        const val KEY_PREF_ENABLE_BG_MUSIC = "enable_bg_music"
        const val KEY_PREF_ENABLE_DARK_THEME = "enable_dark_theme"
        const val KEY_PREF_SAMPLE_RATE = "sample_rate"
        /**
         * These two keys are stored under strings equal to their constant names.
         */
        const val KEY_PREF_USE_NOISE_SUPPRESSOR = "KEY_PREF_USE_NOISE_SUPPRESSOR"
        const val KEY_PREF_USE_ECHO_CANCELLER = "KEY_PREF_USE_ECHO_CANCELLER"
        const val KEY_PREF_AUTOVOLUME = "use_autovolume"
        const val KEY_AV_DEBUG_ENABLED = "av_debug_enabled"
        const val KEY_AUDIENCE_AV_ENABLED = "audience_autovolume_enabled"

        /**
         * The test-connection key is private because only this class looks the item up, for the
         * click listener and for theming.
         */
        private const val KEY_PREF_TEST_CONNECTION = "test_connection"

        fun newInstance(): ControlSettingsFragment = ControlSettingsFragment()
    }
}
