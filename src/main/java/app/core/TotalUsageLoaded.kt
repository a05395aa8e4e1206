package app.core

/** Every saved room's usage was refreshed: the saved list and when it was refreshed. */
class TotalUsageLoaded(val usage: String, val startTime: String)
