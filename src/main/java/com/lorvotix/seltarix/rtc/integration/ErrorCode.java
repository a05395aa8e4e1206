/*
 * Error categories for session, connection, publishing and subscribing, plus unknown.
 */
package com.lorvotix.seltarix.rtc.integration;

public enum ErrorCode {
    UnknownError,
    SessionError,
    ConnectionError,
    PublisherError,
    SubscriberLimitExceeded,
    SubscriberError
}
