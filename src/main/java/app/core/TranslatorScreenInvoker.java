/*
 * Function2 that replays a call to TranslatorScreenKt.languageSelectionBar with every argument
 * captured at construction, taking only the composer from its first parameter. The constructor's
 * parameter order mirrors the call order. Adding or reordering a parameter therefore means
 * changing the constructor, the fields and the call together.
 */
package app.core;

import com.lorvotix.seltarix.main.roles.translator.TranslatorScreenKt;

public final class TranslatorScreenInvoker implements Function2 {
    public final Action action1;
    public final Action action2;
    public final Action action3;
    public final UiModifier modifier;
    public final boolean flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10;
    public final long duration1;
    public final long duration2;
    public final int flags;
    public final String text;

    public TranslatorScreenInvoker(
             String text,
             boolean flag1, boolean flag2, boolean flag3,
             Action action1, UiModifier modifier,
             boolean flag4, boolean flag5,
             long duration1, long duration2,
             Action action2,
             boolean flag6, boolean flag7, boolean flag8, Action action3,
             boolean flag9, boolean flag10,
             int flags) {
        this.text = text;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.action1 = action1;
        this.modifier = modifier;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.duration1 = duration1;
        this.duration2 = duration2;
        this.action2 = action2;
        this.flag6 = flag6;
        this.flag7 = flag7;
        this.flag8 = flag8;
        this.action3 = action3;
        this.flag9 = flag9;
        this.flag10 = flag10;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        ((Integer) obj2).getClass();
        // The lowest bit is forced on before updateChangedFlags, so flags 6 becomes 7. The result
        // is passed as the final argument.
        int changedParamsBits = PermissionHelper.updateChangedFlags(flags | 1);
        TranslatorScreenKt.languageSelectionBar(
                text,
                flag1, flag2, flag3,
                action1, modifier,
                flag4, flag5,
                duration1, duration2, action2,
                flag6, flag7, flag8, action3,
                flag9, flag10, composer,
                changedParamsBits);
        // Returns Unit.INSTANCE whatever the inner call did.
        return Unit.INSTANCE;
    }
}
