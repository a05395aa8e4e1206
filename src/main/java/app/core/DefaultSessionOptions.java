package app.core;

import com.opentok.android.Session;

/**
 * The options every session is built with: the SDK's defaults.
 */
public final class DefaultSessionOptions extends Session.SessionOptions {
}
