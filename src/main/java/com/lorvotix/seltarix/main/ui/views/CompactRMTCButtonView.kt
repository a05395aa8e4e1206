package com.lorvotix.seltarix.main.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltarix.seltarix.R

/**
 * The RMTC screen's compact language button (speaker binding's audioOutgoingButton and
 * captionButton): an icon and the language's name, on CompactButtonView's layout.
 */
class CompactRMTCButtonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_compact_button, this, true)
        findViewById<android.view.View>(R.id.verticalLevel)!!.visibility = GONE
    }

    val iconView: ImageView = findViewById<ImageView>(R.id.buttonIcon)!!
    val labelView: TextView = findViewById<TextView>(R.id.buttonText)!!
    private val aiIconView: ImageView = findViewById<ImageView>(R.id.buttonAIIcon)!!

    /** The language's name, with the AI mark for an AI language (as CompactButtonView.setLanguage). */
    fun setLanguage(langName: String, isAiLanguage: Boolean) {
        aiIconView.visibility = if (isAiLanguage) VISIBLE else GONE
        labelView.text = langName
    }
}
