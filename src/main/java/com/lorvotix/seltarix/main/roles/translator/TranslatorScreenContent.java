/*
 * Top-level composable content for the translator fragment, switching between two screens on the
 * UI state's isSelectionComplete flag. Before selection is complete, it launches a setup effect,
 * builds a saveable navigation controller and shows the language selection screen with search,
 * language and confirm callbacks. Once selection is complete, it shows the translator scaffold
 * with the chosen languages, the app version name and the picker callbacks, and passes
 * LanguagePickerContent as the scaffold's inner content. Every callback is kept in a remembered
 * slot and rebuilt only when the objects it captures change.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import core.AsyncScope;
import core.BinaryAction;
import core.CollectionUtils;
import core.ComposableLambdas;
import core.ComposeEffects;
import core.ComposeHelpers;
import core.ComposerSupport;
import core.ContextFactory;
import app.core.DispatchLambda;
import core.EmptyValue;
import core.IndexedAction;
import core.NavHostBuilder;
import core.NavProvider;
import core.NavigationController;
import core.NavigatorEntry;
import core.ObservableState;
import app.core.TranslatorCompanion;
import app.core.TranslatorLambda;
import core.TranslatorScaffold;
import app.core.TranslatorUiState;
import core.TranslatorViewModel;
import core.UiComposer;
import core.UiComposerImpl;
import core.UnaryAction;
import app.core.Unit;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.compose.material.p;
import androidx.compose.material.q;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.newrelic.agent.android.instrumentation.ComposeNavigationInstrumentationKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Content lambda that takes the composer and the change flags as its two arguments; the fragment
 * is its only captured state.
 */
public final class TranslatorScreenContent implements BinaryAction {
    public final FragmentTranslator translator;

