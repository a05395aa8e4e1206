/*
 * Takes each transcript string from a flow, stores it in a shared reference, and asks the dialog
 * to write it to the given uri on the IO dispatcher. On success it shows a long toast. Any failure
 * other than cancellation is logged and shown in a non-cancelable error bottom sheet on the
 * dialog's child fragment manager.
 */
package com.lorvotix.seltarix.authorization.ui.roomlist

import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.core.ErrorBottomSheetDialogFragment
import app.core.RoomQrDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class TranscriptDownloadCollector(
    private val contentRef: Ref.ObjectRef<String>,
    private val fragment: RoomQrDialog,
    private val uri: Uri?
) : FlowCollector<String?> {
    override suspend fun emit(content: String?) {
        // A null emission is stored as an empty string, so downloadTranscript reads a non-null
        // element.
        val contentString = content ?: ""
        contentRef.element = contentString
        try {
            withContext(Dispatchers.IO) {
                fragment.downloadTranscript(uri, contentRef)
            }
            Toast.makeText(fragment.context, "Transcript downloaded", Toast.LENGTH_LONG).show()
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the collecting coroutine stops instead of showing the
            // error sheet.
            throw exception
        } catch (exception: Exception) {
            exception.printStackTrace()
            val bottomSheet = ErrorBottomSheetDialogFragment()
            bottomSheet.arguments = Bundle()
            bottomSheet.setCancelable(false)
            bottomSheet.setTitle("Download failed")
            bottomSheet.setMessage("Please try in Virtual Rooms")
            bottomSheet.show(fragment.childFragmentManager, ErrorBottomSheetDialogFragment::class.java.name)
        }
    }
}
