package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.ui.languages.HolderLanguage

/**
 * Click listener that runs one of several handlers, chosen by [action]: 1 a LanguageListAdapter
 * row, 4 a DynamicLanguageAdapter row. (The other cases named classes nobody here constructs: another
 * version's adapters, chatkit's and Branch's internals, a speaker choice sheet, an update sheet.)
 */
class ActionClickListener(val action: Int, val target: Any, val argument: Any) :
    View.OnClickListener {
    /**
     * target and argument are cast by action with no check, so a mismatched pairing throws
     * ClassCastException on click.
     */
    override fun onClick(v: View?) {
        when (action) {
            1 -> {
                val holder = target as HolderLanguage
                val languageAdapter = argument as LanguageListAdapter
                val adapterPos = holder.absoluteAdapterPosition
                if (adapterPos != RecyclerView.NO_POSITION) {
                    languageAdapter.clickListener.invoke(languageAdapter.languages[adapterPos] as LanguageInfo)
                }
            }

            4 -> {
                val holder = target as LanguageHolder
                val languageAdapter = argument as DynamicLanguageAdapter
                val adapterPos = holder.absoluteAdapterPosition
                if (adapterPos != RecyclerView.NO_POSITION) {
                    // The item at this position must be a DynamicListModel, or the cast throws.
                    val model = (languageAdapter.items[adapterPos] as DynamicListModel).language
                    // The row's model is handed on as the LanguageInfo with the same five fields.
                    languageAdapter.clickHandler.invoke(LanguageInfo(model.code, model.name, model.localNames, model.isAi, model.onlyTranslated))
                }
            }

        }
    }
}
