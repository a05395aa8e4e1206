/*
 * Hosts the settings screen inside a toolbar activity. onCreate builds the screen's Dagger
 * component from the ListenEvent scope and stores it in a static holder, then injects the activity
 * before calling super. After that it applies the activity theme and shows
 * ControlSettingsFragment. The holder keeps the component until onDestroy unbinds it. Each onStart
 * applies the dynamic theme again to the window, toolbar and title.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.Toolbar
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Scope
import com.lorvotix.seltarix.data.ActivityTheme
import com.lorvotix.seltarix.data.ScrimSystemUiContainer
import com.lorvotix.seltarix.ui.activity.SimpleToolbarActivity
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ControlSettingsFragment
import com.lorvotix.seltarix.vvm.screen.managesettings.di.DaggerManageSettingsComponent
import com.lorvotix.seltarix.vvm.screen.managesettings.di.ManageSettingsComponentHolder
import com.lorvotix.seltarix.vvm.screen.managesettings.di.ManageSettingsModule
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty
import team.magora.android.ScrimSystemUiFrameLayout

class ManageSettingsActivity : SimpleToolbarActivity(), ScrimSystemUiContainer {

    override val toolbarTitleStringRes = R.string.settings

    override fun getScrimLayout(): ScrimSystemUiFrameLayout {
        return findViewById(R.id.vg_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast requires the ListenEvent scope to hold a ControlSessionFlowComponent, and any
        // other object throws ClassCastException. A new component replaces the one in the holder
        // on every creation, including recreation.
        ManageSettingsComponentHolder.bindComponent(
            DaggerManageSettingsComponent.builder()
                .controlSessionFlowComponent(Seltarix.scopes().get(Scope.ListenEvent) as ControlSessionFlowComponent)
                .manageSettingsModule(ManageSettingsModule(this))
                .build()
        )
        ManageSettingsComponentHolder.component?.inject(this)
        super.onCreate(savedInstanceState)
        ActivityTheme(this).apply()
        // This runs only on the first creation, so a restored fragment is kept on recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.vg_content, ControlSettingsFragment.newInstance())
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so theme changes made while the activity was stopped appear
        // when it returns.
        setTheme(CurrentTheme(this).theme())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the holder, so the component is only available between this activity's onCreate
        // and onDestroy.
        ManageSettingsComponentHolder.unbindComponent()
    }

    /**
     * The title view and toolbar are asserted non-null and throw if the layout does not provide
     * them.
     */
    override fun initToolbar() {
        toolbarTitleTextView!!.setText(toolbarTitleStringRes)
        // setTextAppearance(int) exists only from API 23, and older devices use the variant that
        // takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbarTitleTextView!!.setTextAppearance(R.style.TextAppearance_Seltarix_Toolbar_Title)
        } else {
            toolbarTitleTextView!!.setTextAppearance(this, R.style.TextAppearance_Seltarix_Toolbar_Title)
        }
        val params = toolbarTitleTextView!!.layoutParams as Toolbar.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL
        toolbarTitleTextView!!.layoutParams = params
        toolbarManager.injectNavigationIcon(toolbar!!, R.drawable.ic_arrow_back) { v -> onNavigationBackClick() }
        toolbar!!.navigationContentDescription = getString(R.string.cd_settings_toolbar_btn_cancel)
    }

    /**
     * Each string names the theme value applied to the target. The navigation bar colour is read
     * from a separate key on API 26 and above.
     */
    fun setTheme(theme: DynamicTheme) {
        theme.setProperty(UiProperty.BACKGROUND_DRAWABLE_RESOURCE, window, "backgroundColorRes")
        theme.setProperty(UiProperty.TEXT_COLOR, toolbarTitleTextView!!, "accentColor")
        theme.setBooleanProperty(UiProperty.STATUS_BAR_ICONS_THEME, window, "statusBarIconsTheme")
        theme.setBooleanProperty(UiProperty.NAVIGATION_BAR_ICONS_THEME, window, "navigationBarIconsTheme")
        theme.setProperty(UiProperty.BACKGROUND_RESOURCE, toolbar!!, "toolbarBgColor")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            theme.setProperty(UiProperty.NAVIGATION_BAR_COLOR, window, "navigationBarBackgroundColorV26")
        } else {
            theme.setProperty(UiProperty.NAVIGATION_BAR_COLOR, window, "navigationBarBackgroundColor")
        }
    }
}
