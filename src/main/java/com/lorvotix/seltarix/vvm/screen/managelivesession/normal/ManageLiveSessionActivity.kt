/*
 * Hosts the live-session control screen. It builds and binds a DI component on top of the
 * ListenEvent scope, injects its fields, and shows ControlLiveSessionFragment in the content
 * container. The back button and the toolbar close icon start the view model's exit flow. The view
 * model answers through LiveData, which opens a confirmation dialog, opens settings or returns to
 * LoginActivity. The window is drawn behind the system bars and themed through DynamicTheme. On
 * every destroy the component is unbound, but the scope, observer and service are torn down only
 * when the activity is finishing.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal

import android.content.Intent
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.TrackEvents
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Scope
import com.lorvotix.seltarix.data.ScrimSystemUiContainer
import com.lorvotix.seltarix.model.service.AppStateObserver
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.ConnectionStateManager
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent
import com.lorvotix.seltarix.vvm.screen.login.LoginActivity
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.DaggerManageLiveSessionComponent
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.ManageLiveSessionComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.ManageLiveSessionModule
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionContract
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModel
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModelFactory
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionFragment
import com.lorvotix.seltarix.vvm.screen.managesettings.AvDebugOverlay
import com.lorvotix.seltarix.vvm.screen.managesettings.ManageSettingsActivity
import com.lorvotix.seltarix.vvm.theme.AppThemes
import com.lorvotix.seltarix.vvm.theme.BACKGROUND_DRAWABLE_RESOURCE
import com.lorvotix.seltarix.vvm.theme.BACKGROUND_RESOURCE
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.NAVIGATION_BAR_COLOR
import com.lorvotix.seltarix.vvm.theme.NAVIGATION_BAR_ICONS_THEME
import com.lorvotix.seltarix.vvm.theme.STATUS_BAR_ICONS_THEME
import com.lorvotix.seltarix.vvm.theme.STATUS_BAR_SCRIM_THEME

import javax.inject.Inject

import team.magora.android.ButterKnifeActivity
import team.magora.android.RoutingUtils
import team.magora.android.ScrimSystemUiFrameLayout
import team.magora.android.util.AndroidUtils
import team.magora.android.util.showConfirmationDialog
import team.magora.android.util.WindowUtils
import team.magora.android.util.instance.ToolbarManager

class ManageLiveSessionActivity : ButterKnifeActivity(), Toolbar.OnMenuItemClickListener, ScrimSystemUiContainer {

    @Inject lateinit var viewModelFactory: ManageLiveSessionViewModelFactory
    private lateinit var viewModel: ManageLiveSessionContract.ViewModel

    var toolbarTitleTextView: TextView? = null
    private var avDebugView: AvDebugOverlay? = null

    @Inject lateinit var toolbarManager: ToolbarManager
    @Inject lateinit var appStateObserver: AppStateObserver
    @Inject lateinit var connectionStateManager: ConnectionStateManager
    @Inject lateinit var communicationService: CommunicationService

    private var toolbar: Toolbar? = null

    private var exitConfirmationDialog: Dialog? = null

    override val contentViewLayoutRes: Int = R.layout.activity_manage_live_session

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding and injection must come first, because every @Inject field below is lateinit.
        // The ListenEvent scope must hold a ControlSessionFlowComponent, or this cast throws
        // ClassCastException.
        ManageLiveSessionComponentHolder.bindComponent(
            DaggerManageLiveSessionComponent.builder()
                .controlSessionFlowComponent(
                    Seltarix.scopes().get(Scope.ListenEvent) as ControlSessionFlowComponent
                )
                .manageLiveSessionModule(ManageLiveSessionModule(this))
                .build()
        )
        // If no component is bound, this safe call skips injection, and the next use of a lateinit
        // field throws UninitializedPropertyAccessException.
        ManageLiveSessionComponentHolder.component?.inject(this)

        // Observation starts before super.onCreate. It is stopped only in onDestroy, and only when
        // the activity is finishing.
        appStateObserver.startObservation()
        super.onCreate(savedInstanceState)

        // Clearing the translucent flags, laying out behind the status bar and enabling system bar
        // backgrounds lets the status bar colour set below take effect. Here that colour is
        // transparent, so content shows through the status bar.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        WindowUtils.setStatusBarColor(window, ContextCompat.getColor(this, R.color.transparent))

        // Both initToolbar and setTheme dereference this with !!, so the layout must contain
        // R.id.toolbar.
        toolbar = findViewById(R.id.toolbar)
        toolbarTitleTextView = findViewById(R.id.toolbarTitleTextView)

        // The light theme is applied first. onStart then replaces it with the theme from
        // CurrentTheme.
        setTheme(AppThemes.LIGHT)

        viewModel = ViewModelProvider(this, viewModelFactory)[ManageLiveSessionViewModel::class.java]

        // Only true values show the dialog, and never after destroy, which avoids adding a window
        // to a dead activity.
        viewModel.exitConfirmationLiveData.observe(this, Observer { isNeedShowNotification ->

            if (isNeedShowNotification && !isDestroyed) {
                showExitConfirmationNotification()
            }
        })

        viewModel.settingsRoutingLiveData.observe(this, Observer { navigateToSettings() })
        viewModel.mainScreenRoutingLiveData.observe(this, Observer { navigateToMainScreen() })

        // The fragment is not put on the back stack. Back presses reach onBackPressed, which this
        // activity overrides.
        RoutingUtils.showFragment(
            this,
            savedInstanceState,
            R.id.vg_content,
            ControlLiveSessionFragment.newInstance(),
            addToBackStack = false
        )

        initToolbar()
    }

    override fun onStart() {
        super.onStart()
        // On every start the connection state is checked again and the current theme is applied
        // again. A theme changed while the activity was stopped is therefore shown on return.
        connectionStateManager.reconsiderActualConnectionState()
        setTheme(CurrentTheme(this).theme())
    }

    override fun onStop() {
        super.onStop()
        // The view model hears about a stop only when the activity is going to the background or
        // being recreated, not when it is closing.
        if (!isFinishing) {
            viewModel.onStopNotFinishing()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The overlay is created once and reused. attach runs 1000 ms later on the current thread's
     * looper.
     */
    private fun addAutovolumeDebugOverlay() {
        if (avDebugView == null) {
            avDebugView = AvDebugOverlay(this)
        }
        Handler().postDelayed({ avDebugView?.attach() }, 1000)
    }

    /**
     * The component is unbound on every destroy, since onCreate binds a new one. A recreation such
     * as rotation keeps the ListenEvent scope, the service and app-state observation alive. Only a
     * real finish closes them.
     */
    override fun onDestroy() {
        super.onDestroy()

        // The dialog is dismissed so it does not outlive its window.
        exitConfirmationDialog?.dismiss()
        ManageLiveSessionComponentHolder.unbindComponent()

        if (isFinishing) {
            Seltarix.scopes().close(Scope.ListenEvent)
            appStateObserver.stopObservation()
            communicationService.stop()
            viewModel.onDestroyUi()
        }
    }

    /**
     * super is not called, so back never closes the activity directly. Closing happens only
     * through mainScreenRoutingLiveData.
     */
    override fun onBackPressed() {
        viewModel.onExitClick()
    }

    /**
     * The click is consumed only for the settings item. Other items return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_settings -> {
            viewModel.onSettingsClick()
            true
        }
        else -> false
    }

    override fun getScrimLayout(): ScrimSystemUiFrameLayout =
        findViewById<ScrimSystemUiFrameLayout>(com.seltarix.seltarix.R.id.scrimSystemUiContainer)

    /**
     * This relies on the toolbar found in onCreate, and the !! throws if the layout lacks it.
     */
    private fun initToolbar() {
        toolbarManager.injectNavigationIcon(
            toolbar = toolbar!!,
            navigationIconRes = R.drawable.ic_close_24dp,
            clickListener = View.OnClickListener { onNavigationIconClick() }
        )

        toolbar!!.setNavigationContentDescription(getString(R.string.cd_btn_toolbar_cancel))

        addToolbarActionMenu()
    }

    private fun addToolbarActionMenu() {
        toolbar?.run {
            // The settings icon is tinted with the toolbar context's colorControlNormal before it
            // is set on the inflated menu item.
            val settingsIcon = AndroidUtils.getTintDrawableByThemeAttr(
                context,
                R.drawable.ic_settings_24dp,
                R.attr.colorControlNormal
            )
            inflateMenu(R.menu.manage_live_session)
            menu.findItem(R.id.action_settings).icon = settingsIcon
            setOnMenuItemClickListener(this@ManageLiveSessionActivity)
        }
    }

    /**
     * The event is logged, then the same exit flow as the back button runs.
     */
    private fun onNavigationIconClick() {
        Analytics.logEvent(TrackEvents.LOGOUT_BTN_CLICK)
        onBackPressed()
    }

    /**
     * The reference is kept so onDestroy can dismiss the dialog. OK confirms the exit. Both the
     * negative button and cancelling the dialog report a cancel.
     */
    private fun showExitConfirmationNotification() {
        exitConfirmationDialog =  showConfirmationDialog {
            setContentMessage(getString(R.string.text_exit_session_confirmed))
            setOnOkClick { viewModel.onConfirmExitClick() }
            setOnNegativeClick { viewModel.onCancelExitClick() }
            setOnCancelDialogCallback { viewModel.onCancelExitClick() }
        }
    }

    private fun navigateToSettings() {
        startActivity(Intent(this, ManageSettingsActivity::class.java))
    }

    /** Show main screen (LoginActivity). */
    private fun navigateToMainScreen() {
        // The activity finishes before LoginActivity starts. Its onDestroy then sees isFinishing
        // and tears down the scope and service.
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Nothing is applied once the activity is destroyed or finishing. Each call maps a theme key
     * onto the window, the scrim layout or the toolbar under a named property. From API 26 the
     * navigation bar colour uses its own property name.
     */
    private fun setTheme(theme: DynamicTheme) {
        if(!isDestroyed && !isFinishing) {
            theme.setProperty(BACKGROUND_DRAWABLE_RESOURCE, window, "backgroundColorRes")
            theme.setBooleanProperty(STATUS_BAR_ICONS_THEME, window, "statusBarIconsTheme")
            theme.setBooleanProperty(STATUS_BAR_SCRIM_THEME, scrimLayout, "statusBarScrimTheme")
            theme.setBooleanProperty(NAVIGATION_BAR_ICONS_THEME, window, "navigationBarIconsTheme")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                theme.setProperty(NAVIGATION_BAR_COLOR, window, "navigationBarBackgroundColorV26")
            } else {
                theme.setProperty(NAVIGATION_BAR_COLOR, window, "navigationBarBackgroundColor")
            }

            theme.setProperty(BACKGROUND_RESOURCE, toolbar!!, "toolbarBgColor")
        }
    }
}
