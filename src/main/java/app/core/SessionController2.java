/*
 * Contract for a media session controller. It reads the session's package, id, name, tag and
 * timestamp; queries ratings, queue and options; and sends commands, actions, extras, media ids
 * and rating types.
 */
package app.core;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface SessionController2 {
    String getPackageName();

    int getRatingCount(String str);

    List getQueue(String str, String str2);

    String getSessionTag();

    Map getOptions(String str, String str2, boolean z);

    long getTimestamp();

    void setExtras(Bundle bundle);

    void sendCommand(String str, String str2, Bundle bundle);

    String getSessionId();

    String getSessionName();

    void sendAction(String str, String str2, Bundle bundle);

    void setMediaId(String str);

    void setRatingType(String str);
}
