package com.lorvotix.seltarix.qualityanalyzer

/** The quality test's state: idle, starting, a progress percentage, its result or an error. */
sealed class AnalyzerState {
    object Idle : AnalyzerState()
    object Starting : AnalyzerState()
    class Progress(val percent: Int) : AnalyzerState()
    class Completed(val result: ConnectionQualityResult) : AnalyzerState()
    class Error(val message: String) : AnalyzerState()
}
