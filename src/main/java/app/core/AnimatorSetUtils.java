/*
 * Null-checks an AnimatorSet and returns its total duration as the platform reports it.
 */
package app.core;

import android.animation.AnimatorSet;

import org.jetbrains.annotations.NotNull;

public final class AnimatorSetUtils {

    public static final AnimatorSetUtils INSTANCE = new AnimatorSetUtils();

    public final long totalDuration(@NotNull AnimatorSet animatorSet) {
        Checks.checkParameterNotNull(animatorSet, "animatorSet");
        return animatorSet.getTotalDuration();
    }
}
