/*
 * Hosts the language selection screen. onCreate builds the screen's Dagger component from a module
 * on this activity and the ControlSessionFlowComponent registered under Scope.ListenEvent, then
 * binds and injects it. It then shows a SelectLanguageFragment built from the intent's stream
 * direction, language and role extras. The component stays in ManageLanguageComponentHolder until
 * onDestroy unbinds it. The toolbar title follows the stream direction, and colours come from the
 * current DynamicTheme, which is applied again in onStart.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.Toolbar
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Scope
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.ui.activity.SimpleToolbarActivity
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent
import com.lorvotix.seltarix.vvm.screen.managelanguage.di.DaggerManageLanguageComponent
import com.lorvotix.seltarix.vvm.screen.managelanguage.di.ManageLanguageComponentHolder
import com.lorvotix.seltarix.vvm.screen.managelanguage.di.ManageLanguageModule
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageFragment
import com.lorvotix.seltarix.vvm.theme.CurrentTheme
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty
import team.magora.android.RoutingUtils

class ManageLanguageActivity : SimpleToolbarActivity() {

    companion object {
        /**
         * Intent extra keys. The direction and role extras are required, because onCreate forces
         * the first to non-null and casts the second to UserRole. The language extra may be absent
         * and then arrives as null.
         */
        const val EXTRA_STREAM_DIRECTION = "extra_stream_direction"
        const val EXTRA_LANG = "extra_lang"
        const val EXTRA_ROLE = "extra_role"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Binding and injecting happen before super.onCreate, so the component is already present
        // while super.onCreate runs. The cast throws when Scope.ListenEvent holds nothing or
        // another type, so that scope must be registered before this activity starts.
        ManageLanguageComponentHolder.bindComponent(
            DaggerManageLanguageComponent.builder()
                .manageLanguageModule(ManageLanguageModule(this as Activity))
                .controlSessionFlowComponent(Seltarix.scopes()[Scope.ListenEvent] as ControlSessionFlowComponent)
                .build()
        )

        ManageLanguageComponentHolder.component?.inject(this)

        super.onCreate(savedInstanceState)

        with(intent) {
            // The extra is read from the raw extras map, and a missing direction throws at the !!
            // below.
            val streamDirection = extras!![EXTRA_STREAM_DIRECTION] as StreamDirection?
            RoutingUtils.showFragment(
                this@ManageLanguageActivity,
                savedInstanceState,
                R.id.vg_content,
                SelectLanguageFragment.newInstance(
                    streamDirection!!,
                    getStringExtra(EXTRA_LANG),
                    getSerializableExtra(EXTRA_ROLE) as UserRole
                )
                , false
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The theme is recomputed on every start, so a theme change made while the activity was
        // stopped shows when it returns.
        setTheme(CurrentTheme(this).theme())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the holder's component, and the next onCreate binds a fresh one.
        ManageLanguageComponentHolder.unbindComponent()
    }

    override fun getToolbarTitleStringRes(): Int {
        // Only INCOMING selects the incoming title. Any other direction, or a missing one (null),
        // gets select_out_language.
        val streamDirection = intent.extras!![EXTRA_STREAM_DIRECTION] as StreamDirection?
        return if (streamDirection == StreamDirection.INCOMING) {
            R.string.select_in_language
        } else {
            R.string.select_out_language
        }
    }

    override fun initToolbar() {
        toolbarTitleTextView!!.setText(getToolbarTitleStringRes())
        // The setTextAppearance overload that takes only a style exists from API 23, and older
        // versions need the one that also takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbarTitleTextView!!.setTextAppearance(R.style.TextAppearance_Seltarix_Toolbar_Title)
        } else {
            toolbarTitleTextView!!.setTextAppearance(
                this,
                R.style.TextAppearance_Seltarix_Toolbar_Title
            )
        }
        // Centres the title by rewriting its gravity. This relies on the title's layout params
        // being Toolbar.LayoutParams, otherwise the cast throws.
        val params = toolbarTitleTextView!!.layoutParams as Toolbar.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL
        toolbarTitleTextView!!.layoutParams = params
        // The back arrow routes to onNavigationBackClick.
        toolbarManager.injectNavigationIcon(
            toolbar!!,
            R.drawable.ic_arrow_back
        ) { onNavigationBackClick() }

        toolbar!!.setNavigationContentDescription(getString(R.string.cd_languages_toolbar_btn_cancel))
    }

    fun setTheme(theme: DynamicTheme) {
        // Each call applies one theme value, looked up by the given name, to a UI property of the
        // target window or view.
        theme.setProperty(
            UiProperty.BACKGROUND_DRAWABLE_RESOURCE,
            window,
            "backgroundColorRes"
        )
        theme.setProperty(UiProperty.BACKGROUND_RESOURCE, toolbar!!, "toolbarBgColor")
        theme.setProperty(UiProperty.TEXT_COLOR, toolbarTitleTextView!!, "accentColor")
        theme.setBooleanProperty(UiProperty.STATUS_BAR_ICONS_THEME, window, "statusBarIconsTheme")
        theme.setBooleanProperty(
            UiProperty.NAVIGATION_BAR_ICONS_THEME,
            window,
            "navigationBarIconsTheme"
        )
        // From API 26 the navigation bar colour is read under a separate name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            theme.setProperty(
                UiProperty.NAVIGATION_BAR_COLOR,
                window,
                "navigationBarBackgroundColorV26"
            )
        } else {
            theme.setProperty(UiProperty.NAVIGATION_BAR_COLOR, window, "navigationBarBackgroundColor")
        }
    }
}
