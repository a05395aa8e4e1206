package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/** The counter that gives each posted push notification its id and its pending intent's request code. */
public final class RequestCodes {
    public static final AtomicInteger counter = new AtomicInteger();

    private RequestCodes() {
    }
}
