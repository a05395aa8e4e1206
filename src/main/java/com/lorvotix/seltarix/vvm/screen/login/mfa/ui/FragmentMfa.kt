/*
 * Runs a two-step passcode screen: the fragment reads a Room from its arguments and gives it to a
 * VmMFA. It then switches one EditText and one submit button between collecting a phone number or
 * email and collecting a numeric code. User actions call into the view model, which answers
 * through two LiveData streams: mfaEvents for request and check progress, results and errors, and
 * timerEvents for the resend countdown. Each step setup writes the global Seltarix.appStep first,
 * and onViewCreated reads it to choose which step to rebuild. The Validator is swapped per step
 * and decides on every text change whether submit is enabled.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.ui

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ScreenName
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Seltarix.AppStep
import com.lorvotix.seltarix.common.android.extension.announcePassCodeRequestAvailable
import com.lorvotix.seltarix.data.view.MFA
import com.lorvotix.seltarix.data.view.Room
import com.lorvotix.seltarix.ui.dialog.ProgressDialog
import com.lorvotix.seltarix.vvm.screen.login.mfa.CodeValidator
import com.lorvotix.seltarix.vvm.screen.login.mfa.argumentNullable
import com.lorvotix.seltarix.vvm.screen.login.mfa.createMfaValidator
import com.lorvotix.seltarix.vvm.screen.login.mfa.gone
import com.lorvotix.seltarix.vvm.screen.login.mfa.invisible
import com.lorvotix.seltarix.vvm.screen.login.mfa.visible
import com.lorvotix.seltarix.vvm.screen.login.mfa.Validator
import com.lorvotix.seltarix.vvm.screen.login.mfa.interaction.MfaEvents
import com.lorvotix.seltarix.vvm.screen.login.mfa.interaction.TimerEvent
import com.lorvotix.seltarix.vvm.screen.login.mfa.interaction.VmMFA
import com.lorvotix.seltarix.vvm.theme.AppThemes
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

/**
 * Two-step MFA screen: first the user submits a phone number or email to request a passcode, then
 * enters that passcode. The current step is kept in Seltarix.appStep, not in this fragment.
 */
class FragmentMfa : Fragment(R.layout.fragment_mfa) {

    /**
     * Assigned in onAttach, which runs before onViewCreated registers the observers that use it.
     */
    private lateinit var viewModel: VmMFA

    /**
     * Only createFragment puts ARG_ROOM; a fragment built any other way throws here on first
     * access, which happens in onAttach.
     */
    internal val room by lazy(LazyThreadSafetyMode.NONE) {
        arguments!!.getSerializable(ARG_ROOM) as Room
    }

    /**
     * Holds the value sent with the last code request; it refills the field on step one and is
     * reused for resend and for checking the code.
     */
    private var phoneOrEmail: String? by argumentNullable()

    /**
     * Set from a CodeRequested event; checkConfirmationCode sends nothing while it is null.
     */
    private var requestId: String? by argumentNullable()

    /**
     * Each step assigns the validator before resetting the field's text. On later step switches
     * the watcher is already attached, so that setText runs the new rule and updates btnSubmit at
     * once.
     */
    private lateinit var validator: Validator

    private var tvToolbarTitle: TextView? = null

    private var tvSubtitle: TextView? = null

    private var toolbar: Toolbar? = null

    private var btnToolbarBack: View? = null

    /**
     * One field serves both steps; its hint, input type and text are replaced on every step
     * switch.
     */
    private var etCode: EditText? = null

    private var btnSubmit: View? = null

    /**
     * Points to the dialog currently shown, so hideProgress and the error handlers can dismiss it
     * and clear the reference.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Shared by request and check errors; the layout id is tvIncorrectPasscodeMessage.
     */
    internal var tvErrorMessage: TextView? = null

    private var tvRequestTime: TextView? = null

    private var tvRequestPasscodeHint: TextView? = null

    private var btnRequestNewPasscode: TextView? = null

    private var widget2FA: Widget2FA? = null

    /**
     * Posted 5 seconds after each error; it fades the message out over 180 ms, then makes it
     * invisible so the layout keeps its space.
     */
    private val hideErrorMessageAction = Runnable {
        tvErrorMessage?.animate()
            ?.alpha(0f)
            ?.setDuration(180L)
            ?.withEndAction { tvErrorMessage?.invisible() }
    }

