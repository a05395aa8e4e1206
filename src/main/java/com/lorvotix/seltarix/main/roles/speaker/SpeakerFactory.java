/*
 * Creates a FragmentSpeaker with an empty argument Bundle and returns it at once. Further setup is
 * left to a coroutine launched on a new scope that combines a fresh job with the main dispatcher.
 * That coroutine receives the fragment, the toolbar, the requested language list and both
 * DataEvents. The scope is not stored, so this class holds no handle to it.
 */
package com.lorvotix.seltarix.main.roles.speaker;

import app.ContextUtils;
import app.CoroutineDispatchers;
import app.CoroutineJob;
import app.core.CoroutineLauncher;
import app.DataEvent;
import app.core.DispatcherContext;
import app.MainDispatcher;
import app.Scopes;

import android.os.Bundle;

import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.views.ToolbarView;

public final class SpeakerFactory {
    public static FragmentSpeaker newInstance(ToolbarView toolbar, WidgetLanguageList requestedLanguageList, DynamicWidgetLanguageList toggleStatsLanguageList, DataEvent settingsEventData, DataEvent tabEventData) {
        FragmentSpeaker fragment = new FragmentSpeaker();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        CoroutineJob job = kotlinx.coroutines.a.a();
        DispatcherContext defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        CoroutineLauncher.launch(Scopes.createScope(ContextUtils.plus(job, MainDispatcher.dispatcher)), null, null,
                new FragmentSpeaker$Companion$newInstance$1(fragment, toolbar, requestedLanguageList, settingsEventData, tabEventData, null),
                3);
        return fragment;
    }
}
