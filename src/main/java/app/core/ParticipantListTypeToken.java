package app.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson's type of the participants JSON: a list of ParticipantItem.
 */
public final class ParticipantListTypeToken extends TypeToken<List<ParticipantItem>> {
}
