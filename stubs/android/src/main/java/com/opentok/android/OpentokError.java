// Stand-in for the OpenTok Android SDK, written from the app's callers: the error passed to the
// onError callbacks.
package com.opentok.android;

/**
 * Carries domain, code and message; this stub's ErrorCode has only four values, unlike the OpenTok
 * SDK's longer list.
 */
public class OpentokError {

    public enum Domain {
        SessionErrorDomain,
        PublisherErrorDomain,
        SubscriberErrorDomain
    }

    public enum ErrorCode {
        AuthorizationFailure,
        PublisherUnableToPublish,
        SubscriberInternalError,
        UnknownSubscriberInstance
    }

    public final Domain errorDomain;
    public final ErrorCode errorCode;
    public final String errorMessage;

    OpentokError(Domain domain, ErrorCode code, String message) {
        this.errorDomain = domain;
        this.errorCode = code;
        this.errorMessage = message;
    }

    public Domain getErrorDomain() {
        return errorDomain;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return errorMessage;
    }

    public Exception getException() {
        return new Exception(errorMessage);
    }

    @Override
    public String toString() {
        return "OpentokError(" + errorDomain + ", " + errorCode + ", " + errorMessage + ")";
    }
}
