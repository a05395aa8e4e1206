package app.core;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.lorvotix.seltarix.datastore.models.UserRole;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Coroutine scopes (kotlinx.coroutines' CoroutineScope(context) and MainScope()) and Compose's
 * Spacer, under the names the program calls; the captions role name of a user role.
 */
public final class NavOptionsFactory {
    private NavOptionsFactory() {
    }

    /** CoroutineScope(context). */
    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /** MainScope(). */
    public static CoroutineScope createDefaultScope() {
        return CoroutineScopeKt.MainScope();
    }

    /** Spacer(modifier). */
    public static void spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    /** Spacer(modifier). */
    public static void Spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    /**
     * The role name the event's caption settings list (captions.roles, e.g. "UI_AUDIENCE") for a
     * user role: both audience roles are UI_AUDIENCE, captions-only is UI_CAPTIONING, the others
     * UI_ and their role.
     */
    public static String toCaptionRole(UserRole role) {
        switch (role) {
            case PARTICIPANT_AUDIO_ONLY:
            case PARTICIPANT_HAS_VIDEO:
                return "UI_AUDIENCE";
            case CAPTIONS_ONLY:
                return "UI_CAPTIONING";
            default:
                return "UI_" + role.name();
        }
    }
}
