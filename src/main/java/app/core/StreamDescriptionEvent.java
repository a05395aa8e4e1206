/*
 * RTC event carrying a single StreamDescription, stored as given after the parent's no-argument
 * constructor.
 */
package app.core;

import com.lorvotix.seltarix.rtc.integration.models.StreamDescription;

public final class StreamDescriptionEvent extends RtcEvent {

    public final StreamDescription streamDescription;

    public StreamDescriptionEvent(StreamDescription streamDescription) {
        super();
        this.streamDescription = streamDescription;
    }
}
