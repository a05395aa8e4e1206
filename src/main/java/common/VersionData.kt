package common

/** The installed app's version code and name, as the app-version header sends them. */
class VersionData(val code: Int, val name: String?)
