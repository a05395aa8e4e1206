/*
 * Builds a ConnectionTestDelegate for this fragment and sends the settings widget's
 * test-connection clicks to it, so this must be called once the fragment's view exists.
 */
package com.lorvotix.seltarix.main.ui.delegates

import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings
import com.lorvotix.seltarix.qualityanalyzer.QualityAnalyzer as ConnectionTestHandler

fun BaseSessionFragment.handleConnectionTesting(
    testHandler: ConnectionTestHandler,
    widgetSettings: WidgetSettings
) {
    val connectionTestDelegate = ConnectionTestDelegate(this, testHandler)
    widgetSettings.onTestConnectionClicked = connectionTestDelegate::testConnection
}
