package app.core;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Coroutine scopes (kotlinx.coroutines' CoroutineScope(context) and MainScope()) and Compose's
 * Spacer, under the names the program calls.
 */
public final class NavOptionsFactory {
    private NavOptionsFactory() {
    }

    /** CoroutineScope(context). */
    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /** MainScope(). */
    public static CoroutineScope createDefaultScope() {
        return CoroutineScopeKt.MainScope();
    }

    /** MainScope(). */
    public static CoroutineScope c() {
        return CoroutineScopeKt.MainScope();
    }

    /** Spacer(modifier). */
    public static void spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    /** Spacer(modifier). */
    public static void Spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
