/*
 * Registers three navigation destinations on the ConfirmationNavBuilder it is invoked with:
 * "confirmation", "select_language1" and "select_language2". Each destination's content is built
 * from the navigator, the view model, the language and choice lists, and the callbacks captured in
 * the constructor, so all three screens share one set of state and handlers. It returns
 * UnitValue.INSTANCE once all three are added.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class LanguageNavGraph implements Callback {
    public final ArrayList languages;
    public final Callback onClose;
    public final Callback onFirstChosen;
    public final Callback onSecondChosen;
    public final Action onSelectFirst;
    public final Action onSelectSecond;
    public final TranslatorUiState navigator;
    public final List firstChoices;
    public final List secondChoices;
    public final ViewModelHandle viewModel;
    public final Action onConfirm;

    /**
     * Arguments are stored by role, not in order: the second Action becomes onConfirm and the
     * third becomes onSelectSecond.
     */
    public LanguageNavGraph(TranslatorUiState translatorUiState, Action action, ViewModelHandle viewModelHandle, Action action2, Action action3, ArrayList arrayList, List list, List list2, Callback callback, Callback callback2, Callback callback3) {
        this.navigator = translatorUiState;
        this.onSelectFirst = action;
        this.viewModel = viewModelHandle;
        this.onConfirm = action2;
        this.onSelectSecond = action3;
        this.languages = arrayList;
        this.firstChoices = list;
        this.secondChoices = list2;
        this.onFirstChosen = callback;
        this.onSecondChosen = callback2;
        this.onClose = callback3;
    }

    @Override
    public final Object invoke(Object obj) {
        ConfirmationNavBuilder builder = (ConfirmationNavBuilder) obj;
        NavDestinations.addDestination(builder, "confirmation", new androidx.compose.runtime.internal.a(880633022, new ConfirmationContent(this.navigator, this.onSelectFirst, this.viewModel, this.onConfirm, this.onSelectSecond), true));
        // Both selection screens use LanguageSelectionContent with the same lists; this one passes
        // onFirstChosen in the fifth slot and 0 as its last argument.
        NavDestinations.addDestination(builder, "select_language1", new androidx.compose.runtime.internal.a(550626791, new LanguageSelectionContent(this.navigator, this.languages, this.firstChoices, this.secondChoices, this.onFirstChosen, this.onSecondChosen, this.onSelectFirst, this.viewModel, 0), true));
        // This one passes onClose where the first screen has onFirstChosen, and 1 as its last
        // argument.
        NavDestinations.addDestination(builder, "select_language2", new androidx.compose.runtime.internal.a(1310761030, new LanguageSelectionContent(this.navigator, this.languages, this.firstChoices, this.secondChoices, this.onClose, this.onSecondChosen, this.onSelectFirst, this.viewModel, 1), true));
        return UnitValue.INSTANCE;
    }
}
