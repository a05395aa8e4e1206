/*
 * When the class loads, this builds two boolean measurement flags against the content URI from
 * FlagUris, with defaults true and false. Only the second flag is kept, in gbraidFlags.
 */
package app.core;

import android.net.Uri;

public final class MeasurementFlags implements MeasurementFlagsSource {
    static {
        Uri uri = FlagUris.getContentUri();
        FlagBuilder builder = new FlagBuilder(uri, true, true);
        builder.createBooleanFlag("measurement.gbraid_campaign.gbraid.client", true);
        gbraidFlags = builder.createBooleanFlag("measurement.gbraid_campaign.stop_lgclid", false);
    }

    public static final MeasurementFlag gbraidFlags;
}
