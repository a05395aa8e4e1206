/*
 * Immutable event that pairs optional sponsor links with a flag for showing them in captions. It
 * is both a BaseChange and a TabCommunicationEvent. equals, hashCode and toString all cover both
 * fields.
 */
package app.core;

import com.lorvotix.seltarix.datastore.models.SponsorLinks;
import com.lorvotix.seltarix.main.TabCommunicationEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SponsorData extends BaseChange implements TabCommunicationEvent {

    @Nullable
    public final SponsorLinks sponsorLinks;
    public final boolean showInCaptions;

    public SponsorData(@Nullable SponsorLinks links, boolean showInCaptions) {
        this.sponsorLinks = links;
        this.showInCaptions = showInCaptions;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SponsorData)) {
            return false;
        }
        SponsorData sponsorData = (SponsorData) other;
        // The links are compared null-tolerantly through Checks.areEqual, and the flags are
        // compared directly.
        return Checks.areEqual(sponsorLinks, sponsorData.sponsorLinks) &&
                showInCaptions == sponsorData.showInCaptions;
    }

    @Override
    public final int hashCode() {
        // Links hash times 31 plus the flag's hash. For example, null links with the flag true
        // give 0 + Boolean.hashCode(true) = 1231.
        return Boolean.hashCode(showInCaptions) + (sponsorLinks == null
                ? 0
                : sponsorLinks.hashCode()) * 31;
    }

    @NotNull
    @Override public final String toString() {
        return "SponsorData(sponsorLinks=" + sponsorLinks + ", showInCaptions=" + showInCaptions +
        ")";
    }
}
