/*
 * Closes the captioning language dialog, passing false for both flags, whenever any dropdown item
 * is clicked, whichever item it is.
 */
package app.core

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class DropdownItemClickListener(
    val dialog: CaptioningLanguageDialog,
    ref: Ref.ObjectRef<*>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        dialog.closeDialog(false, false)
    }
}