    public TranslatorScreenContent(FragmentTranslator fragmentTranslator) {
        this.translator = fragmentTranslator;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer = (UiComposer) composerArg;
        // Only the low two bits matter: a value of 2 together with a skipping composer reuses the
        // previous output and returns early.
        int skipFlags = ((Number) changedArg).intValue() & 3;
        Unit unit = Unit.INSTANCE;
        if (skipFlags == 2) {
            UiComposerImpl composerImpl = (UiComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return unit;
            }
        }
        TranslatorCompanion companion = FragmentTranslator.Companion;
        FragmentTranslator translator = this.translator;
        ObservableState uiState = androidx.lifecycle.compose.a.a(translator.getViewModel().stateFlow, composer);
        q scaffoldState = p.c(3078, 6, composer);
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        // No key is checked, so the coroutine scope is built on the first pass and then reused on
        // later ones.
        Object rememberedScope = composerImpl.rememberedValue();
        EmptyValue empty = ComposerSupport.EMPTY;
        if (rememberedScope == empty) {
            rememberedScope = ComposeEffects.createCompositionScope(EmptyCoroutineContext.INSTANCE, composerImpl);
            composerImpl.updateRememberedValue(rememberedScope);
        }
        AsyncScope coroutineScope = (AsyncScope) rememberedScope;
        // Chooses the branch; the two branches open groups with different keys, so switching
        // screens replaces the whole group.
        boolean selectionComplete = ((TranslatorUiState) uiState.getValue()).isSelectionComplete;
        // Stays true on the selection branch; only the translator branch can set it to false.
        boolean speakIdle = true;
        if (!selectionComplete) {
            // Language selection screen
            composerImpl.startReplaceGroup(-195796351);
            // The languages are turned into an ArrayList here, because the effect captures this
            // list and the selection screen receives it.
            ArrayList languages = CollectionUtils.toArrayList(translator.getVmTranslator().getLanguages());
            composerImpl.startReplaceGroup(-1746271574);
            // The non-short-circuit | evaluates all three change checks on every pass; any change
            // rebuilds the effect block.
            boolean effectChanged = composerImpl.changed(uiState) | composerImpl.changedInstance(translator) | composerImpl.changedInstance(languages);
            Object effect = composerImpl.rememberedValue();
            if (effectChanged || effect == empty) {
                effect = new FragmentTranslator$bindCompose$1$1$1(translator, languages, uiState, null);
                composerImpl.updateRememberedValue(effect);
            }
            BinaryAction effectBlock = (BinaryAction) effect;
            composerImpl.end(false);
            // Unit is passed as the effect's key.
            ComposeEffects.launchedEffect(composerImpl, effectBlock, unit);
            // The navigator list is empty, so rememberSaveable receives a zero-length inputs
            // array.
            NavigatorEntry[] navigators = new NavigatorEntry[0];
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.b);
            Object[] inputs = Arrays.copyOf(navigators, 0);
            NavProvider navProvider = new NavProvider(6);
            DispatchLambda contextLambda = new DispatchLambda(27, context);
            NavHostBuilder navHostBuilder = new NavHostBuilder(13, navProvider, contextLambda);
            boolean contextChanged = composerImpl.changedInstance(context);
            Object controllerFactory = composerImpl.rememberedValue();
            // The controller factory is rebuilt only when the Context instance changes.
            if (contextChanged || controllerFactory == empty) {
                controllerFactory = new ContextFactory(context, 6);
                composerImpl.updateRememberedValue(controllerFactory);
            }
            // The saveable controller is passed through the navigation listener helper before it
            // is handed to the selection screen.
            NavigationController navController = ComposeNavigationInstrumentationKt.withNewRelicNavigationListener(ComposeNavigationInstrumentationKt.withNewRelicNavigationListener((NavigationController) ComposeHelpers.rememberSaveable(inputs,
                    navHostBuilder, (Action) controllerFactory, composerImpl, 0, 4), composerImpl, 0), composerImpl, 0);
            // A fresh state snapshot and the two recent-language lists are read for this pass.
            TranslatorUiState translatorUiState = (TranslatorUiState) uiState.getValue();
            List recentLanguages1 = translator.getViewModel().getRecentLanguages1();
            List recentLanguages2 = translator.getViewModel().getRecentLanguages2();
            // The search callbacks are keyed on the view model instance, not on the fragment.
            TranslatorViewModel searchViewModel = translator.getViewModel();
            composerImpl.startReplaceGroup(5004770);
            boolean searchViewModelChanged = composerImpl.changedInstance(searchViewModel);
            Object setSearchQuery = composerImpl.rememberedValue();
            if (searchViewModelChanged || setSearchQuery == empty) {
                // Arity 1 reference to setSearchQuery taking a String; it is used below as the
                // query-changed callback.
                setSearchQuery = new FragmentTranslator$bindCompose$1$2$1(1, searchViewModel, TranslatorViewModel.class, "setSearchQuery",
                        "setSearchQuery(Ljava/lang/String;)V", 0);
                composerImpl.updateRememberedValue(setSearchQuery);
            }
            composerImpl.end(false);
            TranslatorViewModel clearViewModel = translator.getViewModel();
            composerImpl.startReplaceGroup(5004770);
            boolean clearViewModelChanged = composerImpl.changedInstance(clearViewModel);
            Object clearSearch = composerImpl.rememberedValue();
            if (clearViewModelChanged || clearSearch == empty) {
                // Arity 0 reference to clearSearch.
                clearSearch = new FragmentTranslator$bindCompose$1$3$1(0, clearViewModel, TranslatorViewModel.class, "clearSearch", "clearSearch()V", 0);
                composerImpl.updateRememberedValue(clearSearch);
            }
            composerImpl.end(false);
            composerImpl.startReplaceGroup(5004770);
            boolean translatorChanged = composerImpl.changedInstance(translator);
            Object firstLambda = composerImpl.rememberedValue();
            if (translatorChanged || firstLambda == empty) {
                // Index 0 here and 1 below are kept as given; each has its own remembered slot.
                firstLambda = new TranslatorLambda(translator, 0);
                composerImpl.updateRememberedValue(firstLambda);
            }
            UnaryAction firstLanguageAction = (UnaryAction) firstLambda;
            composerImpl.end(false);
            composerImpl.startReplaceGroup(5004770);
            boolean translatorChanged2 = composerImpl.changedInstance(translator);
            Object secondLambda = composerImpl.rememberedValue();
            if (translatorChanged2 || secondLambda == empty) {
                secondLambda = new TranslatorLambda(translator, 1);
                composerImpl.updateRememberedValue(secondLambda);
            }
            UnaryAction secondLanguageAction = (UnaryAction) secondLambda;
            composerImpl.end(false);
            UnaryAction onSearchQueryChanged = (UnaryAction) setSearchQuery;
            Action onClearSearch = (Action) clearSearch;
            composerImpl.startReplaceGroup(5004770);
            boolean translatorChanged3 = composerImpl.changedInstance(translator);
            Object confirm = composerImpl.rememberedValue();
            if (translatorChanged3 || confirm == empty) {
                // ConfirmLanguageSelection reads the view model state only when invoked, so it is
                // keyed on the fragment alone and survives state changes.
                confirm = new ConfirmLanguageSelection(translator);
                composerImpl.updateRememberedValue(confirm);
            }
            Action onConfirm = (Action) confirm;
            composerImpl.end(false);
            composerImpl.startReplaceGroup(5004770);
            boolean translatorChanged4 = composerImpl.changedInstance(translator);
            Object pickerLambda = composerImpl.rememberedValue();
            if (translatorChanged4 || pickerLambda == empty) {
                // IndexedAction index 13 is kept as given; it captures only the fragment.
                pickerLambda = new IndexedAction(13, translator);
                composerImpl.updateRememberedValue(pickerLambda);
            }
            Action pickerAction = (Action) pickerLambda;
            composerImpl.end(false);
            // The selection screen receives the controller, the state snapshot, the language list,
            // both recent lists and every callback; null and 0 are passed as given.
            ComposeHelpers.LanguageSelectionScreen(navController, translatorUiState, languages, recentLanguages1, recentLanguages2, firstLanguageAction, secondLanguageAction, onSearchQueryChanged, onClearSearch, onConfirm, pickerAction, null, composerImpl, 0);
            // Closes the selection branch group; the inner groups above were each closed right
            // after their slot.
            composerImpl.end(false);
        } else {
            // Translator screen
            composerImpl.startReplaceGroup(-193321528);
            // These values come from separate getValue calls, so each read sees whatever state is
            // current at that moment.
            LanguageInfo firstLanguage = ((TranslatorUiState) uiState.getValue()).firstLanguage;
            LanguageInfo secondLanguage = ((TranslatorUiState) uiState.getValue()).secondLanguage;
            TranslatorLayoutMode layoutMode = ((TranslatorUiState) uiState.getValue()).layoutMode;
            String versionName;
            // Any exception from the package lookup, like a null versionName, leaves an empty
            // string, so the scaffold never receives null.
            try {
                PackageInfo packageInfo = translator.requireContext().getPackageManager()
                        .getPackageInfo(translator.requireContext().getPackageName(), 0);
                versionName = packageInfo.versionName;
                if (versionName == null) {
                    versionName = "";
                }
            } catch (Exception e) {
                versionName = "";
            }
            // speakIdle is false whenever a speak target other than None is active.
            if (((TranslatorUiState) uiState.getValue()).activeSpeakTarget != SpeakTarget.None) {
                speakIdle = false;
            }
            composerImpl.startReplaceGroup(-1224400529);
            // Keyed on uiState as well as scope, scaffoldState and fragment, because the
            // dispatcher reads uiState when invoked.
            boolean firstChanged = composerImpl.changed(uiState) | composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(scaffoldState) | composerImpl.changedInstance(translator);
            Object firstPicker = composerImpl.rememberedValue();
            if (firstChanged || firstPicker == empty) {
                // Kind 0 targets the first language; the next slot builds kind 1 for the second.
                firstPicker = new TranslatorActionDispatcher(coroutineScope, translator, uiState, scaffoldState, 0);
                composerImpl.updateRememberedValue(firstPicker);
            }
            Action firstPickerAction = (Action) firstPicker;
            composerImpl.end(false);
            composerImpl.startReplaceGroup(-1224400529);
            boolean secondChanged = composerImpl.changed(uiState) | composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(scaffoldState) | composerImpl.changedInstance(translator);
            Object secondPicker = composerImpl.rememberedValue();
            if (secondChanged || secondPicker == empty) {
                TranslatorActionDispatcher dispatcher = new TranslatorActionDispatcher(coroutineScope, translator, uiState, scaffoldState, 1);
                composerImpl.updateRememberedValue(dispatcher);
                secondPicker = dispatcher;
            }
            Action secondPickerAction = (Action) secondPicker;
            composerImpl.end(false);
            composerImpl.startReplaceGroup(5004770);
            boolean translatorChanged = composerImpl.changedInstance(translator);
            Object translatorLambda = composerImpl.rememberedValue();
            if (translatorChanged || translatorLambda == empty) {
                // Index 2 is kept as given.
                translatorLambda = new TranslatorLambda(translator, 2);
                composerImpl.updateRememberedValue(translatorLambda);
            }
            UnaryAction translatorAction = (UnaryAction) translatorLambda;
            composerImpl.end(false);
            composerImpl.startReplaceGroup(-1746271574);
            boolean handlerChanged = composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(scaffoldState) | composerImpl.changedInstance(translator);
            Object handler = composerImpl.rememberedValue();
            if (handlerChanged || handler == empty) {
                // ConfirmationHandler's last argument 2 is kept as given; the handler is keyed on
                // scope, scaffoldState and fragment, not on uiState.
                handler = new ConfirmationHandler(coroutineScope, translator, scaffoldState, 2);
                composerImpl.updateRememberedValue(handler);
            }
            Action handlerAction = (Action) handler;
            composerImpl.end(false);
            // LanguagePickerContent receives the same scope, scaffoldState and uiState used here,
            // so its sheet action and screen state match this scaffold.
            TranslatorScaffold.render(scaffoldState, firstLanguage, secondLanguage, layoutMode, versionName, speakIdle, firstPickerAction, secondPickerAction, translatorAction, handlerAction,
                    ComposableLambdas.rememberComposableLambda(140890415, new LanguagePickerContent(translator, coroutineScope, scaffoldState, uiState), composerImpl), composerImpl, 8);
            // Closes the translator branch group opened above.
            composerImpl.end(false);
        }
        return unit;
    }
}
