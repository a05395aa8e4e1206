/*
 * Shows the lobby dialog. Each themed view gets its colours for the current theme right away, and
 * again on theme changes while it is attached. The state property decides which progress bar and
 * texts are visible. Assigning state before the view exists only stores it, and onViewCreated
 * draws it later. The Cancel and OK buttons report back only through fragment results.
 */
package com.lorvotix.seltarix.core.ui.dialog.lobby

import app.core.BaseDialogFragment
import app.core.ElevationCapable
import app.core.ImageViewStyler
import app.core.StyleKeys
import app.core.TextViewStyler
import app.core.ThemeColorPair
import app.core.ViewStyler
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.setFragmentResult

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.lorvotix.seltarix.core.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.show

/**
 * Every assignment to state redraws the views once they exist, even when the value is unchanged.
 */
class DialogLobby : BaseDialogFragment(R.layout.dialog_lobby) {

    /**
     * Starts as WAITING, so a dialog shown with no state assignment displays the progress bar and
     * the leave text.
     */
    var state: LobbyState = LobbyState.WAITING
        set(value) {
            field = value
            // Before onViewCreated, or after the view is destroyed, the binding has no views to
            // update, so the value is only stored.
            if (view != null) refreshViews()
        }

    private val binding by FragmentViewBindingProperty(LobbyBindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each view gets its own attach-listener class, but all four classes have the same body,
        // so the choice does not change behaviour.
        binding.lobbyButtonCancel.setThemedColors(StyleKeys.DialogNegativeText, ::LobbyButtonThemeListener)
        binding.lobbyText.setThemedColors(StyleKeys.Text, ::LobbyTextThemeListener)
        binding.lobbyTextSecondary.setThemedColors(StyleKeys.Text, ::LobbyTextSecondaryThemeListener)
        binding.dialogBody.setThemedColors(StyleKeys.SurfaceDialog, ::DialogBodyThemeListener)

        binding.lobbyButtonCancel.setOnClickListener(::onCancelClicked)
        binding.lobbyButtonOk.setOnClickListener(::onOkClicked)
        // Draws whatever state was assigned before the view existed.
        refreshViews()
    }

    /**
     * Applies the colours for the current theme right away and again on every theme
     * change while the view is attached to a window.
     */
    private fun View.setThemedColors(
        colors: ThemeColorPair,
        createAttachListener: ((SeltarixThemeManager.AppTheme) -> Unit) -> View.OnAttachStateChangeListener
    ) {
        // The lambda captures the receiver view and its colour pair, so the same instance is
        // passed to both addListener and removeListener.
        val onThemeChanged: (SeltarixThemeManager.AppTheme) -> Unit = { theme ->
            applyThemeColors(this, colors, theme)
        }
        addOnAttachStateChangeListener(createAttachListener(onThemeChanged))
        // Applies the current theme now, because the callback runs only when the theme manager
        // invokes it.
        applyThemeColors(this, colors, SeltarixThemeManager.getTheme())
    }

    private fun applyThemeColors(view: View, colors: ThemeColorPair, theme: SeltarixThemeManager.AppTheme) {
        // Light picks lightColor and Dark picks darkColor.
        val color = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor
        }
        // CheckBox, RadioButton and Button are TextView subclasses, and all of them go to
        // TextViewStyler; only ImageView and plain views use the other stylers.
        when (view) {
            is CheckBox -> TextViewStyler.applyStyle(view, color)
            is RadioButton -> TextViewStyler.applyStyle(view, color)
            is Button -> TextViewStyler.applyStyle(view, color)
            is TextView -> TextViewStyler.applyStyle(view, color)
            is ImageView -> ImageViewStyler.applyStyle(view, color)
            else -> ViewStyler.applyStyle(view, color)
        }
        if (view.toString().contains("btnEnableIncomingVideo")) {
            view.elevation = 0f
        }
        // Shadow colours are set only for raised views whose colour pair implements
        // ElevationCapable; a view with zero elevation keeps its existing shadow colours.
        if (view.elevation > 0f && colors is ElevationCapable) {
            // The outline shadow colour setters exist from API 28, so older devices skip the
            // shadow tint.
            if (Build.VERSION.SDK_INT >= 28) {
                val shadowColor = if (theme == SeltarixThemeManager.AppTheme.Light) {
                    ResourcesCompat.getColor(view.resources, R.color.itemsShadowColor, view.context.theme)
                } else {
                    ResourcesCompat.getColor(view.resources, R.color.itemsShadowColorDark, view.context.theme)
                }
                view.outlineSpotShadowColor = shadowColor
                view.outlineAmbientShadowColor = shadowColor
            }
        }
    }

    /**
     * WAITING shows the spinner and only the secondary leave text. DECLINED hides the spinner and
     * shows the restricted and redirect texts. Any other state leaves the views as they were.
     */
    private fun refreshViews() = with(binding) {
        when (state) {
            LobbyState.WAITING -> {
                lobbyProgress.show()
                lobbyText.hide()
                lobbyTextSecondary.show()
                lobbyTextSecondary.text = getString(R.string.lobby_leave)
            }

            LobbyState.DECLINED -> {
                lobbyProgress.hide()
                lobbyText.show()
                lobbyText.text = getString(R.string.lobby_restricted)
                lobbyTextSecondary.show()
                lobbyTextSecondary.text = getString(R.string.lobby_redirect)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called here rather than in
        // onViewCreated.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Seltarix_Dialog)
     }

    /**
     * Neither click handler dismisses the dialog, so whoever listens for the "cancel" or "ok"
     * result, each sent with an empty bundle, has to act on it.
     */
    private fun onCancelClicked(v: View) {
        setFragmentResult("cancel", Bundle.EMPTY)
    }

    private fun onOkClicked(v: View) {
        setFragmentResult("ok", Bundle.EMPTY)
    }

    companion object

}