    // On the first step back leaves to login, on the second step it returns to the first one
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (Seltarix.appStep == AppStep.REQUEST_CODE) {
                // Disabling first means a repeated back dispatch is no longer caught by this
                // callback.
                isEnabled = false
                goBackToLogin(this@FragmentMfa)
            } else {
                // Returning to step one resets appStep to REQUEST_CODE, stops the countdown and
                // refills the field with phoneOrEmail.
                setupStepGetCode()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment; setRoom runs on every attach so the view model always has the
        // argument Room.
        viewModel = ViewModelProvider(this)[VmMFA::class.java]
        viewModel.setRoom(room)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        tvToolbarTitle = view.findViewById<TextView?>(R.id.tvToolbarTitle)
        tvSubtitle = view.findViewById<TextView?>(R.id.tvSubtitle)
        etCode = view.findViewById<EditText>(R.id.etEmailOrPhone)
        btnSubmit = view.findViewById<View>(R.id.btnSubmit)
        tvErrorMessage = view.findViewById<TextView>(R.id.tvIncorrectPasscodeMessage)
        tvRequestPasscodeHint = view.findViewById<TextView>(R.id.tvRequestPasscodeHint)
        tvRequestTime = view.findViewById<TextView>(R.id.tvRequestPasscodeTimeRemains)
        widget2FA = view.findViewById(R.id.widget2FA)
        btnRequestNewPasscode = view.findViewById<TextView>(R.id.btnRequestNewPasscode)?.apply {
            // OR keeps the existing paint flags and only adds underlining.
            this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { onRequestNewPassCodeClicked() }
        }
        btnToolbarBack = view.findViewById<View>(R.id.btnToolbarBack)?.apply {
            // Routed through the activity so the toolbar button reaches backPressedCallback
            // exactly like the system back key.
            setOnClickListener { requireActivity().onBackPressed() }
        }
        // DEFAULT is treated as step one; any other value, such as AWAIT_CODE, rebuilds step two.
        if (Seltarix.appStep == AppStep.DEFAULT || Seltarix.appStep == AppStep.REQUEST_CODE) {
            setupStepGetCode()
        } else {
            setupStepCheckCode()
        }

        etCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Recomputed on every edit with whichever validator the current step installed.
                btnSubmit?.isEnabled = validator.validate(s.toString())
            }
        })

        // Bound to viewLifecycleOwner, so observers drop with the view and a recreated view
        // registers fresh ones without duplicates.
        viewModel.mfaEvents.observe(viewLifecycleOwner, Observer<MfaEvents> {
            onEvent(it)
        })

        viewModel.timerEvents.observe(viewLifecycleOwner, Observer<TimerEvent> {
            onEvent(it)
        })

        // Also bound to the view lifecycle, so the callback is removed in onDestroyView and added
        // again for the next view.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)

        // Consume the top and bottom system insets as padding
        view.setOnApplyWindowInsetsListener { view, insets ->
            val top = insets.systemWindowInsetTop
            val bottom = insets.systemWindowInsetBottom
            // Top and bottom become padding on the root; left and right padding are left as they
            // were.
            view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
            // Top and bottom are passed on as zero so child views do not apply them a second time;
            // left and right pass through unchanged.
            insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, 0
            )
        }

        // Runs last because setupTheme dereferences the views found above with !!.
        setupTheme()
    }

    private fun onEvent(event: MfaEvents) {
        when (event) {
            MfaEvents.RequestCodeProgress -> showProgress(R.string.text_request_code_progress)
            is MfaEvents.CodeRequested -> onCodeRequested(event.requestId)
            is MfaEvents.RequestCodeError -> showRequestCodeError(event.message)
            MfaEvents.CheckCodeProgress -> showProgress(R.string.text_check_code_progress)
            is MfaEvents.CheckCodeError -> showCheckCodeError(event.message)
            MfaEvents.CodeChecked -> onCodeChecked()
        }
    }

    private fun onEvent(event: TimerEvent) {
        when (event) {
            is TimerEvent.CountdownStarted -> onCountdownStarted(event.text)
            is TimerEvent.Tick -> onCountdownTick(event.text)
            TimerEvent.CountdownFinished -> onCountdownFinished()
        }
    }

    /**
     * The switch to step two happens first, then the id is stored for the later code check.
     */
    private fun onCodeRequested(requestId: String) {
        hideProgress()
        setupStepCheckCode()
        this.requestId = requestId
    }

    private fun onCodeChecked() {
        hideProgress()
        navigateToEvent(this)
    }

    /**
     * Each call creates a new dialog tagged with the class name and overwrites the previous
     * reference.
     */
    private fun showProgress(messageRes: Int) {
        val message = getString(messageRes)
        val dialog = ProgressDialog.newInstance(message)
        dialog.show(childFragmentManager, ProgressDialog::class.java.name)
        progressDialog = dialog
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * The progress dialog is dismissed before the message so the error is not covered.
     */
    private fun showRequestCodeError(message: String) {
        progressDialog?.dismiss()
        progressDialog = null
        showErrorMessage(message)
    }

    private fun showCheckCodeError(message: String) {
        progressDialog?.dismiss()
        progressDialog = null
        showErrorMessage(message)
    }

    /**
     * Alpha is reset to 0 before the 180 ms fade-in, so an already visible message fades in again.
     * withLayer uses a hardware layer during the animation.
     */
    private fun showErrorMessage(message: String) {
        tvErrorMessage?.run {
            val textView = this
            textView.text = message
            textView.alpha = 0f
            textView.visible()
            textView.animate()
                .alpha(1f)
                .withLayer()
                .setDuration(180L)
                .withEndAction {}
            // Cancelling the pending hide first makes a second error restart the full 5 seconds,
            // so an older hide cannot cut the new message short.
            textView.removeCallbacks(hideErrorMessageAction)
            textView.postDelayed(hideErrorMessageAction, 5000L)
        }
    }

    private fun setupStepGetCode() {
        // Written before anything else so onViewCreated and the back callback see the new step.
        Seltarix.appStep = AppStep.REQUEST_CODE
        btnSubmit?.apply {
            setOnClickListener { requestConfirmationCode() }
            contentDescription = getString(R.string.cd_mfa_request_passcode)
        }
        widget2FA?.apply {
            setStep2FA(Step2FA.FIRST)
            contentDescription = getString(R.string.cd_mfa_step_1)
        }
        btnToolbarBack?.apply {
            contentDescription = getString(R.string.cd_mfa_toolbar_back_step_1)
        }
        // Step one hides the error and all resend views; the countdown views are only driven by
        // timerEvents during step two.
        tvErrorMessage?.invisible()
        btnRequestNewPasscode?.gone()
        tvRequestPasscodeHint?.gone()
        tvRequestTime?.gone()
        setupEmailOrPhoneValidation()
        initStepCodeEditText()
        // Stops the resend countdown in the view model, so no timer events arrive while the user
        // is on step one.
        viewModel.stopCountDown()
        Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_MFA_REQUEST_CODE)
    }

    /**
     * Step two leaves the resend views alone; onCountdownStarted, onCountdownTick and
     * onCountdownFinished set them.
     */
    private fun setupStepCheckCode() {
        Seltarix.appStep = AppStep.AWAIT_CODE
        btnToolbarBack?.contentDescription = getString(R.string.cd_mfa_toolbar_back_step_2)
        btnSubmit?.apply {
            setOnClickListener { checkConfirmationCode() }
            contentDescription = getString(R.string.cd_mfa_verify_passcode)
        }
        widget2FA?.apply {
            setStep2FA(Step2FA.SECOND)
            contentDescription = getString(R.string.cd_mfa_step_2)
        }
        setupCodeValidation()
        initStepCheckCodeEditText()
        Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_MFA_CHECK_CODE)
    }

    /**
     * Picks hint and keyboard from room.event.mfa: PHONE gives a phone pad, EMAIL an email text
     * field, BOTH plain text so either can be typed; any other value throws.
     */
    private fun initStepCodeEditText() {
        when (room.event.mfa) {
            MFA.PHONE -> {
                etCode?.apply {
                    setHint(R.string.text_hint_enter_phone)
                    inputType = InputType.TYPE_CLASS_PHONE
                }
            }
            MFA.EMAIL -> {
                etCode?.apply {
                    setHint(R.string.text_hint_enter_email)
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
            }
            MFA.BOTH -> {
                etCode?.apply {
                    setHint(R.string.text_hint_enter_email_phone)
                    inputType = InputType.TYPE_CLASS_TEXT
                }
            }
            else -> throw IllegalStateException("Unknown MFA value: ${room.event.mfa}")
        }
        etCode?.apply {
            setText(phoneOrEmail.orEmpty())
            // Puts the cursor after the restored text, e.g. after all 17 characters of a
            // 17-character email.
            setSelection(text.length)
        }
    }

    private fun initStepCheckCodeEditText() {
        etCode?.apply {
            // Clears the phone or email so the numeric code starts empty; phoneOrEmail still holds
            // the value.
            setText("")
            setHint(R.string.text_hint_enter_code)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    private fun onRequestNewPassCodeClicked() {
        // Does nothing when phoneOrEmail is null; otherwise it resends to the same address used
        // for the first request.
        phoneOrEmail?.run(viewModel::requestNewPassCode)
    }

    private fun requestConfirmationCode() {
        etCode?.text?.run {
            val value = toString()
            // Stored before the request so resend, the code check and a return to step one all use
            // this exact value.
            phoneOrEmail = value
            viewModel.requestConfirmationCode(value)
        }
    }

    private fun checkConfirmationCode() {
        etCode?.text?.run {
            val value = toString()
            // Both values come from earlier steps; if either is missing the tap is ignored with no
            // feedback.
            if (requestId != null && phoneOrEmail != null) {
                viewModel.sendConfirmationCode(value, phoneOrEmail!!, requestId!!)
            }
        }
    }

    private fun setupEmailOrPhoneValidation() {
        validator = createMfaValidator(room.event.mfa)
    }

    private fun setupCodeValidation() {
        validator = CodeValidator
    }

    private fun onCountdownStarted(text: String) {
        btnRequestNewPasscode?.gone()
        tvRequestPasscodeHint?.visible()
        // The countdown text from the view model is placed into a string template before display.
        tvRequestTime?.text = getString(R.string.template_request_passcode_time, text)
        tvRequestTime?.visible()
    }

    private fun onCountdownTick(text: String) {
        tvRequestTime?.text = getString(R.string.template_request_passcode_time, text)
    }

    private fun onCountdownFinished() {
        // When the countdown ends the resend button replaces the hint and timer, and an
        // announcement says a new passcode can be requested.
        btnRequestNewPasscode?.visible()
        tvRequestPasscodeHint?.gone()
        tvRequestTime?.gone()
        announcePassCodeRequestAvailable(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a pending hide so it does not run against a view that is being torn down.
        tvErrorMessage?.removeCallbacks(hideErrorMessageAction)
    }

    private fun setupTheme() {
        val theme = CurrentTheme(requireContext()).theme()
        // All targets must be non-null here, so this only runs after onViewCreated has looked them
        // up.
        theme.setProperty(UiProperty.BACKGROUND_RESOURCE, toolbar!!, "toolbarBgColor")
        theme.setProperty(UiProperty.BACKGROUND_RESOURCE, view!!, "backgroundColorRes")
        theme.setProperty(UiProperty.TEXT_COLOR, etCode!!, "textColor")
        theme.setProperty(UiProperty.TEXT_COLOR, tvRequestPasscodeHint!!, "textColor")
        theme.setProperty(UiProperty.TEXT_COLOR, tvToolbarTitle!!, "textColor")
        theme.setProperty(UiProperty.TEXT_COLOR, tvSubtitle!!, "textColor")
        // The light status bar flag exists from API 23. LIGHT sets it for dark icons; other themes
        // clear only that bit and keep the other visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val oldSystemUi = requireActivity().window.decorView.systemUiVisibility
            requireActivity().window.decorView.systemUiVisibility =
                if (theme == AppThemes.LIGHT) {
                    oldSystemUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    oldSystemUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
        }
    }

    companion object {

        private const val ARG_ROOM = "ARG_ROOM"

        /**
         * Room must be Serializable to fit in the Bundle; this is the only place ARG_ROOM is
         * written.
         */
        fun createFragment(room: Room): FragmentMfa = FragmentMfa().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_ROOM, room)
            }
        }

    }

}
