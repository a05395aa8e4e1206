/*
 * Hosts the full-screen live-session control screen. It injects its dependencies, gets the shared
 * view model, reads two required intent extras and shows ControlLiveSessionFullscreenFragment in
 * vg_content. It keeps the window immersive whenever it regains focus and asks the connection
 * manager to recheck state on every start. Back presses go to the fragment before the activity
 * exits, and both exit() and onDestroy reset the static state kept on SimpleVideoDisplayRenderer.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.ScrimSystemUiContainer
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.ConnectionStateManager
import com.lorvotix.seltarix.ui.common.CanHandleBackPressed
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.ManageLiveSessionComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.SimpleVideoDisplayRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionContract
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModel
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModelFactory
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.ControlLiveSessionFullscreenFragment
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.VideoTransitionParams

import javax.inject.Inject

import team.magora.android.ButterKnifeActivity
import team.magora.android.RoutingUtils
import team.magora.android.ScrimSystemUiFrameLayout

class ManageLiveSessionFullscreenActivity : ButterKnifeActivity(),
    ScrimSystemUiContainer, OnInteractionCallback {

    override val contentViewLayoutRes: Int = R.layout.activity_manage_live_session_fullscreen

    @Inject
    internal lateinit var communicationService: CommunicationService

    @Inject
    internal lateinit var connectionStateManager: ConnectionStateManager

    @Inject
    internal lateinit var viewModelFactory: ManageLiveSessionViewModelFactory
    private var viewModel: ManageLiveSessionContract.ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so viewModelFactory is set before the ViewModelProvider call
        // below; if the holder returns no component, nothing is injected and that access throws.
        ManageLiveSessionComponentHolder.getComponent()?.inject(this)
        super.onCreate(savedInstanceState)
        // Clears a true flag left by an earlier exit() or onDestroy so it does not carry into this
        // instance.
        SimpleVideoDisplayRenderer.doingExit = false
        // The provider is scoped to this activity, so the same view model is returned across
        // configuration changes and the factory builds it only on first request.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ManageLiveSessionViewModel::class.java)
        // A missing or wrongly typed extra makes the safe cast yield null, so the activity fails
        // in onCreate with IllegalStateException.
        val transitionParams = intent.getSerializableExtra(IN_TRANSITION_PARAMS)
            as? VideoTransitionParams ?: throw IllegalStateException("Transition params extra is not provided")
        val streamDirection = intent.getSerializableExtra(EXTRA_STREAM_DIRECTION) as? StreamDirection
            ?: throw IllegalStateException("Stream direction extra is not provided")

        // Only the display top and height from the transition params reach the fragment, along
        // with the stream direction.
        RoutingUtils.showFragment(this, savedInstanceState, R.id.vg_content,
            ControlLiveSessionFullscreenFragment.newInstance(streamDirection,
                transitionParams.displayTop, transitionParams.displayHeight),
            false,
        )

    }

    /**
     * Reapplied on each focus gain so the bars are hidden again when focus returns, for example
     * after a dialog closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        // The cutout mode field exists only from API 28; short-edges lets the window extend into
        // the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        // Hides navigation, lays out as if the bars were hidden so content does not shift, and
        // uses sticky immersive mode so swiped-in bars hide again.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
    }

    override fun getScrimLayout(): ScrimSystemUiFrameLayout = findViewById(R.id.scrimSystemUiContainer)

    override fun onStart() {
        super.onStart()
        connectionStateManager.reconsiderActualConnectionState()
    }

    override fun onStop() {
        super.onStop()
        // Only a stop without finishing, such as going to the background, notifies the view model.
        if (!isFinishing) {
            viewModel?.onStopNotFinishing()
        }
    }

    /**
     * If the fragment in vg_content implements CanHandleBackPressed and requestIgnoreBackPressed
     * returns true, the press is consumed; in every other case the screen exits.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.vg_content)
        if (currentFragment is CanHandleBackPressed) {
            if (!currentFragment.requestIgnoreBackPressed())
                exit()
        } else {
            exit()
        }
    }

    override fun onDestroy() {
        // Repeats the reset from exit() so the static renderer state is cleared even when the
        // activity is destroyed without it.
        SimpleVideoDisplayRenderer.doingExit = true
        SimpleVideoDisplayRenderer.prevStreamsCount = 0
        SimpleVideoDisplayRenderer.prevFocusedId = null
        SimpleVideoDisplayRenderer.prevDisplayState = null
        super.onDestroy()
    }

    override fun exit() {
        SimpleVideoDisplayRenderer.doingExit = true
        SimpleVideoDisplayRenderer.prevStreamsCount = 0
        SimpleVideoDisplayRenderer.prevFocusedId = null
        SimpleVideoDisplayRenderer.prevDisplayState = null
        // The superclass back handling does the actual close, so this class's onBackPressed is not
        // re-entered; (0, 0) turns off the closing animation.
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    companion object {

        private const val USE_TRANSITIONS = false

        /**
         * Intent keys callers must supply; onCreate throws if either is missing.
         */
        const val IN_TRANSITION_PARAMS = "in_transition_params"
        const val EXTRA_STREAM_DIRECTION = "extra_stream_direction"
    }


}
