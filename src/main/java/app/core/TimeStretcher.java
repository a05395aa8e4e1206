/*
 * Turns interleaved 16-bit frames buffered in input into output in two stages each time process
 * runs. First, unless speed/pitch is within 1e-5 of 1, it finds a pitch period at each position.
 * It then either cross-fades two periods into one to shorten the audio or inserts an extra
 * cross-faded period to lengthen it, with skipRemaining carrying plain copies owed between edits.
 * Frames that cannot yet be consumed stay at the front of input for the next call. Second, when
 * rateRatio times pitch is not 1, the frames this call added to output are linearly resampled, and
 * resamplePos, resampleSrc and the last frame in resampled carry the phase across calls.
 */
package app.core;

import java.util.Arrays;

/**
 * Time-stretcher that changes speed by repeating or skipping pitch periods and changes pitch by
 * resampling the result.
 */
public final class TimeStretcher {

    public final int sampleRate;
    public final int channels;
    public final float speed;
    public final float pitch;
    public final float rateRatio;
    public final int minPeriod;
    public final int maxPeriod;
    public final int windowSize;
    public final short[] envelope;
    public short[] input;
    public short[] output;
    public short[] resampled;
    public int inputCount;
    public int outputCount;
    public int resampledCount;
    /**
     * Frames still owed as a straight copy from input to output before the next period search.
     */
    public int skipRemaining;
    /**
     * Period and slopeRatio of the previous search, used to decide whether the old period is
     * reused.
     */
    public int lastPeriod;
    public int lastSlope;
    /**
     * Set by findPeriod, using integer division: slopeRatio is the average difference per frame at
     * the best period, and energyRatio is the same at the worst period.
     */
    public int slopeRatio;
    public int energyRatio;
    /**
     * Resampling phase: resamplePos counts input frames and resampleSrc counts output frames
     * within the current cycle. Both return to zero after resampleInRate input frames.
     */
    public int resamplePos;
    public int resampleSrc;

