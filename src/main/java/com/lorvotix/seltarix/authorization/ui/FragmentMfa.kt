/*
 * Runs a two-step sign-in check: first the user gives an email address or phone number to get a
 * passcode, then types that passcode into the same input field. The fragment observes three
 * streams from MfaViewModel. scenario.state switches the layout between the address step and the
 * code step. events shows progress, errors and the navigation after success. lazyChannel's state
 * drives the resend countdown. The step field is written by the state observer and by
 * showFirstStep, and it decides what the keyboard action does. The back callback is switched on
 * only at the code step.
 */
package com.lorvotix.seltarix.authorization.ui

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.*
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.authorization.data.LobbyData
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.seltarix.seltarix.databinding.FragmentMfaBinding
import com.lorvotix.seltarix.authorization.interaction.vm.*
import com.lorvotix.seltarix.core.utils.hideFourViews
import com.lorvotix.seltarix.core.utils.fadeTransition
import com.lorvotix.seltarix.core.utils.hideTwoViews

/**
 * Keeps no address or code itself: every input is passed to the view model, and the screen is
 * rebuilt from the states it emits.
 */
class FragmentMfa : BaseFragment(R.layout.fragment_mfa) {

    private val viewModel: MfaViewModel by viewModels()
    private val navArgs: FragmentMfaArgs by navArgs()

    /**
     * Stays null until the first state arrives or showFirstStep matches the navigation argument;
     * the editor action compares it with MfaStepCode to choose between submitting a code and
     * requesting one.
     */
    internal var step: MfaStep? = null

