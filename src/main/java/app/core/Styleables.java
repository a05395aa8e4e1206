package app.core;

import com.seltarix.seltarix.R;

/** The styleable arrays the views read their attributes with. Written from its callers: only the members they use. */
public final class Styleables {
    private Styleables() {
    }

    /** ButtonPolls: 0 the counter's circle colour, 1 its text colour, 2 its text size. */
    public static final int[] POLL_BUTTON = R.styleable.ButtonPolls;
}