    public TimeStretcher(int sampleRate, int channels, int sampleRateWeDesire, float speed, float pitch) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.speed = speed;
        this.pitch = pitch;
        // sampleRate over the desired rate, e.g. 48000 to 44100 gives about 1.088; it is
        // multiplied by pitch to form the resampling shift.
        this.rateRatio = (float) sampleRate / sampleRateWeDesire;
        // Pitch search range in frames, from 1/400 s to 1/65 s: 120 to 738 frames at 48000 Hz.
        this.minPeriod = sampleRate / 400;
        this.maxPeriod = sampleRate / 65;
        // Twice the longest period, so the last lag compared in findPeriod still fits in one
        // window; process edits only when at least this many frames are buffered.
        this.windowSize = maxPeriod * 2;
        this.envelope = new short[windowSize];
        // Buffers start at one window of interleaved frames; process grows output and resampled
        // through ensureCapacity as it writes.
        this.input = new short[windowSize * channels];
        this.output = new short[windowSize * channels];
        this.resampled = new short[windowSize * channels];
    }

    /**
     * Linear fade per channel over numSamples frames, with offsets given in frames. Frame i weighs
     * A by (n-i)/n and B by i/n, e.g. n=4, i=1 gives (3A+B)/4. With numSamples 0 nothing is
     * written.
     */
    public static void crossfade(int numSamples, int numChannels, short[] output, int outputOffset,
                          short[] inA, int offsetA, short[] inB, int offsetB) {
        for (int ch = 0; ch < numChannels; ch++) {
            int outIdx = outputOffset * numChannels + ch;
            int idxB = offsetB * numChannels + ch;
            int idxA = offsetA * numChannels + ch;
            for (int i = 0; i < numSamples; i++) {
                output[outIdx] = (short) ((inA[idxA] * (numSamples - i) + inB[idxB] * i) / numSamples);
                outIdx += numChannels;
                idxA += numChannels;
                idxB += numChannels;
            }
        }
    }

    public final void appendFrames(short[] source, int frameOffset, int numFrames) {
        output = ensureCapacity(output, outputCount, numFrames);
        System.arraycopy(source, frameOffset * channels, output, outputCount * channels, numFrames * channels);
        outputCount += numFrames;
    }

    /**
     * Each entry averages segmentLength consecutive frames over all channels, filling
     * windowSize/segmentLength entries starting at posInFrames. A segment length of 1 gives a
     * per-frame channel average.
     */
    public final void buildEnvelope(short[] sourceData, int posInFrames, int segmentLength) {
        int count = windowSize / segmentLength;
        int local = segmentLength * channels;
        int k = posInFrames * channels;
        for (int i = 0; i < count; i++) {
            int sum = 0;
            for (int j = 0; j < local; j++) {
                sum += sourceData[(i * local + k) + j];
            }
            int sum2 = sum / local;
            envelope[i] = (short) sum2;
        }
    }

    /**
     * Capacity counts frames (length/channels). When too small, the array is copied to 1.5 times
     * its frame capacity plus the extra, e.g. 1476 frames needing 100 more become 2314. Callers
     * must keep the returned array.
     */
    public final short[] ensureCapacity(short[] currentBuffer, int currentCount, int extra) {
        int currentMax = currentBuffer.length / channels;
        if (currentCount + extra <= currentMax) {
            return currentBuffer;
        }
        return Arrays.copyOf(currentBuffer, (((currentMax * 3) / 2) + extra) * channels);
    }

    // Picks the period with the smallest average difference between neighbouring windows and
    // records the smallest and largest average differences.
    public final int findPeriod(short[] data, int startFrame, int min, int max) {
        int samples = startFrame * channels;
        // Starting with bestPeriod 0 makes the first period always win, and starting the worst
        // case at 0/255 lets any non-zero difference replace it.
        int diff = 1;
        int min2 = 255;
        int bestPeriod = 0;
        int worstDiff = 0;
        for (int period = min; period <= max; period++) {
            int totalDiff = 0;
            for (int t = 0; t < period; t++) {
                totalDiff += Math.abs(data[samples + t] - data[samples + period + t]);
            }
            // Averages are compared by cross-multiplying: a best of 250/80 against a candidate of
            // 300/100 tests 300*80=24000 < 250*100=25000, so period 100 wins.
            if ((totalDiff * bestPeriod) < (diff * period)) {
                diff = totalDiff;
                bestPeriod = period;
            }
            if ((totalDiff * min2) > (worstDiff * period)) {
                worstDiff = totalDiff;
                min2 = period;
            }
        }
        slopeRatio = diff / bestPeriod;
        energyRatio = worstDiff / min2;
        return bestPeriod;
    }

    /**
     * Stretches the buffered input to the target speed, then resamples the new output for the pitch change.
     */
    public final void process() {
        int oldFrames = this.outputCount;
        // Stretch factor and resampling shift: speed 1, pitch 2 and rateRatio 1 give factor 0.5
        // (audio twice as long) and shift 2 (half as many frames). The length is kept and the
        // frequencies double.
        float factor = this.speed / this.pitch;
        float extraShift = this.rateRatio * this.pitch;

        if (factor > 1.00001d || factor < 0.99999d) {
            int totalInput = this.inputCount;
            int windowFrames = this.windowSize;
            // With less than one window buffered, nothing is consumed and input waits for the next
            // call.
            if (totalInput >= windowFrames) {
                int position = 0;
                do {
                    int detectedPeriod;
                    int pending = this.skipRemaining;
                    if (pending > 0) {
                        // Owed frames are copied at most one window at a time, so the loop
                        // condition is checked between chunks.
                        int framesToCopy = Math.min(windowFrames, pending);
                        this.appendFrames(this.input, position, framesToCopy);
                        this.skipRemaining -= framesToCopy;
                        position += framesToCopy;
                    } else {
                        short[] inData = this.input;
                        // The coarse search runs near 4 kHz: 48000 Hz gives a factor of 12, while
                        // rates up to 4000 Hz use 1.
                        int downFactor = this.sampleRate > 4000 ? this.sampleRate / 4000 : 1;
                        int max = this.maxPeriod;
                        int min = this.minPeriod;
                        int bestPeriod;
                        int lagMax;
                        int lagMin;
                        // Mono audio at 4000 Hz or below is searched directly; otherwise the
                        // coarse search runs on the averaged envelope.
                        if (this.channels != 1 || downFactor != 1) {
                            buildEnvelope(inData, position, downFactor);
                            lagMin = min / downFactor;
                            lagMax = max / downFactor;
                            bestPeriod = findPeriod(this.envelope, 0, lagMin, lagMax);
                            if (downFactor != 1) {
                                // Refines at full resolution within four coarse steps on either
                                // side, clamped to the search range; a coarse 20 at factor 12
                                // searches 192 to 288.
                                int a = bestPeriod * downFactor - downFactor * 4;
                                int b = (downFactor * 4) + (bestPeriod * downFactor);
                                if (a < min) {
                                    a = min;
                                }
                                if (b > max) {
                                    b = max;
                                }
                                // Mono audio refines on the raw samples; with several channels,
                                // the samples are first averaged per frame.
                                if (this.channels == 1) {
                                    bestPeriod = findPeriod(inData, position, a, b);
                                } else {
                                    buildEnvelope(inData, position, 1);
                                    bestPeriod = findPeriod(this.envelope, 0, a, b);
                                }
                            }
                        } else {
                            bestPeriod = findPeriod(inData, position, min, max);
                        }
                        detectedPeriod = bestPeriod;

                        // Falls back to the previous period when the new match is weak.
                        if (this.slopeRatio != 0 && this.lastPeriod != 0 && this.energyRatio <= this.slopeRatio * 3 && this.slopeRatio * 2 > this.lastSlope * 3) {
                            bestPeriod = this.lastPeriod;
                        }
                        // lastPeriod stores the new detection even when the old period was reused.
                        this.lastSlope = this.slopeRatio;
                        this.lastPeriod = detectedPeriod;

                        int frameCount;
                        int framesInput;
                        // Speed-up: frames written over frames read equals 1/factor. Factor 3 with
                        // period 100 writes 50 frames from 150 read. Factor 1.5 fades 100 frames
                        // from 200 and owes 100 plain copies, giving 200 out of 300.
                        if (factor > 1.0d) {
                            if (factor >= 2.0f) {
                                frameCount = (int) (bestPeriod / (factor - 1.0f));
                            } else {
                                this.skipRemaining = (int) (((2.0f - factor) * bestPeriod) / (factor - 1.0f));
                                frameCount = bestPeriod;
                            }
                            this.output = this.ensureCapacity(this.output, this.outputCount, frameCount);
                            // Fading from position into the frames one period later, then skipping
                            // both, joins frame position-1 at the start and the next unread frame
                            // at the end.
                            crossfade(frameCount, this.channels, this.output, this.outputCount, this.input, position, this.input, position + bestPeriod);
                            this.outputCount += frameCount;
                            framesInput = bestPeriod + frameCount;
                            position += framesInput;
                        } else {
                            // Slow-down: frames read over frames written equals factor. Factor
                            // 0.25 with period 120 writes 160 frames for 40 read. Factor 0.75 with
                            // period 100 adds 200 owed copies, giving 400 out for 300 read.
                            if (factor < 0.5f) {
                                frameCount = (int) ((factor * bestPeriod) / (1.0f - factor));
                            } else {
                                this.skipRemaining = (int) (((2.0f * factor - 1.0f) * bestPeriod) / (1.0f - factor));
                                frameCount = bestPeriod;
                            }
                            this.output = this.ensureCapacity(this.output, this.outputCount, frameCount + bestPeriod);
                            System.arraycopy(this.input, position * this.channels, this.output, this.outputCount * this.channels, bestPeriod * this.channels);
                            // The inserted fade begins at the frame after the copied period and
                            // ends at the frame before the next step's start, so both joins stay
                            // continuous.
                            crossfade(frameCount, this.channels, this.output, this.outputCount + bestPeriod, this.input, position + bestPeriod, this.input, position);
                            this.outputCount += frameCount + bestPeriod;
                            position += frameCount;
                        }
                    }
                } while (position + windowFrames <= this.inputCount);
                // Moves the unread tail to the front of input so the next call continues from it.
                int keepFrames = this.inputCount - position;
                System.arraycopy(this.input, position * this.channels, this.input, 0, keepFrames * this.channels);
                this.inputCount = keepFrames;
            }
        } else {
            // The factor counts as 1, so all buffered input goes to output unchanged and input is
            // emptied.
            this.appendFrames(this.input, 0, this.inputCount);
            this.inputCount = 0;
        }

        // Runs only when a pitch or rate shift remains and this call added output.
        if (extraShift != 1.0f && this.outputCount != oldFrames) {

            // Output/input rate pair in the ratio 1/extraShift: 48000 Hz with shift 2 gives 24000
            // and 48000.
            int resampleOutRate = (int) (this.sampleRate / extraShift);

            int resampleInRate = this.sampleRate;

            // Halving keeps both rates at or below 16384, so products such as
            // resamplePos*resampleOutRate (under 2^28) and weight times a sample stay within int
            // range. For example, 24000/48000 becomes 6000/12000.
            while (resampleOutRate > 16384 || resampleInRate > 16384) {
                resampleOutRate /= 2;
                resampleInRate /= 2;
            }

            int addedFrames = this.outputCount - oldFrames;
            this.resampled = this.ensureCapacity(this.resampled, this.resampledCount, addedFrames);
            // Only this call's new frames move to resampled, after any frame kept from the last
            // call. Output is cut back to oldFrames so the interpolated frames replace them.
            System.arraycopy(this.output, oldFrames * this.channels, this.resampled, this.resampledCount * this.channels, addedFrames * this.channels);
            this.outputCount = oldFrames;
            this.resampledCount += addedFrames;

            int srcPos = 0;
            int resampledFrames;
            int targetDstLimit;
            while (true) {
                resampledFrames = this.resampledCount;
                targetDstLimit = resampledFrames - 1;
                // srcPos stops one short of the last frame because each step also reads that
                // frame's right neighbour.
                if (srcPos >= targetDstLimit) {
                    break;
                }
                int nextPos;
                int srcCount;
                while (true) {
                    nextPos = this.resamplePos + 1;
                    srcCount = this.resampleSrc;
                    // Emits output while the next output time, resampleSrc*resampleInRate, comes
                    // before the next input time, (resamplePos+1)*resampleOutRate.
                    if (nextPos * resampleOutRate <= srcCount * resampleInRate) {
                        break;
                    }
                    this.output = this.ensureCapacity(this.output, this.outputCount, 1);
                    // Linear interpolation between two neighbouring input frames.
                    for (int ch = 0; ch < this.channels; ch++) {
                        int dst = this.outputCount * this.channels + ch;
                        int src = srcPos * this.channels + ch;
                        short left = this.resampled[src];
                        short right = this.resampled[src + this.channels];
                        int srcTime = this.resampleSrc * resampleInRate;
                        int prevPos = this.resamplePos;
                        int nextTime = (prevPos + 1) * resampleOutRate;
                        // The weight on left falls from width to 0 across the gap. With out:in
                        // rates of 3:2, the second output lies at time 2 between inputs at 0 and
                        // 3, so the sample is (left + 2*right)/3.
                        int weight = nextTime - srcTime;
                        int width = nextTime - prevPos * resampleOutRate;
                        this.output[dst] = (short) (((width - weight) * right + left * weight) / width);
                    }
                    this.resampleSrc++;
                    this.outputCount++;
                }
                this.resamplePos = nextPos;
                if (nextPos == resampleInRate) {
                    this.resamplePos = 0;
                    // After resampleInRate input frames, exactly resampleOutRate outputs should
                    // exist; this is checked before both counters restart, which keeps the
                    // products small.
                    StateChecks.check(srcCount == resampleOutRate);
                    this.resampleSrc = 0;
                }
                srcPos++;
            }
            // With only one frame buffered nothing was consumed, so there is nothing to shift.
            if (targetDstLimit == 0) {
                return;
            }
            short[] tempSrc = this.resampled;
            // The remaining last frame becomes the left neighbour for the next call's first
            // interpolation.
            System.arraycopy(tempSrc, targetDstLimit * this.channels, tempSrc, 0, (resampledFrames - targetDstLimit) * this.channels);
            this.resampledCount -= targetDstLimit;
        }
    }
}
