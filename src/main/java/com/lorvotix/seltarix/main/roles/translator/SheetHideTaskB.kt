/*
 * Wraps a ModalBottomSheetState and suspends on a single call to it.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.material.ModalBottomSheetState

internal class SheetHideTaskB(private val sheetState: ModalBottomSheetState) {
    suspend fun run() { sheetState.b() }
}
