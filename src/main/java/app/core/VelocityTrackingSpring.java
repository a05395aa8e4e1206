/*
 * Drives a fling of a transition position with a critically damped spring, seeding its start
 * velocity from recent position samples. Samples sit in a 20-slot ring buffer of times and
 * positions held in a PaintState. startFling records the start position at the current animation
 * time and builds the spring from there. It then registers this object and a SpringEndListener and
 * passes calculateVelocity's estimate as the start velocity. onEnd only sets endRequested.
 */
package app.core;

import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class VelocityTrackingSpring extends TransitionListener {
    public DismissTask endListener;
    public final PaintState samples;
    public final SpringOwner owner;
    /**
     * Built by the first startFling; while it is non-null, later calls do nothing.
     */
    public SpringAnimation spring;
    public boolean endRequested;
    public boolean started;
    /**
     * Starts at -1; startFling uses it both as the recorded sample and as the spring's start
     * value.
     */
    public long startPosition;

    public VelocityTrackingSpring(SpringOwner scroller) {
        this.owner = scroller;
        this.startPosition = -1L;
        PaintState buffer = new PaintState(11);

        // ring buffer of 20 time/position samples
        long[] times = new long[20];
        buffer.first = times;
        buffer.second = new float[20];
        buffer.index = 0;
        // Long.MIN_VALUE marks an empty slot, and calculateVelocity stops walking back when it
        // meets one.
        Arrays.fill(times, Long.MIN_VALUE);
        this.samples = buffer;
    }

    @Override
    public final void onEnd(Transition transition) {
        this.endRequested = true;
    }

    public final void startFling() {
        if (this.spring == null) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            float position = (float) this.startPosition;
            PaintState buffer = this.samples;
            // The index advances before the write, so the first sample lands in slot 1 and index
            // always points at the newest sample.
            int newIndex = (buffer.index + 1) % 20;

            buffer.index = newIndex;
            ((long[]) buffer.first)[newIndex] = now;
            ((float[]) buffer.second)[newIndex] = position;
            Object shared = SpringAnimation.SHARED;
            ValueHolder valueHolder = new ValueHolder(4);
            valueHolder.value = 0.0f;
            this.spring = new SpringAnimation(valueHolder);

            SpringForce mForce = new SpringForce();

            // A damping ratio of 1 means critical damping, so the value settles without
            // oscillating.
            mForce.setDampingRatio(1.0f);
            mForce.setStiffness(200.0f);

            this.spring.force = mForce;
            this.spring.value = this.startPosition;
            this.spring.startValueIsSet = true;
            ArrayList arrayList = this.spring.updateListeners;

            // Adding a listener to a running spring throws; a listener already present is not
            // added twice.
            if (!this.spring.running) {
                if (arrayList.contains(this)) {
                } else {
                    arrayList.add(this);
                }
            } else {
                throw new UnsupportedOperationException("Error: Update listeners must be added before" + "the animation.");
            }
            this.spring.velocity = calculateVelocity();
            // The bounds run from -1 to totalDuration + 1; for example, a total of 300 allows
            // values from -1 to 301.
            this.spring.maxValue = this.owner.totalDuration + 1;
            this.spring.minValue = -1.0f;
            this.spring.minimumVisibleChange = 4.0f;
            SpringEndListener springEndListener = new SpringEndListener(this);
            ArrayList arrayList2 = this.spring.endListeners;

            if (!arrayList2.contains(springEndListener)) {
                arrayList2.add(springEndListener);
            }
        }
    }

    /**
     * Estimates velocity in position units per second from the ring buffer. It walks back from the
     * newest slot while slots are filled, neighbors are at most 40 ms apart and no sample is over
     * 100 ms older than the newest, up to 20 slots. Fewer than two usable samples give 0 and
     * exactly two give a plain slope; more use an energy-style accumulation.
     */
    final float calculateVelocity() {
        int numRingPositions;
        PaintState samples = this.samples;
        int index = samples.index;
        float f = 0.0f;
        // Index 0 holding MIN_VALUE means nothing has been recorded, since the first write goes to
        // slot 1.
        if (index != 0 || ((long[]) samples.first)[index] != Long.MIN_VALUE) {
            long newestTime = ((long[]) samples.first)[index];
            int samplingPeriods = 0;
            long previousTime = newestTime;
            do {
                long time = ((long[]) samples.first)[index];
                if (time == Long.MIN_VALUE || ((float) Math.abs(time - previousTime) > 40.0f) || ((float) (newestTime - time) > 100.0f)) {
                    break;
                }
                // Steps back one slot, wrapping from 0 to 19.
                if (index == 0) {
                    numRingPositions = 20;
                } else {
                    numRingPositions = index;
                }
                previousTime = time;
                index = numRingPositions - 1;
                samplingPeriods++;
            } while (samplingPeriods < 20);
            if (samplingPeriods >= 2) {
                // For example, samples at 100 ms and 116 ms with positions 50 and 58 give
                // (58-50)/16*1000 = 500 per second.
                if (samplingPeriods == 2) {
                    int sampleNewestIndex = samples.index;
                    int sampleNewestIndex2 = sampleNewestIndex;
                    if (sampleNewestIndex == 0) {
                        sampleNewestIndex2 = 20;
                    }
                    int sampleNewestIndex3 = sampleNewestIndex2 - 1;
                    float timeDiff = ((long[]) samples.first)[sampleNewestIndex] - ((long[]) samples.first)[sampleNewestIndex3];
                    // Equal times leave the result at 0 rather than dividing by zero.
                    if (timeDiff != 0.0f) {
                        f = ((((float[]) samples.second)[sampleNewestIndex] - ((float[]) samples.second)[sampleNewestIndex3]) / timeDiff) * 1000.0f;
                    }
                    return f;
                }
                int sampleNewestIndex = samples.index;
                // Oldest slot in use; for example, the newest at slot 2 with 4 samples gives
                // (2-4+1+20)%20 = 19.
                int sampleOldestIndex = ((sampleNewestIndex - samplingPeriods) + 1 + 20) % 20;
                // The loop stops one past the newest slot, so the newest sample is included.
                int sampleIndex = ((sampleNewestIndex + 1) + 20) % 20;

                int sampleIndex2 = (sampleOldestIndex + 1) % 20;
                float vel = 0.0f;
                long previousTime2 = ((long[]) samples.first)[sampleOldestIndex];
                float previousPos = ((float[]) samples.second)[sampleOldestIndex];
                while (sampleIndex2 != sampleIndex) {
                    long currentTime = ((long[]) samples.first)[sampleIndex2];
                    float timeDiff2 = (float) (currentTime - previousTime2);
                    // Samples with identical times are skipped, keeping the previous time and
                    // position as the baseline.
                    if (timeDiff2 != 0.0f) {
                        float previousPos2 = ((float[]) samples.second)[sampleIndex2];
                        double sign = Math.signum(vel);
                        // vel accumulates an energy-like quantity; taking the square root of twice
                        // its magnitude, with its sign, gives the speed it implies.
                        float previousLength = (float) (Math.sqrt(2.0f * Math.abs(vel)) * sign);
                        float accel = (previousPos2 - previousPos) / timeDiff2;
                        vel += (accel - previousLength) * Math.abs(accel);
                        // The first step's contribution is halved.
                        if (sampleIndex2 == (sampleOldestIndex + 1) % 20) {
                            vel *= 0.5f;
                        }
                        previousTime2 = currentTime;
                        previousPos = previousPos2;
                    }
                    sampleIndex2++;
                    sampleIndex2 %= 20;
                }
                double sign = Math.signum(vel);
                // Turns the accumulated value back into a speed and scales it from per millisecond
                // to per second.
                return ((float) (Math.sqrt(Math.abs(vel) * 2.0f) * sign)) * 1000.0f;
            }
            return 0.0f;
        }
        return 0.0f;
    }
}
