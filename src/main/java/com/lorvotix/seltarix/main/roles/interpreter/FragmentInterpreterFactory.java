/*
 * Creates a FragmentInterpreter with an empty argument bundle. It then launches a setup coroutine
 * on a newly built scope, passing it the fragment, the toolbar, the widget language list and both
 * event data objects. The fragment is returned without waiting for that coroutine.
 */
package com.lorvotix.seltarix.main.roles.interpreter;

import app.core.Assertions;
import app.core.CoroutineLauncher;
import app.core.DefaultStartMode;
import app.core.DispatcherContext;
import app.core.Dispatchers;
import app.core.EventData;
import kotlin.jvm.internal.Intrinsics;
import app.core.NavOptionsFactory;
import app.core.ScopeJob;

import android.os.Bundle;

import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.views.ToolbarView;

public final class FragmentInterpreterFactory {
    public static FragmentInterpreter newInstance(ToolbarView toolbarView, WidgetLanguageList widgetLanguageList, DynamicWidgetLanguageList dynamicWidgetLanguageList, EventData settingsEventData, EventData tabEventData) {
        // Only the two event data arguments are checked for null; the toolbar and the language
        // lists are passed on as given.
        Intrinsics.checkNotNullParameter(settingsEventData, "settingsEventData");
        Intrinsics.checkNotNullParameter(tabEventData, "tabEventData");
        FragmentInterpreter fragmentInterpreter = new FragmentInterpreter();
        // An empty bundle is set so the fragment's arguments are not null.
        fragmentInterpreter.setArguments(new Bundle());
        ScopeJob job = kotlinx.coroutines.a.a();
        DispatcherContext dispatcherContext = Dispatchers.defaultDispatcher;
        // The scope is built for each call from a new job combined with DefaultStartMode.DEFAULT,
        // so every fragment's setup coroutine runs in a scope of its own.
        CoroutineLauncher.launch(NavOptionsFactory.createScope(Assertions.combineContext(job, DefaultStartMode.DEFAULT)), null, null,
                new FragmentInterpreter$Companion$newInstance$1(fragmentInterpreter, toolbarView, widgetLanguageList, settingsEventData,
                tabEventData, null), 3);
        return fragmentInterpreter;
    }
}
