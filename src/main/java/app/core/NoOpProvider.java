package app.core;

import com.lorvotix.seltarix.subtitles.Subtitle;
import com.lorvotix.seltarix.subtitles.SubtitleProvider;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The subtitle provider the view-model component binds (SwitchingProvider case 5, the role view
 * models' `subtitleProvider` Lazy): the no-op one, which delivers no subtitles. Captions come to
 * the role view models as captioning signals (OpenTok session signals and MQTT messages), not
 * from this provider.
 */
public final class NoOpProvider implements SubtitleProvider {

    /** An empty flow: collecting it ends at once with no subtitle. */
    @Override
    public Flow<Subtitle> subtitles(SubtitleProvider.EventId eventId, SubtitleProvider.LanguageCode languageCode) {
        return FlowKt.emptyFlow();
    }
}
