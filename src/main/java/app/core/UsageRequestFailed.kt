package app.core

/** The usage request failed; the waiting dialog re-enables its button. */
object UsageRequestFailed
