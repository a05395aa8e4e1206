package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** What the RMTC view model tells its screen (RmtcViewModel.events). */
sealed class RmtcEvent

/** The screen is to switch to this language (RmtcViewModel.setInitialLanguage). */
class ChangeLanguage(val language: LanguageInfo) : RmtcEvent()
