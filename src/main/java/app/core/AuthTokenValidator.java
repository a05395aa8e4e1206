/*
 * Checks a persisted entry's auth token against a one-hour window measured from the current
 * wall-clock time.
 */
package app.core;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class AuthTokenValidator {
    public static AuthTokenValidator instance;
    public static final long expirationSeconds = TimeUnit.HOURS.toSeconds(1);
    public static final Pattern tokenPattern = Pattern.compile("\\AA[\\w-]{38}\\z");
    public final TimeSource prefs;

    public AuthTokenValidator(TimeSource prefs) {
        this.prefs = prefs;
    }

    public final boolean isStillValid(PersistedInstallationEntry iidEntry) {
        // An empty or null token returns true at once.
        if (TextUtils.isEmpty(iidEntry.authToken)) {
            return true;
        }
        long tokenExpirationEpochInSecs =
                iidEntry.tokenCreationEpochInSecs + iidEntry.expiresInSecs;
        long currentTimeInSecs = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // Creation 1000 plus lifetime 3600 gives expiry 4600; at now 1500, 4600 < 5100 returns
        // true, while at now 900, 4600 < 4500 returns false.
        return tokenExpirationEpochInSecs < currentTimeInSecs + expirationSeconds;
    }
}
