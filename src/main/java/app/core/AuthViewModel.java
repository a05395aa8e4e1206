/*
 * Maps login and access failure reasons to analytics events and to user-facing messages, for auth
 * view models to extend. reportAuthError sends an event, and describeError returns the text to
 * show. Both compare the reason by equals against fixed AccessErrors and LoginErrors values, and
 * an unmatched reason falls back to an unknown-error result. reportNoInternet and
 * reportUnknownError send fixed events without taking a reason.
 */
package app.core;

import android.app.Application;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.analytics.EventAuthError;
import com.lorvotix.seltarix.core.utils.CoreExtKt;

import org.jetbrains.annotations.NotNull;

public abstract class AuthViewModel extends ViewModelBase {

    public AuthViewModel(@NotNull Application app) {
        super(app);
        // The null check runs after the superclass constructor, so a null app reaches
        // ViewModelBase before it is rejected here.
        Checks.checkNotNullParameter(app, "app");
    }

    public static void reportAuthError(ErrorReason error) {
        Checks.checkNotNullParameter(error, "error");
        // Only MOBILE_ACCESS_BLOCKED, INVALID_TOKEN, EVENT_DISABLED and MFA_REQUIRED get their own
        // event. Every other reason, including the SAML, NETWORK and AccessDenied ones, is sent as
        // LOGIN_ERROR_UNKNOWN.
        EventAuthError event = error.equals(AccessErrors.MOBILE_ACCESS_BLOCKED) ? EventAuthError.LOGIN_ERROR_MOBILE_ACCESS_BLOCKED : error.equals(AccessErrors.INVALID_TOKEN) ? EventAuthError.LOGIN_ERROR_INVALID_TOKEN : error.equals(LoginErrors.EVENT_DISABLED) ? EventAuthError.LOGIN_ERROR_EVENT_DISABLED : error.equals(LoginErrors.MFA_REQUIRED) ? EventAuthError.LOGIN_ERROR_2FA_REQUIRED : error.equals(LoginErrors.UNKNOWN) ? EventAuthError.LOGIN_ERROR_UNKNOWN : EventAuthError.LOGIN_ERROR_UNKNOWN;
        Analytics.send(event);
    }

    public final String describeError(ErrorReason error) {
        Checks.checkNotNullParameter(error, "error");
        // The fixed reasons are matched by equals first. An AccessDenied then shows its server
        // message, or the generic access_denied text when that message is null. Anything unmatched
        // gets error_unknown. Strings are resolved through CoreExtKt.getAppString on this view
        // model.
        return error.equals(AccessErrors.MOBILE_ACCESS_BLOCKED) ? CoreExtKt.getAppString(this, R.string.error_mobile_access_blocked) : error.equals(AccessErrors.INVALID_TOKEN) ? CoreExtKt.getAppString(this, R.string.error_invalid_token) : error.equals(LoginErrors.EVENT_DISABLED) ? CoreExtKt.getAppString(this, R.string.event_is_disabled) : error.equals(LoginErrors.MFA_REQUIRED) ? CoreExtKt.getAppString(this, R.string.error_mfa_required) : error.equals(LoginErrors.SAML_TOKEN_ERROR) ? CoreExtKt.getAppString(this, R.string.saml_token_error) : error.equals(LoginErrors.SAML_USER_DELETED) ? CoreExtKt.getAppString(this, R.string.saml_user_deleted_error) : error.equals(LoginErrors.SAML_USER_SUSPENDED) ? CoreExtKt.getAppString(this, R.string.saml_user_suspended_error) : error.equals(LoginErrors.SAML_TOKEN_NOT_FOUND) ? CoreExtKt.getAppString(this, R.string.saml_token_not_found_error) : error.equals(LoginErrors.SAML_TOKEN_EXPIRED) ? CoreExtKt.getAppString(this, R.string.saml_token_expired_error) : error.equals(LoginErrors.SAML_MISSING_DATA) ? CoreExtKt.getAppString(this, R.string.saml_missing_data_error) : error.equals(LoginErrors.SAML_NOT_AUTHORISED) ? CoreExtKt.getAppString(this, R.string.saml_not_authorised_error) : error.equals(LoginErrors.EVENT_CHECK_CREDENTIALS) ? CoreExtKt.getAppString(this, R.string.event_check_credentials) : error.equals(LoginErrors.NETWORK) ? CoreExtKt.getAppString(this, R.string.network_error) : error instanceof AccessDenied ? (((AccessDenied) error).serverMessage == null ? CoreExtKt.getAppString(this, R.string.access_denied) : ((AccessDenied) error).serverMessage) : error.equals(LoginErrors.UNKNOWN) ? CoreExtKt.getAppString(this, R.string.error_unknown) : CoreExtKt.getAppString(this, R.string.error_unknown);
    }

    public void reportNoInternet() {
        Analytics.send(EventAuthError.LOGIN_ERROR_NO_INTERNET);
    }

    public void reportUnknownError() {
        Analytics.send(EventAuthError.LOGIN_ERROR_UNKNOWN);
    }
}
