package app.core

// The shell's settings-panel events ShellSettingsEventHandler takes (written from it; no form sends them).

/** The back press is off for the session (the shell's callback is disabled). */
object BackPressDisabled

/** Background music is not offered: the settings panel leaves out its music switch. */
object BgMusicDisabled
