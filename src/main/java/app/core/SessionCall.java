/*
 * Runnable that defers a static Session call on the stored session, name and value. Kind 0 selects
 * Session.x, and every other kind selects Session.l.
 */
package app.core;

import com.opentok.android.Session;

public final class SessionCall implements Runnable {
    public final int kind;
    public final Session session;
    public final String name;
    public final String value;

    public SessionCall(Session session, String str, String str2, int i) {
        this.kind = i;
        this.session = session;
        this.name = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.name;
        String str2 = this.value;
        Session session = this.session;
        switch (i) {
            case 0:
                Session.x(session, str, str2);
                return;
            default:
                Session.l(session, str, str2);
                return;
        }
    }
}
