package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** The listening language chosen (null: none yet), as the listening session posts it. */
class LanguageSelectedEvent(val language: LanguageInfo?)
