/*
 * Builds a spec from an animator resource or from a list of ObjectAnimators, keeping two
 * SourceHandle collections keyed by each animator's property name: one for its property values and
 * one for its timing. loadFromResource inflates the resource, unwraps an AnimatorSet into its
 * child animators and passes them to fromAnimators, so both ways in share one conversion path.
 * Equality and hashing look only at the timings.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.ArrayList;

public final class AnimatorSpec {

    public final SourceHandle propertyValues = new SourceHandle(0);

    public final SourceHandle timings = new SourceHandle(0);

    /**
     * Returns null when inflation yields null or throws anything; the warning shows the id in hex,
     * so an id of 255 is logged as #0xff.
     */
    public static AnimatorSpec loadFromResource(Context context, int id) {
        try {
            Animator buttonAnimator = AnimatorInflater.loadAnimator(context, id);
            // Only the set's direct children are passed on, so a nested AnimatorSet reaches
            // fromAnimators as a non-ObjectAnimator, throws there, and is turned into a logged
            // null by the catch below.
            if (buttonAnimator instanceof AnimatorSet) {
                ArrayList<Animator> childAnimations = ((AnimatorSet) buttonAnimator).getChildAnimations();
                return fromAnimators(childAnimations);
            } else if (buttonAnimator != null) {
                ArrayList<Animator> animatorList = new ArrayList<>();
                animatorList.add(buttonAnimator);
                return fromAnimators(animatorList);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogInstrumentation.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    /**
     * Every element must be an ObjectAnimator or an IllegalArgumentException is thrown; elements
     * are processed in list order.
     */
    public static AnimatorSpec fromAnimators(ArrayList<Animator> animators) {
        AnimatorSpec motionSpec = new AnimatorSpec();
        for (int i = 0, count = animators.size(); i < count; i++) {
            Animator animator = animators.get(i);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
            ObjectAnimator objectAnimator = ((ObjectAnimator) animator);
            motionSpec.propertyValues.put(
                    objectAnimator.getPropertyName(), objectAnimator.getValues());
            // repeatCount and repeatMode get default values first and are then replaced by the
            // animator's own values further down.
            AnimationTiming timing = new AnimationTiming();
            timing.repeatCount = 0;
            timing.repeatMode = 1;
            timing.delay = objectAnimator.getStartDelay();
            timing.duration = objectAnimator.getDuration();
            timing.interpolator = objectAnimator.getInterpolator();
            timing.repeatCount = objectAnimator.getRepeatCount();
            timing.repeatMode = objectAnimator.getRepeatMode();
            motionSpec.timings.put(
                    objectAnimator.getPropertyName(),
                    timing);
        }
        return motionSpec;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnimatorSpec)) {
            return false;
        }

        AnimatorSpec that = (AnimatorSpec) o;

        // Property values are not compared, so two specs with equal timings but different values
        // count as equal; hashCode matches this by hashing timings alone.
        return timings.equals(that.timings);
    }

    @Override
    public final int hashCode() {
        return timings.hashCode();
    }

    @Override
    public final String toString() {
        // The identity hash in hex tells instances apart in logs even when their timings are
        // equal.
        return "\n"
                + getClass().getName()
                + '{'
                + Integer.toHexString(System.identityHashCode(this))
                + " timings: "
                + timings
                + "}\n";
    }
}
