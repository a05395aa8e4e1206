package app.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvotix.seltarix.core.models.LanguageInfo

/** The stored recent-languages JSON (PREFS_LANGUAGE_PREVIOUS_*) as a list; empty when none is stored. */
fun parseLanguages(json: String?): MutableList<LanguageInfo> {
    if (json.isNullOrEmpty()) return ArrayList()
    return Gson().fromJson<MutableList<LanguageInfo>>(json, object : TypeToken<ArrayList<LanguageInfo>>() {}.type)
        ?: ArrayList()
}

/** One stored language (PREFS_LANGUAGE_SELECTION_NOW); the caller has just stored it. */
fun parseLanguage(json: String?): LanguageInfo =
    Gson().fromJson(json, LanguageInfo::class.java)

fun List<LanguageInfo>.toJson(): String = Gson().toJson(this)
