/*
 * Shows a connection test's progress and then its result. The host assigns onCancelClicked and
 * onOkClick. While the test runs, it drives the bar with setProgressBarIndeterminate or
 * setProgress. At the end it calls showResult, which swaps the progress views for result text and
 * Cancel for OK. The view fields are only set in onViewCreated, so these calls do nothing before
 * then.
 */
package com.lorvotix.seltarix.data.misc.quality

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityEvent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.lorvotix.seltarix.R

class DialogQualityTesting : DialogFragment() {

    private var tvTitle: TextView? = null
    private var progressBar: ProgressBar? = null
    private var tvProgressValue: TextView? = null
    private var tvResultTitle: TextView? = null
    private var tvResultData: TextView? = null
    private var btnCancel: View? = null
    private var btnOk: View? = null

    /**
     * Neither button dismisses the dialog; each callback receives this instance and must dismiss
     * it if wanted.
     */
    var onCancelClicked: ((DialogQualityTesting) -> Unit)? = null

    var onOkClick: ((DialogQualityTesting) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_connection_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        progressBar = view.findViewById(R.id.testingProgress)
        tvProgressValue = view.findViewById(R.id.tvProgressValue)
        tvResultTitle = view.findViewById(R.id.tvResultTitle)
        tvResultData = view.findViewById(R.id.tvResultData)
        btnCancel = view.findViewById(R.id.btnCancel)
        btnOk = view.findViewById(R.id.btnOk)
        btnCancel?.setOnClickListener { onCancelClicked?.invoke(this) }
        btnOk?.setOnClickListener { onOkClick?.invoke(this) }
        // Only outside taps are kept from cancelling; the back key can still cancel.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        // Width is the device screen width minus 100 px, e.g. 1080 gives 980.
        dialog?.window?.setLayout(Resources.getSystem().displayMetrics.widthPixels - 100, WRAP_CONTENT)
    }

    fun setProgressBarIndeterminate(value: Boolean) {
        progressBar?.isIndeterminate = value
        // The percentage label is hidden while the bar has no definite value.
        tvProgressValue?.isVisible = !value
    }

    fun setProgress(progress: Int) {
        progressBar?.isIndeterminate = false
        progressBar?.progress = progress
        // Shows the raw value with a percent sign, e.g. 42 gives "42%", so it matches the bar only
        // when the bar's maximum is 100.
        tvProgressValue?.text = "$progress%"
        tvProgressValue?.isVisible = true
    }

    fun showResult(resultMessage: String, resultData: String) {
        // Takes the progress bar out of accessibility and clears its focus, since the bar is
        // hidden below.
        progressBar?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        progressBar?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED)
        tvTitle?.setText(R.string.stream_test_result)
        tvTitle?.isAllCaps = true
        tvResultTitle?.text = resultMessage
        tvResultTitle?.isVisible = true
        tvResultData?.text = resultData
        tvResultData?.isVisible = true
        progressBar?.isVisible = false
        tvProgressValue?.isVisible = false
        btnCancel?.isVisible = false
        btnOk?.isVisible = true
        // After eight seconds, sends a focus event from the OK button to accessibility services.
        btnOk?.postDelayed(
            {
                btnOk?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            },
            8000
        )
    }
}
