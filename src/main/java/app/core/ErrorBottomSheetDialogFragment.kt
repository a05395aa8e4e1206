package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltarix.seltarix.R

/**
 * A titled message sheet with one OK button (the share sheet's "Download failed"). The title and
 * message are kept in the arguments, so callers set the arguments before setTitle/setMessage.
 */
class ErrorBottomSheetDialogFragment : BottomSheetDialogFragment() {

    fun setTitle(title: String) {
        requireArguments().putString(KEY_TITLE, title)
    }

    fun setMessage(message: String) {
        requireArguments().putString(KEY_MESSAGE, message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_error, container, false)
        view.findViewById<TextView>(R.id.tvTitle)!!.text = requireArguments().getString(KEY_TITLE)
        view.findViewById<TextView>(R.id.tvMessage)!!.text = requireArguments().getString(KEY_MESSAGE)
        view.findViewById<Button>(R.id.btnOk)!!.setOnClickListener { dismiss() }
        return view
    }

    private companion object {
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
    }
}
