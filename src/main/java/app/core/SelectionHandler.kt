/*
 * A single Function2 whose kind, fixed at construction, picks one of seven branches. Each branch
 * works over the two captured values and the two call arguments. Every branch casts its captures
 * and arguments to the types it expects, so a kind that does not match what was captured or passed
 * throws ClassCastException. Kind 0 handles slot removal, kind 1 handles cancelling, kinds 3 and 6
 * update a language selection, and kinds 2, 4 and 5 forward to composable calls with the composer
 * taken from the first argument.
 */
package app.core

import com.lorvotix.seltarix.core.language.LanguageListModel
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList

/**
 * Shared two-argument callback; [kind] selects which of the callbacks runs.
 */
class SelectionHandler(
    private val kind: Int,
    private val capturedFirst: Any?,
    private val capturedSecond: Any?
) : Function2<Any?, Any?, Unit> {

    @Suppress("UNUSED_PARAMETER")
    constructor(ignored: Int, kind: Int, capturedFirst: Any?, capturedSecond: Any?) :
        this(kind, capturedFirst, capturedSecond)

    /**
     * Kind 6 matches none of the numbered branches, so this handler runs the else branch for
     * widget language lists.
     */
    constructor(onSelected: (LanguageInfo) -> Unit, list: WidgetLanguageList) : this(6, onSelected, list)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            // Slot-removal callback: first is the slot index and second the slot's value. Node
            // callbacks are queued as deactivating. Remember holders, unless they wrap a reusable
            // observer, have their slot data removed and are then forgotten. Recompose scopes have
            // their slot data removed and are then released. Any other value is ignored.
            0 -> {
                val rememberManager = capturedFirst as RememberManager
                val writer = capturedSecond as SlotWriter
                val slotIndex = first as Int
                when (second) {
                    is NodeLifecycleCallback -> rememberManager.deactivating.add(second)
                    is RememberObserverHolder -> if (second.wrapped !is ReusableRememberObserver) {
                        removeSlotData(writer, slotIndex, second)
                        rememberManager.forgetting(second)
                    }
                    is RecomposeScope -> {
                        removeSlotData(writer, slotIndex, second)
                        second.release()
                    }
                }
            }
            1 -> {
                // onCancel may be null, but the "cancel" result listener is cleared either way, so
                // the fragment stops receiving cancel results after one cancel.
                val onCancel = capturedFirst as (() -> Any?)?
                val fragment = capturedSecond as CancelableFragment
                onCancel?.invoke()
                fragment.parentFragmentManager.clearFragmentResultListener("cancel")
            }
            2 -> {
                androidx.navigation.compose.a.d(
                    capturedFirst as List<*>,
                    capturedSecond as Collection<*>,
                    first as Composer,
                    updateChangedFlags(1)
                )
            }
            // The caller's callback runs before the adapter and list are updated, so during it the
            // list still holds the previous selection.
            3 -> {
                val onSelected = capturedFirst as (Any?) -> Any?
                val list = capturedSecond as DynamicWidgetLanguageList
                val adapter = first as DynamicLanguageAdapter
                val selection = second as LanguageListModel
                onSelected(toSelectedLanguage(selection))
                adapter.select(toSelectedLanguage(selection))
                list.selectedLanguage = toSelectedLanguage(selection)
            }
            4 -> {
                LabeledContent(
                    capturedFirst as String,
                    capturedSecond as ContentModifier,
                    first as Composer,
                    updateChangedFlags(7)
                )
            }
            5 -> {
                ProvideContent(
                    capturedFirst as ContentState,
                    capturedSecond as androidx.compose.runtime.internal.a,
                    first as Composer,
                    updateChangedFlags(1)
                )
            }
            else -> {
                // Same order as kind 3, but the LanguageInfo is passed on as given, with no
                // conversion.
                val onSelected = capturedFirst as (LanguageInfo) -> Any?
                val list = capturedSecond as WidgetLanguageList
                val adapter = first as LanguageAdapter
                val info = second as LanguageInfo
                onSelected(info)
                adapter.select(info)
                list.selectedLanguage = info
            }
        }
    }
}
