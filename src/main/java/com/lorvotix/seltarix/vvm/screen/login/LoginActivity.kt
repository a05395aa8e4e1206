/*
 * Hosts the login screens. On first creation it opens the EnterToken DI scope, injects the intent
 * parser, parses the launch intent and replaces the container with the EnterToken screen. The
 * window is laid out edge to edge with a transparent status bar and styled through DynamicTheme in
 * onCreate and again in onStart. The Cicerone navigator is attached in onResume and removed in
 * onPause, so this activity applies navigation commands only while it is resumed. Back presses
 * reach the container fragment first.
 */
package com.lorvotix.seltarix.vvm.screen.login

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Scope
import com.lorvotix.seltarix.ui.common.BackButtonListener
import com.lorvotix.seltarix.vvm.screen.Screen
import com.lorvotix.seltarix.vvm.screen.login.deeplink.IntentExtrasParser
import com.lorvotix.seltarix.vvm.screen.login.di.EnterTokenComponent
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

import javax.inject.Inject

import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Replace

import team.magora.android.util.WindowUtils

class LoginActivity : AppCompatActivity() {

    /**
     * Navigation commands replace fragments inside R.id.container.
     */
    private val navigator = SupportAppNavigator(this, R.id.container)
    @Inject
    internal lateinit var intentExtrasParser: IntentExtrasParser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        WindowUtils.setStatusBarColor(window, ContextCompat.getColor(this, R.color.transparent))

        setTheme(CurrentTheme(this).theme())

        // Skipped on recreation, so the scope is not reopened and the first screen is not added
        // twice; the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            Seltarix.scopes().open(Scope.EnterToken)
            (Seltarix.scopes().get(Scope.EnterToken) as EnterTokenComponent).inject(this)
            intentExtrasParser.parse(intent)
            navigator.applyCommands(
                arrayOf<Command>(Replace(Screen.Login.EnterToken()))
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // A new CurrentTheme is read on each start, so a theme change made while the activity was
        // stopped shows up when it returns.
        setTheme(CurrentTheme(this).theme())
    }

    override fun onResume() {
        super.onResume()
        (application as Seltarix).navigationHolder.setNavigator(navigator)
    }

    override fun onPause() {
        super.onPause()
        (application as Seltarix).navigationHolder.removeNavigator()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // A BackButtonListener fragment that returns true consumes the press. In all other cases,
        // including an empty container, the default back handling runs.
        if (!(fragment != null && fragment is BackButtonListener && fragment.onBackPressed())) {
            super.onBackPressed()
        }
    }

    /**
     * Maps each UiProperty onto the window using a named theme key. The navigation bar colour
     * reads a separate key on API 26 and above.
     */
    fun setTheme(theme: DynamicTheme) {
        theme.setProperty(
            UiProperty.BACKGROUND_DRAWABLE_RESOURCE,
            window, "backgroundColorRes"
        )
        theme.setBooleanProperty(UiProperty.STATUS_BAR_ICONS_THEME, window, "statusBarIconsTheme")
        theme.setBooleanProperty(
            UiProperty.NAVIGATION_BAR_ICONS_THEME, window,
            "navigationBarIconsTheme"
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            theme.setProperty(
                UiProperty.NAVIGATION_BAR_COLOR, window,
                "navigationBarBackgroundColorV26"
            )
        } else {
            theme.setProperty(
                UiProperty.NAVIGATION_BAR_COLOR, window,
                "navigationBarBackgroundColor"
            )
        }
    }
}
