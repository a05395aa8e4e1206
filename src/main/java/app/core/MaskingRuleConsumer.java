/*
 * Consumer that hands each CustomMaskingRule, together with the stored configuration, to one of
 * two static methods of MobileSessionReplayConfiguration. Mode 0 calls b and any other mode calls
 * a. Any object that is not a CustomMaskingRule fails with ClassCastException.
 */
package app.core;

import com.newrelic.agent.android.sessionReplay.MobileSessionReplayConfiguration;

import java.util.function.Consumer;

public final class MaskingRuleConsumer implements Consumer {
    public final int mode;
    public final MobileSessionReplayConfiguration configuration;

    /**
     * The configuration comes first and the mode second, which is the reverse of the field order.
     */
    public MaskingRuleConsumer(MobileSessionReplayConfiguration mobileSessionReplayConfiguration, int mode) {
        this.mode = mode;
        this.configuration = mobileSessionReplayConfiguration;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                MobileSessionReplayConfiguration.b(this.configuration, (MobileSessionReplayConfiguration.CustomMaskingRule) obj);
                return;
            default:
                MobileSessionReplayConfiguration.a(this.configuration, (MobileSessionReplayConfiguration.CustomMaskingRule) obj);
                return;
        }
    }
}
