/*
 * Chooses a target ModalBottomSheetValue from the sheet's current value and then hands that target
 * to the wrapped sheet state.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

internal class SheetExpandTask(private val sheetState: ModalBottomSheetState) {
    suspend fun run() {
        // Picks the value to animate to from the sheet's anchors and its current value
        val hasExpanded = sheetState.b.d().a.containsKey(ModalBottomSheetValue.Expanded)
        // An Expanded sheet moves to HalfExpanded when that key is present, otherwise it stays
        // Expanded. Any other current value moves to Expanded when present, else to Hidden.
        val target = when (sheetState.b.g.value) {
            ModalBottomSheetValue.Expanded ->
                if (sheetState.b.d().a.containsKey(ModalBottomSheetValue.HalfExpanded)) ModalBottomSheetValue.HalfExpanded
                else ModalBottomSheetValue.Expanded
            else -> if (hasExpanded) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden
        }
        sheetState.a(target)
    }
}
