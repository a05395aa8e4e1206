/*
 * Composable content for the token form. On each composition that is not skipped, it remembers a
 * token effect keyed on the session entry and repository and registers that effect as a disposable
 * effect on the entry. It then renders the content with the value-changed holder and a submit
 * lambda. When the changed flags and the composer allow it, the whole group is skipped instead.
 */
package app.core;

import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class TokenFormContent implements TwoArgFunction {
    public final ScreenEntry sessionState;
    public final SessionRepository sessionRepository;
    public final StateHolder onValueChanged;
    public final SnapshotStateList tokenList;
    public final SubmitAction onSubmit;

    public TokenFormContent(ScreenEntry screenEntry, SessionRepository repository, BundleStateHolder stateHolder, SnapshotStateList list, SubmitAction submitAction) {
        this.sessionState = screenEntry;
        this.sessionRepository = repository;
        this.onValueChanged = stateHolder;
        this.tokenList = list;
        this.onSubmit = submitAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerState composerState;
        ComposerHandle composer = (ComposerHandle) composerArg;
        // Recomposes unless the low two bits of the changed flags equal 2 and the composer reports
        // it is skipping. For example, flags 2 with skipping true skip the group, while flags 3
        // recompose.
        if ((((Number) changedArg).intValue() & 3) != 2 || !(composerState = (ComposerState) composer).isSkipping()) {
            ComposerState composerState2 = (ComposerState) composer;
            ScreenEntry sessionState = this.sessionState;
            // The bitwise OR makes both changed calls run every time, so the composer sees both
            // keys even when the first one already changed.
            boolean changed = composerState2.changed(sessionState) | composerState2.changed(this.sessionRepository);
            Object next = composerState2.rememberedValue();
            // The effect is rebuilt only when a key changed or nothing is remembered yet;
            // otherwise the stored effect is reused.
            if (changed || next == ComposerDefaults.EMPTY) {
                SessionRepository sessionRepository2 = this.sessionRepository;
                next = new TokenEffect(this.tokenList, sessionState, sessionRepository2, 0);
                composerState2.updateRememberedValue(next);
            }
            // Registered on every recomposition; the remembered effect is what keeps the same
            // instance across passes when the keys are unchanged.
            Checks.disposableEffect(sessionState, (OneArgFunction) next, composerState2);
            androidx.compose.runtime.internal.a content = LambdaFactory.create(-497631156, new SubmitContent(0, this.onSubmit, sessionState), composerState2);
            SharedHelpers.renderContent(sessionState, this.onValueChanged, content, composerState2, 384);
            return UnitValue.INSTANCE;
        }
        composerState.skipGroup();
        return UnitValue.INSTANCE;
    }
}
