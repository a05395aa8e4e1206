package app.core

/** Whether a provider call succeeded. */
enum class ResultStatus {
    SUCCESS,
    FAILURE,
}