    private val binding by FragmentViewBindingProperty(FragmentMfaBinding::bind)

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created disabled, so back presses pass through it until VerifyStep enables it. Each branch
     * turns the callback off before acting. Because the dispatcher skips disabled callbacks, the
     * onBackPressed calls below reach the next handler instead of this one again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            when (step) {
                MfaStepCode -> {
                    isEnabled = false
                    // At the code step the screen is not left; the view model picks the state that
                    // follows.
                    viewModel.goToPreviousStep()
                }
                MfaStepPhone, MfaStepEmail -> {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
                else -> {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root by the system-bar insets and returns them unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            root.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }

        with(binding) {
            ivBack.setOnClickListener {
                viewModel.goToPreviousStep()
            }

            // OR keeps the flags the text view already has and only adds the underline.
            tvResendCode.paintFlags = tvResendCode.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvResendCode.setOnClickListener {
                viewModel.resendCode()
            }
            // Every edit is re-parsed, at the address step and the code step alike.
            etInputEmailOrPhone.doAfterTextChanged { input ->
                viewModel.parseInput(input.toString())
            }

            // Returning true marks the action as handled, so the keyboard's default action does
            // not also run.
            etInputEmailOrPhone.setOnEditorActionListener { _, _, _ ->
                if (step == MfaStepCode) {
                    viewModel.onCodeProvided(etInputEmailOrPhone.text.toString())
                } else {
                    viewModel.parseInputAndRequest(etInputEmailOrPhone.text.toString())
                }
                true
            }
        }

        viewModel.scenario.state.apply {
            observe(viewLifecycleOwner) {
                when (it) {
                    is EmailInput -> {
                        // Called first because it resets the shared widgets and the step; the
                        // lines after it set only what differs for this state.
                        showFirstStep()
                        binding.layoutPhoneCode.isVisible = false
                        binding.rgChannel2FA.isVisible = false
                        showMfaStep(it.text, requestCodeText = R.string.text_hint_enter_email, inputTypeText = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    }
                    is PhoneInput -> {
                        showFirstStep()
                        binding.layoutPhoneCode.isVisible = true
                        binding.rgChannel2FA.isVisible = false
                        showMfaStep(it.text, requestCodeText = R.string.text_hint_enter_phone, inputTypeText = InputType.TYPE_CLASS_PHONE)
                    }
                    is EmailOrPhoneInput -> {
                        showFirstStep()
                        binding.rgChannel2FA.apply {
                            isVisible = true
                            // Replaces any earlier listener each time this state arrives.
                            // Switching the channel changes the hint, the input type and the view
                            // model's parser type, then parses the text already typed under the
                            // new parser. For example, text typed while email was chosen is parsed
                            // again as a phone number.
                            setOnCheckedChangeListener { _, checkedId ->
                                when (checkedId) {
                                    R.id.rb_email -> {
                                        binding.etInputEmailOrPhone.apply {
                                            hint = getString(R.string.text_hint_enter_email)
                                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                            viewModel.scenario.parserType = MfaParserType.EMAIL
                                        }
                                    }
                                    R.id.rb_phone -> {
                                        binding.etInputEmailOrPhone.apply {
                                            hint = getString(R.string.text_hint_enter_phone)
                                            inputType = InputType.TYPE_CLASS_PHONE
                                            viewModel.scenario.parserType = MfaParserType.PHONE
                                        }
                                    }
                                }
                                viewModel.parseInput(binding.etInputEmailOrPhone.text.toString())
                            }
                        }
                        binding.layoutPhoneCode.isVisible = false
                        showMfaStep(it.text, requestCodeText = R.string.text_hint_enter_email, inputTypeText = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                        // Set explicitly because showFirstStep leaves step untouched when the
                        // navigation argument is neither EMAIL nor PHONE. Without this line, a
                        // return from the code step could keep MfaStepCode, and the keyboard
                        // action would then submit a code instead of requesting one.
                        step = MfaStepEmail
                        // Back from the code step keeps the channel picked before it.
                        if (binding.rbPhone.isChecked) showMfaStep(it.text, requestCodeText = R.string.text_hint_enter_phone, inputTypeText = InputType.TYPE_CLASS_PHONE)
                    }
                    // Reuses the same input field for the passcode: the text is cleared, input is
                    // numeric and centred, and the request button now submits the code.
                    VerifyStep -> {
                        binding.resetParentLayout()
                        binding.run {
                            ivBack.contentDescription = getString(R.string.cd_mfa_toolbar_back_step_2)
                            llButtonRequest.apply {
                                setOnClickListener {
                                    viewModel.onCodeProvided(etInputEmailOrPhone.text.toString())
                                }
                                contentDescription = getString(R.string.cd_mfa_verify_passcode)
                            }
                            tvStep2FA.apply {
                                step2FA = Step2FA.SECOND
                                contentDescription = getString(R.string.cd_mfa_step_2)
                            }
                            layoutPhoneCode.isVisible = false
                            rgChannel2FA.isVisible = false
                            // Posted to the field's queue, so the keyboard is requested only after
                            // the visibility and layout changes above have been handled.
                            etInputEmailOrPhone.post {
                                KeyboardHelper.showKeyboard(etInputEmailOrPhone)
                            }
                        }
                        step = MfaStepCode
                        // From this point back presses go to the view model's previous step
                        // instead of leaving the screen.
                        backPressedCallback.isEnabled = true
                        binding.etInputEmailOrPhone.apply {
                            setText("")
                            setHint(R.string.text_hint_enter_code)
                            inputType = InputType.TYPE_CLASS_NUMBER
                            gravity = Gravity.CENTER
                        }
                        Analytics.trackScreen(this@FragmentMfa, ScreenName.SCREEN_MFA_CHECK_CODE)
                    }
                    CloseStep -> {
                        // Disabled first, so the onBackPressed below is handled by the activity
                        // and not by this callback.
                        backPressedCallback.isEnabled = false
                        requireActivity().onBackPressed()
                    }
                }
            }
        }

        viewModel.apply {
            events.observe(viewLifecycleOwner) {
                when (it) {
                    RequestCommand.ShowRequest -> showProgress(R.string.text_request_code_progress)
                    RequestCommand.HideProgress -> hideProgress()
                    is RequestCommand.Error -> {
                        hideProgress()
                        binding.resetParentLayout()
                        binding.tvRequestPasscodeWarning.run {
                            text = it.text
                            isVisible = true
                        }
                    }
                    ConfirmationCommand.ShowCheck -> showProgress(R.string.text_check_code_progress)
                    is ConfirmationCommand.Error -> {
                        hideProgress()
                        binding.resetParentLayout()
                        binding.tvRequestPasscodeWarning.run {
                            text = it.text
                            isVisible = true
                        }
                    }
                    is CodeRequestFailed -> {
                        hideProgress()
                        ErrorHandler.showFailure(this@FragmentMfa)
                    }
                    is CodeCheckFailed -> {
                        hideProgress()
                        ErrorHandler.showFailure(this@FragmentMfa)
                    }
                    is LoginFailed -> {
                        hideProgress()
                        ErrorHandler.showFailure(this@FragmentMfa)
                    }
                    is NetworkFailed -> {
                        hideProgress()
                        ErrorHandler.showFailure(this@FragmentMfa)
                    }
                    is ShowTextError -> showTextError(it.text)
                    is ErrorMessage -> {
                        hideProgress()
                        DialogHost.showErrorDialog(this@FragmentMfa, it.text)
                    }
                    is Success -> {
                        hideProgress()
                        // Only the name and the lobby message are passed on, under the key
                        // lobbyRoomData that the lobby destination reads.
                        val lobbyData = LobbyData(it.data.name, it.data.lobbyMessage)
                        val bundle = bundleOf("lobbyRoomData" to lobbyData)
                        NavHelper.resetNavigation(this@FragmentMfa)
                        // The MFA screen is dropped from the back stack before the lobby opens
                        findNavController().apply {
                            popBackStack()
                            navigate(R.id.navOpenLobby, bundle)
                        }
                    }
                    // Cancelling this progress calls onLoginCancelled on the view model.
                    Connecting -> showProgress(
                        R.string.connecting,
                        onCancel = viewModel::onLoginCancelled
                    )
                    MfaCommand.Hide -> hideProgress()
                    // The room after the MFA login opens its screen as the login screen does.
                    is ModelRoom -> {
                        hideProgress()
                        openRoom(it, viewModel.storage)
                    }
                    is ServerFailed -> {
                        hideProgress()
                        ErrorHandler.showFailure(this@FragmentMfa)
                    }
                }
            }

            // Reading value forces the lazily created channel, so its countdown state is observed
            // from the start.
            lazyChannel.value.state.observe(viewLifecycleOwner) {
                when (it) {
                    is TimerCleared -> {
                        // A fresh countdown hides the resend link and shows the timer, filled with
                        // the template's starting text until the first tick.
                        binding.apply {
                            tvResendCode.isVisible = false
                            linearRequestTimerProgress.isVisible = true
                            tvRequestTimer.apply {
                                text = getString(R.string.template_request_passcode_time, "420")
                                visibility = View.VISIBLE
                            }
                        }
                    }
                    // When the countdown ends, the resend link comes back and the timer views are
                    // hidden. With TalkBack on, an announcement says that a new passcode can be
                    // requested.
                    TimerFinished -> {
                        binding.tvResendCode.isVisible = true
                        hideTwoViews(binding.linearRequestTimerProgress, binding.tvRequestTimer)
                        with(requireContext()) {
                            if (isTalkBackEnabled()) {
                                announce(this, getString(R.string.cd_announcement_request_passcode_available))
                            }
                        }
                    }
                    is TextItem -> {
                        // Each tick only rewrites the timer text; visibility is left as
                        // TimerCleared set it.
                        binding.tvRequestTimer.text = getString(R.string.template_request_passcode_time, it.text)
                    }
                }
            }
        }

        // Tied to viewLifecycleOwner, so the callback is removed with the view and added again
        // when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Listens for the result keyed enterNameSave on the child fragment manager and passes its
        // userName string to submitName.
        childFragmentManager.setFragmentResultListener("enterNameSave", this) { _, bundle ->
            viewModel.submitName(bundle.getString("userName")!!)
        }
    }

    /**
     * Starts a fade on the parent of layoutContent, so the visibility changes that follow are
     * animated. Each step change calls it before changing any views.
     */
    private fun FragmentMfaBinding.resetParentLayout() {
        fadeTransition(layoutContent.parent as ViewGroup)
    }

    /**
     * Puts the shared widgets back into the address state: the request button asks for a passcode,
     * and the step label, content descriptions and back description are set to step one. The
     * resend link, timer and warning are hidden, and any countdown is cancelled.
     */
    private fun showFirstStep() {
        binding.resetParentLayout()
        binding.run {
            llButtonRequest.apply {
                setOnClickListener {
                    viewModel.parseInputAndRequest(etInputEmailOrPhone.text.toString())
                }
                contentDescription = getString(R.string.cd_mfa_request_passcode)
            }
            tvStep2FA.apply {
                step2FA = Step2FA.FIRST
                contentDescription = getString(R.string.cd_mfa_step_1)
            }
            ivBack.contentDescription = getString(R.string.cd_mfa_toolbar_back_step_1)
            hideFourViews(tvResendCode, linearRequestTimerProgress, tvRequestTimer, tvRequestPasscodeWarning)
            // Any other value of mfa leaves step as it was; the EmailOrPhoneInput branch sets it
            // afterwards.
            when (navArgs.mfaParams.mfa) {
                MFA.EMAIL -> {
                    step = MfaStepEmail
                }
                MFA.PHONE -> {
                    step = MfaStepPhone
                }
                else -> {}
            }
            // Stops a running countdown; with none running this does nothing.
            viewModel.lazyChannel.value.cancelCountdown()
            Analytics.trackScreen(this@FragmentMfa, ScreenName.SCREEN_MFA_REQUEST_CODE)
        }
    }

    /**
     * Applies the hint and input type for the chosen channel and puts back the text from the
     * state.
     */
    private fun showMfaStep(
        text: String,
        @StringRes requestCodeText: Int,
        inputTypeText: Int
    ) {
        binding.etInputEmailOrPhone.apply {
            setHint(requestCodeText)
            inputType = inputTypeText
            // The code step centres the field; the address step has its default alignment back.
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setText(text)
            // Puts the cursor after the restored text; for five characters the selection is set to
            // 5.
            setSelection(this.text.length)
        }
    }

    override fun onDestroyView() {
        // A null token removes every pending callback and message on this handler before the view
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
