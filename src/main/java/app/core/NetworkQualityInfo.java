package app.core;

import com.seltarix.seltarix.R;

/**
 * What the connection-quality button and dialog show for a quality score (the connection monitor's
 * qualityScoreFlow: 0..100, -1 before anything is measured).
 */
public final class NetworkQualityInfo {

    public final int iconRes;
    public final int statusRes;
    public final int detailRes;
    public final int descriptionRes;

    public NetworkQualityInfo(int iconRes, int statusRes, int detailRes, int descriptionRes) {
        this.iconRes = iconRes;
        this.statusRes = statusRes;
        this.detailRes = detailRes;
        this.descriptionRes = descriptionRes;
    }

    /**
     * The levels are the monitor's grades (ConnectionAnalyzer): a connection the quality test
     * finds not good scores 0..49, an acceptable one 50..100, and 100 only without packet loss.
     * No score (below 1, as the screens treat it: they count 1..49 as poor) shows none; an
     * acceptable connection that loses packets shows medium; a lossless one good.
     */
    public static NetworkQualityInfo from(int points) {
        if (points < 1) {
            return new NetworkQualityInfo(R.drawable.ic_network_quality_none, R.string.network_quality_status_none,
                    R.string.network_quality_detail_none, R.string.network_quality_description_none);
        }
        if (points < 50) {
            return new NetworkQualityInfo(R.drawable.ic_network_quality_poor, R.string.network_quality_status_poor,
                    R.string.network_quality_detail_poor, R.string.network_quality_description_poor);
        }
        if (points < 100) {
            return new NetworkQualityInfo(R.drawable.ic_network_quality_medium, R.string.network_quality_status_medium,
                    R.string.network_quality_detail_medium, R.string.network_quality_description_medium);
        }
        return new NetworkQualityInfo(R.drawable.ic_network_quality_good, R.string.network_quality_status_good,
                R.string.network_quality_detail_good, R.string.network_quality_description_good);
    }
}
