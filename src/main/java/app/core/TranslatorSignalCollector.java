/*
 * Handles each incoming AistMetadata signal on the translator screen by possibly starting
 * automatic playback. emit returns early when the activity lifecycle reports busy, when a speak
 * target is already active, or when the audio length is missing or not positive. Otherwise it
 * matches the signal's language to the first or second configured language. If consecutive audio
 * is turned on for that side, it calls h(null) on any current playbackJob and then asks the view
 * model to start speaking for that audio length.
 */
package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator;
import com.lorvotix.seltarix.main.roles.translator.SpeakTarget;
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal;

import kotlin.NoWhenBranchMatchedException;

public final class TranslatorSignalCollector implements FlowCollector2 {
   public final FragmentTranslator translator;

   public TranslatorSignalCollector(FragmentTranslator translator) {
      this.translator = translator;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      // Any emitted value that is not an AistMetadata throws ClassCastException here.
      IncomingSignal.AistMetadata metadata = (IncomingSignal.AistMetadata) value;
      TranslatorCompanion companion = FragmentTranslator.Companion;
      FragmentTranslator translator = this.translator;
      boolean busy = translator.activityLifecycle().isBusy();
      UnitValue unit = UnitValue.INSTANCE;
      if (!busy && ((TranslatorUiState) translator.viewModel().state.getValue()).activeSpeakTarget == SpeakTarget.None) {
         Long audioLengthMs = metadata.getAudioLengthInMs();
         if (audioLengthMs != null) {
            long lengthMs = audioLengthMs;
            // A length of zero or less is ignored.
            if (lengthMs > 0L) {
               TranslatorUiState currentState = (TranslatorUiState) translator.viewModel().state.getValue();
               LanguageInfo firstLanguage = currentState.firstLanguage;
               String firstCode = firstLanguage != null ? firstLanguage.getLangCode() : null;
               LanguageInfo secondLanguage = currentState.secondLanguage;
               String secondCode = secondLanguage != null ? secondLanguage.getLangCode() : null;
               String metaLanguage = metadata.getLanguage();
               SpeakTarget target;
               // The first language is checked before the second. For example, metadata "de" with
               // first "en" and second "de" picks Second, and a language matching neither returns
               // without any action.
               if (Checks.areEqual(metaLanguage, firstCode)) {
                  target = SpeakTarget.First;
               } else {
                  if (!Checks.areEqual(metaLanguage, secondCode)) {
                     return unit;
                  }

                  target = SpeakTarget.Second;
               }

               // Ordinal 1 reads consecutiveFirstAudioEnabled, ordinal 2 reads
               // consecutiveSecondAudioEnabled, ordinal 0 gives false, and any other ordinal
               // throws.
               int ordinal = target.ordinal();
               boolean autoPlay;
               if (ordinal != 0) {
                  if (ordinal != 1) {
                     if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                     }
                     autoPlay = currentState.consecutiveSecondAudioEnabled;
                  } else {
                     autoPlay = currentState.consecutiveFirstAudioEnabled;
                  }
               } else {
                  autoPlay = false;
               }

               if (autoPlay) {
                  kotlinx.coroutines.c playbackJob = translator.playbackJob;
                  if (playbackJob != null) {
                     playbackJob.h(null);
                  }

                  // The view model receives the matched target and the signal's length in
                  // milliseconds.
                  translator.viewModel().startSpeaking(target, lengthMs);
               }
            }
         }
      }
      // Every path that does not throw returns UnitValue.INSTANCE, whether or not playback
      // started.
      return unit;
   }
}
