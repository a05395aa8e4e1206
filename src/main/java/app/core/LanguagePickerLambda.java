/*
 * Packs five Compose content lambdas for a language picker into one class, picking one by kind.
 * Kind 0 draws nothing. Kinds 1 and 2 draw a "Connect" button label, at 16 sp medium and 18 sp
 * semi-bold respectively. Kind 3 draws the "Recent languages" header, and every other kind draws
 * the "Available languages" header. Each call receives a scope, a Composer and an int of change
 * flags, and returns Unit.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LanguagePickerLambda implements SuspendFunction {
    public static final LanguagePickerLambda EMPTY_CONTENT = new LanguagePickerLambda(0);
    public static final LanguagePickerLambda CONNECT_BUTTON_PRIMARY = new LanguagePickerLambda(1);
    public static final LanguagePickerLambda CONNECT_BUTTON_SECONDARY = new LanguagePickerLambda(2);
    public static final LanguagePickerLambda RECENT_LANGUAGES_ITEM = new LanguagePickerLambda(3);
    public static final LanguagePickerLambda AVAILABLE_LANGUAGES_ITEM = new LanguagePickerLambda(4);

    /**
     * Selects the branch in invoke; any value other than 0 to 3 falls through to the
     * available-languages header.
     */
    public final int kind;

    public LanguagePickerLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                NavBackStackEntry backStackEntry = (NavBackStackEntry) obj;
                Composer composer = (Composer) obj2;
                ((Number) obj3).intValue();

                return Unit.INSTANCE;
            case 1:
                ButtonScope Button = (ButtonScope) obj;
                Composer Button2 = (Composer) obj2;
                int it = ((Number) obj3).intValue();

                // Throws when the button scope is null, before anything is drawn.
                Intrinsics.checkNotNullParameter(Button, "$this$Button");

                // Content is skipped only when the flags masked with 17 equal 16 and the composer
                // reports skipping. For example, flags 16 while skipping jump to the group end,
                // while flags 17 always redraw.
                if (((it & 17) != 16 || !((ComposerImpl) Button2).getSkipping())) {
                    androidx.compose.material3.k.a("Connect", null, 0, TextUnitUtils.sp(16), FontWeights.MEDIUM, 0, null, 0, 0, false, 0, 0, null, Button2, 199686, 131030);
                } else {
                    ((ComposerImpl) Button2).skipToGroupEnd();
                }

                return Unit.INSTANCE;
            case 2:
                ButtonScope Button3 = (ButtonScope) obj;
                Composer Button4 = (Composer) obj2;
                int it3 = ((Number) obj3).intValue();

                Intrinsics.checkNotNullParameter(Button3, "$this$Button");

                if (((it3 & 17) != 16 || !((ComposerImpl) Button4).getSkipping())) {
                    // Differs from the kind-1 label only in font size and weight; every other
                    // argument matches.
                    androidx.compose.material3.k.a("Connect", null, 0, TextUnitUtils.sp(18), FontWeights.SEMI_BOLD, 0, null, 0, 0, false, 0, 0, null, Button4, 199686, 131030);
                } else {
                    ((ComposerImpl) Button4).skipToGroupEnd();
                }

                return Unit.INSTANCE;
            case 3:
                LazyItemScope item = (LazyItemScope) obj;
                Composer composer2 = (Composer) obj2;
                int it5 = ((Number) obj3).intValue();

                Intrinsics.checkNotNullParameter(item, "$this$item");

                // Uses the same skip rule as the button labels; only the header text differs from
                // the default branch.
                if (((it5 & 17) != 16 || !((ComposerImpl) composer2).getSkipping())) {
                    SectionHeader.show("Recent languages", null, composer2, 6);
                } else {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                }

                return Unit.INSTANCE;
            // Reached for kind 4 and for any value not matched above.
            default:
                LazyItemScope item2 = (LazyItemScope) obj;
                Composer composer4 = (Composer) obj2;
                int it6 = ((Number) obj3).intValue();

                Intrinsics.checkNotNullParameter(item2, "$this$item");

                if (((it6 & 17) != 16 || !((ComposerImpl) composer4).getSkipping())) {
                    SectionHeader.show("Available languages", null, composer4, 6);
                } else {
                    ((ComposerImpl) composer4).skipToGroupEnd();
                }

                return Unit.INSTANCE;
        }
    }
}
