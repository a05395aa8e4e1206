/*
 * Binds one language row in a RecyclerView: bind fills the name, the selection background and
 * checkmark, a bold in/out label, and the AI label with its icon and row height. For AI rows the
 * label is tinted for the current theme and kept in step with later theme changes through an
 * attach-state listener. That listener registers the tint callback with SeltarixThemeManager while
 * the view is attached and unregisters it on detach. The holder stores the listener so the next
 * bind can detach and replace it. create inflates a fresh row for the adapter.
 */
package com.lorvotix.seltarix.main.ui.languages

import androidx.core.content.res.ResourcesCompat as ColorResources
import app.core.ElevationCapable as ShadowedThemeColorSet
import app.core.StyleKeys.TextSecondary as aiLanguageTextColors
import app.core.BaseOption.applyCompoundStyle as applyCompoundButtonTint
import app.core.ImageViewStyler.applyStyle as applyImageViewTint
import app.core.TextViewStyler.applyStyle as applyTextViewTint
import app.core.ViewStyler.applyStyle as applyViewTint
import kotlin.math.roundToInt

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.main.extensions.formatLanguageName as toDisplayText
import com.lorvotix.seltarix.main.extensions.formatLanguageName as toLanguageName

class HolderLanguage(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup runs once at construction, and the !! throws here if holder_language lacks the
     * id.
     */
    val backgroundView: View = itemView.findViewById(R.id.backgroundView)!!
    val languageName: TextView = itemView.findViewById(R.id.tv_language_name)!!
    val checkmark: ImageView = itemView.findViewById(R.id.tv_checkmark)!!
    val inOutIndicator: TextView = itemView.findViewById(R.id.tv_in_out_indicator)!!
    val aiLanguageText: TextView = itemView.findViewById(R.id.tv_ai_language_text)!!
    val aiLanguageIcon: ImageView = itemView.findViewById(R.id.ai_language_icon)!!
    val holderRoot: ConstraintLayout = itemView.findViewById(R.id.holder_root)!!
    /**
     * Set by bind to the item last bound to this row.
     */
    var languageInfo: LanguageInfo? = null
    /** The AI label's one theme attach listener (LanguageListAdapter's bind keeps its own here). */
    var themeAttachListener: View.OnAttachStateChangeListener? = null

    fun bind(langInfo: LanguageInfo, isSelected: Boolean, isIn: Boolean, isOut: Boolean, isAILanguage: Boolean) {
        languageInfo = langInfo
        // Both aliases name the same formatLanguageName, so it runs on the titlecased name here
        // and again on the result on the next line.
        languageName.text = langInfo.langName.replaceFirstChar { it.titlecase() }.toLanguageName()
        languageName.text = languageName.text.toString().toDisplayText()

        // Background and checkmark are always shown or hidden together.
        if (isSelected) {
            backgroundView.show()

            checkmark.show()
        } else {
            checkmark.hide()

            backgroundView.hide()
        }

        // isIn wins when both flags are true; with neither, the old text stays but is hidden at
        // the end of bind.
        if (isIn) {
            inOutIndicator.text = buildStyledText(
                itemView.resources.getString(R.string.languages_list_in), 
                itemView.resources.getString(R.string.languages_list_lang), 
                " "
            )
        } else if (isOut) {
            inOutIndicator.text = buildStyledText(
                itemView.resources.getString(R.string.languages_list_out), 
                itemView.resources.getString(R.string.languages_list_lang), 
                " "
            )
        }

        // Update for AI Language
        if (isAILanguage) {
            aiLanguageText.show()
            // Tint the label for the current theme and again on every theme change while attached
            val view: View = aiLanguageText
            val colorSet = aiLanguageTextColors
            val applyTheme: (SeltarixThemeManager.AppTheme) -> Unit = { theme ->
                val color = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor
                    SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor
                }
                when (view) {
                    is CheckBox -> applyCompoundButtonTint(view, color)
                    is RadioButton -> applyCompoundButtonTint(view, color)
                    is Button -> applyTextViewTint(view, color)
                    is TextView -> applyTextViewTint(view, color)
                    is ImageView -> applyImageViewTint(view, color)
                    else -> applyViewTint(view, color)
                }
                if (view.toString().contains("btnEnableIncomingVideo")) {
                    view.elevation = 0f
                }
                if (view.elevation > 0f && (colorSet as Any) is ShadowedThemeColorSet) {
                    // Outline shadow colours exist only from API 28.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val shadowColor = if (theme == SeltarixThemeManager.AppTheme.Light) {
                            ColorResources.getColor(view.resources, R.color.itemsShadowColor, view.context.theme)
                        } else {
                            ColorResources.getColor(view.resources, R.color.itemsShadowColorDark, view.context.theme)
                        }
                        view.outlineSpotShadowColor = shadowColor
                        view.outlineAmbientShadowColor = shadowColor
                    }
                }
            }
            // A removed listener no longer receives detach events, so its detach handler is called
            // by hand to unregister the old callback from the theme manager.
            themeAttachListener?.let { old ->
                view.removeOnAttachStateChangeListener(old)
                if (view.isAttachedToWindow) old.onViewDetachedFromWindow(view)
            }
            val attachListener = ThemeAttachListener(applyTheme)
            view.addOnAttachStateChangeListener(attachListener)
            // Adding a listener to an already attached view does not fire the attach event, so it
            // is delivered here to register the callback now.
            if (view.isAttachedToWindow) attachListener.onViewAttachedToWindow(view)
            themeAttachListener = attachListener
            // The callback fires only on later theme changes, so the current theme is applied at
            // once.
            applyTheme(SeltarixThemeManager.getTheme())
            aiLanguageIcon.show()

            // System density converts dp to pixels; at density 2.0, 72dp gives 144 px and the 56dp
            // below gives 112 px.
            holderRoot.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, Resources.getSystem().displayMetrics).roundToInt()
        } else {
            aiLanguageText.hide()
            aiLanguageIcon.hide()

            holderRoot.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics).roundToInt()
        }

        // Changing layoutParams.height in place does not trigger a new layout on its own.
        holderRoot.requestLayout()

        inOutIndicator.visibility = if (isIn || isOut) View.VISIBLE else View.GONE
    }

    /**
     * For boldText "A", normalText "B" and spaceText " ", returns "A B" with only "A" bold.
     */
    fun buildStyledText(boldText: String, normalText: String, spaceText: String): Spanned {
        val spannableStringBuilder = SpannableStringBuilder()
        // INCLUSIVE_EXCLUSIVE keeps the bold span from growing over the space and normal text
        // appended after it.
        spannableStringBuilder.append(boldText, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(spaceText)
        spannableStringBuilder.append(normalText)
        return SpannedString(spannableStringBuilder)
    }

    // Registers the theme callback while the view is attached and removes it on detach
    class ThemeAttachListener(
        private val listener: (SeltarixThemeManager.AppTheme) -> Unit
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            // The same lambda instance is removed on detach, so add and remove match.
            SeltarixThemeManager.addListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            SeltarixThemeManager.removeListener(listener)
        }
    }

    companion object {
        /**
         * One map shared by every holder; mutableMapOf keeps insertion order.
         */
        val labelCache = mutableMapOf<String, CharSequence>()

        fun create(parent: ViewGroup): HolderLanguage {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_language, parent, false)
            return HolderLanguage(view)
        }
    }
}
