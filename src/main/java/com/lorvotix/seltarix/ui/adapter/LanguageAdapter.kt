/*
 * Adapter that lists language sessions in a RecyclerView. It marks the row whose language matches
 * inOutLang with an in/out label and tints the current session's row with the accent colour.
 * Callers feed it through setItems, setCurrentSession and setTextColor; each replaces its state
 * and forces a full rebind. A row click passes the session and its position to the constructor
 * callback.
 */
package com.lorvotix.seltarix.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.SeltarixSession
import java.util.Locale

class LanguageAdapter(private val onLanguageClickListener: (SeltarixSession, Int) -> Unit) :
    RecyclerView.Adapter<LanguageViewHolder>() {

    private val sessions = ArrayList<SeltarixSession>()
    private var inOutLang: String? = null
    private var streamDirection: StreamDirection? = null
    private var currentSession: SeltarixSession? = null
    private var textColor = Color.WHITE

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_language_name, parent, false)
        val languageViewHolder = LanguageViewHolder(v)
        languageViewHolder.itemView.setOnClickListener {
            // -1 is RecyclerView.NO_POSITION, which a row reports while it is being removed or is
            // not yet laid out; such clicks are dropped. The position is read at click time, so a
            // recycled holder reports its current item.
            if (languageViewHolder.adapterPosition != -1) {
                val session = getItem(languageViewHolder.adapterPosition)
                onLanguageClickListener.invoke(session, languageViewHolder.adapterPosition)
            }
        }
        return languageViewHolder
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val session = sessions[position]
        // Rows without a code show the bare name. Otherwise, code "EN" and name "English" give "EN
        // - English" with "EN" in bold.
        holder.nameTextView.text = if (TextUtils.isEmpty(session.languageCode)) session.language else generateFormattedLanguage(session.languageCode, session.language)
        val context = holder.nameTextView.context
        if (inOutLang != null) {
            // The match ignores case, and an empty inOutLang marks no row.
            if (inOutLang!!.isNotEmpty() && session.language.equals(inOutLang!!, ignoreCase = true)) {

                // INCOMING shows the out label; any other direction shows the in label.
                if (streamDirection == StreamDirection.INCOMING) {
                    holder.tvLangDirectionIndicator.text =
                        SpannableString(context.getString(R.string.out))
                            .apply {
                                // The bold span covers characters 0 to 3, so the out string needs
                                // at least three characters or setSpan throws. The in span below
                                // likewise needs two.
                                setSpan(StyleSpan(Typeface.BOLD), 0, 3, 0)
                            }
                } else {
                    holder.tvLangDirectionIndicator.text =
                        SpannableString(context.getString(R.string.`in`))
                            .apply {
                                setSpan(StyleSpan(Typeface.BOLD), 0, 2, 0)
                            }
                }
                holder.tvLangDirectionIndicator.setTextColor(textColor)
                holder.tvLangDirectionIndicator.visibility = View.VISIBLE
            } else {
                holder.tvLangDirectionIndicator.visibility = View.GONE
            }
        } else {
            holder.tvLangDirectionIndicator.visibility = View.GONE
        }
        // This comparison is case-sensitive, unlike the direction check above.
        if (session.language == currentSession?.language) {
            holder.nameTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.accent
                )
            )
        } else {
            holder.nameTextView.setTextColor(textColor)
        }
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    fun setItems(
        sessions: List<SeltarixSession>?,
        inOutLang: String,
        streamDirection: StreamDirection
    ) {
        this.sessions.clear()
        // The given list is copied into the adapter's own list; a null list leaves it empty.
        if (sessions != null) this.sessions.addAll(sessions)
        this.inOutLang = inOutLang
        this.streamDirection = streamDirection
        notifyDataSetChanged()
    }

    fun setCurrentSession(currentSession: SeltarixSession?) {
        this.currentSession = currentSession
        notifyDataSetChanged()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        notifyDataSetChanged()
    }

    private fun getItem(position: Int) = sessions[position]

    private fun generateFormattedLanguage(
        languageCode: String,
        languageName: String
    ) = String.format(Locale.US, "%s - %s", languageCode, languageName)
        .run {
            SpannableString(this).apply {
                // Only the code part, from 0 to the code's length, is bold.
                setSpan(StyleSpan(Typeface.BOLD), 0, languageCode.length, 0)
            }
        }
}
