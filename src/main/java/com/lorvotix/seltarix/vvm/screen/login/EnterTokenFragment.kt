/*
 * Shows a token entry field and a connect button, with its EnterTokenViewModel injected from the
 * EnterToken scope in onCreate, so injection happens before onViewCreated uses the view model.
 * Each user edit of the field goes to onTokenChange, and both the keyboard action and the button
 * call onConnectClick. The view model's ViewState is applied once straight away and then observed
 * with its first delivery skipped, so it is not applied twice. Window insets from the activity's
 * decor view drive a WindowInsettableArcView, and both the insets listener and the Rx
 * subscriptions are released in onDestroyView.
 */
package com.lorvotix.seltarix.vvm.screen.login

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import io.github.florent37.shapeofview.shapes.ArcView
import com.jakewharton.rxbinding3.widget.textChanges
import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ScreenName
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Scope
import com.lorvotix.seltarix.common.android.extension.plusAssign
import com.lorvotix.seltarix.common.android.lifecycle.SkipFirstValueObserver
import com.lorvotix.seltarix.data.DefaultTheme
import com.lorvotix.seltarix.data.ScrimSystemUiContainer
import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.ui.common.fragment.ViewLifecycleFragment
import com.lorvotix.seltarix.ui.dialog.ConnectHeadsetDialog
import com.lorvotix.seltarix.vvm.screen.login.di.EnterTokenComponent
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import team.magora.android.ScrimSystemUiFrameLayout

/**
 * Implements EnterTokenView so that ViewState objects can reach the widgets, dialogs and fragment
 * manager of this screen.
 */
class EnterTokenFragment : ViewLifecycleFragment(), ScrimSystemUiContainer, EnterTokenView {

    /**
     * Mutable through EnterTokenView, so anything holding the view can store or clear the dialogs
     * shown on this screen.
     */
    override var connectHeadsetDialog: ConnectHeadsetDialog? = null
    override var progressDialog: DialogFragment? = null
    /**
     * Set by the component in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject internal lateinit var viewModel: EnterTokenViewModel

    /**
     * Assigned before the insets listener is installed, because that listener reads it.
     */
    private lateinit var windowInsettableArcView: WindowInsettableArcView
    /**
     * CompositeDisposable.clear disposes the subscriptions but keeps the container usable, so a
     * recreated view can add to it again.
     */
    private val compDisposable = CompositeDisposable()

    /**
     * Looked up on each access, so it throws through requireView if the view does not exist.
     */
    override val scrimLayout: ScrimSystemUiFrameLayout
        get() = requireView().findViewById(R.id.scrimSystemUiContainer)

    override fun tokenEditText(): EditText = requireView().findViewById(R.id.tokenEditText)

    override fun connectButton(): Button = requireView().findViewById(R.id.connectButton)

    override fun viewModel(): EnterTokenViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (Seltarix.scopes()[Scope.EnterToken] as EnterTokenComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_enter_token, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DefaultTheme(this).apply()
        requireView().findViewById<EditText>(R.id.tokenEditText).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                // Consumes the action only for non-blank text; blank text returns false, so the
                // default handling of the action still runs.
                override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean =
                    if (!view.text.isNullOrBlank()) {
                        viewModel.onConnectClick()
                        true
                    } else {
                        false
                    }
            }
        )
        val context = requireContext()
        // getRealMetrics gives the full display size, including areas covered by system bars;
        // activity!! throws if the fragment is detached.
        val metrics = DisplayMetrics().apply {
            activity!!.windowManager.defaultDisplay.getRealMetrics(this)
        }
        val connectButton = requireView().findViewById<Button>(R.id.connectButton)
        val tokenEditText = requireView().findViewById<EditText>(R.id.tokenEditText)
        val arcView = requireView().findViewById<ArcView>(R.id.arcView)
        windowInsettableArcView = WindowInsettableArcView(
            context,
            metrics,
            connectButton,
            tokenEditText,
            arcView
        )
        activity?.window?.decorView?.setOnApplyWindowInsetsListener { _, insets ->
            windowInsettableArcView.adjust(insets)
            // Insets are returned unchanged, so other views still receive them.
            insets
        }
        // The view model observes the view lifecycle, not the fragment lifecycle.
        viewLifeCycleOwner!!.lifecycle.addObserver(viewModel)
        // Applies the current state right away, if any; null means nothing is applied yet.
        viewModel.viewState.value?.apply(this)
        // The current state has just been applied, so the first delivered value is skipped
        viewModel.viewState.observe(
            viewLifeCycleOwner!!,
            SkipFirstValueObserver(Observer<ViewState<EnterTokenView>> {
                it.apply(this)
            })
        )
        // skipInitialValue drops the emission of the existing text on subscribe, so only later
        // changes reach onTokenChange.
        compDisposable += requireView().findViewById<EditText>(R.id.tokenEditText)
            .textChanges()
            .skipInitialValue()
            .subscribe {
                viewModel.onTokenChange(it.toString())
            }
        requireView().findViewById<Button>(R.id.connectButton).setOnClickListener {
            viewModel.onConnectClick()
        }
    }

    override fun onStart() {
        super.onStart()
        // The theme is reapplied on every start, so a theme changed elsewhere shows when the
        // screen returns.
        setTheme(CurrentTheme(requireContext()).theme())
        requireView().findViewById<EditText>(R.id.tokenEditText).requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compDisposable.clear()
        // Removes the listener so that adjust is not called on widgets of a destroyed view.
        activity?.window?.decorView?.setOnApplyWindowInsetsListener(null)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackCurrentScreen(requireActivity(), ScreenName.SCREEN_ENTER_TOKEN)
    }

    override fun context(): Context = requireContext()

    /**
     * Returns the child manager, so dialogs shown through the view belong to this fragment.
     */
    override fun fragmentManager(): FragmentManager = childFragmentManager

    /**
     * Binds four theme properties, each to a target view and a property name given as a string;
     * the token field gets both hint and text color.
     */
    private fun setTheme(theme: DynamicTheme) {
        theme.setProperty(
            UiProperty.BACKGROUND_RESOURCE,
            requireView().findViewById<ConstraintLayout>(R.id.arcShapeOverlay),
            "backgroundColorRes"
        )
        theme.setBooleanProperty(
            UiProperty.STATUS_BAR_SCRIM_THEME,
            scrimLayout,
            "statusBarScrimTheme"
        )
        theme.setProperty(
            UiProperty.TEXT_HINT_COLOR,
            requireView().findViewById<EditText>(R.id.tokenEditText),
            "editTextHintColor"
        )
        theme.setProperty(
            UiProperty.TEXT_COLOR,
            requireView().findViewById<EditText>(R.id.tokenEditText),
            "accentColor"
        )
    }
}
