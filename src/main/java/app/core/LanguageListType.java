package app.core;

import com.google.gson.reflect.TypeToken;
import com.lorvotix.seltarix.core.language.LanguageListModel;

import java.util.List;

/**
 * Gson's type of the stored language list (PREFS_LANGUAGE_LIST): a list of LanguageListModel.
 */
public final class LanguageListType extends TypeToken<List<LanguageListModel>> {
}
