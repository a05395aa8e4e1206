package app.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorvotix.seltarix.voting.models.EntityPoll;

/**
 * Checks on stored settings.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * Feature switches are stored under keys made of a project prefix, a ticket number and a name,
     * such as CORE_8832_OpenTokAutomaticSessionMigration or MOB_1943_AIReverb.
     */
    public static boolean isPreferenceKey(String key) {
        return key != null && key.matches("[A-Z]+_\\d+_.+");
    }

    /** Whether the device has an active network (one whose capabilities can be read). */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null
                && connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) != null;
    }

    /**
     * The poll a poll signal carries, as the screens show it.
     */
    public static PollModel toPollModel(EntityPoll poll) {
        return new PollModel(poll.id, poll.externalId, poll.creator, poll.status, poll.type, poll.text, poll.choices,
                poll.createdAt);
    }
}
