package app.core;

/**
 * The subtitle provider the view-model component binds (SwitchingProvider case 5, the role view
 * models' `subtitleProvider` Lazy): the no-op one, which delivers no subtitles.
 */
public final class NoOpProvider {
}
