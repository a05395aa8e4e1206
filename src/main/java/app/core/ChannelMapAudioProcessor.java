/*
 * Reorders, drops or duplicates the channels of two-byte PCM audio. A caller sets
 * pendingChannelMap, and configure checks it and promotes it to activeChannelMap. queueInput then
 * writes, for each input frame, the samples of the mapped channels in map order. isActive is true
 * only when the map changes the audio, and reset clears both maps.
 */
package app.core;

import androidx.media2.exoplayer.external.audio.AudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ChannelMapAudioProcessor extends AudioProcessorBase {
    public boolean outputChanged;
    public int[] pendingChannelMap;
    public int[] activeChannelMap;

    @Override
    public final boolean isActive() {
        return this.outputChanged;
    }

    @Override
    public final void queueInput(ByteBuffer input) {
        int[] channelMap = this.activeChannelMap;
        // fails fast when no channel map is active
        channelMap.getClass();
        int position = input.position();
        int limit = input.limit();
        int length = channelMap.length;
        // Frames times output channels times two bytes: 8 bytes of stereo input with map [1] hold
        // 2 frames and give 4 output bytes.
        int outputSize = ((limit - position) / (this.channelCount * 2)) * length * 2;
        ByteBuffer output = replaceOutputBuffer(outputSize);
        while (position < limit) {
            for (int channel : channelMap) {
                // Reads at an absolute index, so the input position does not move until the loop
                // ends.
                output.putShort(input.getShort((channel * 2) + position));
            }
            position += this.channelCount * 2;
        }
        ((Buffer) input).position(limit);
        ((Buffer) output).flip();
    }

    @Override
    public final int getOutputChannelCount() {
        int[] channelMap = this.activeChannelMap;
        // With no active map the audio passes through with its input channel count.
        return channelMap == null ? this.channelCount : channelMap.length;
    }

    @Override
    public final boolean configure(int sampleRate, int inputChannelCount, int encoding) throws AudioProcessor.UnhandledFormatException {
        // Compared before promotion, so a new map counts as a change even when the input format is
        // the same.
        boolean changed = !Arrays.equals(this.pendingChannelMap, this.activeChannelMap);
        int[] channelMap = this.pendingChannelMap;
        this.activeChannelMap = channelMap;
        if (channelMap == null) {
            this.outputChanged = false;
            return changed;
        }
        // Only encoding 2 is accepted, matching the two-byte samples that queueInput reads.
        if (encoding != 2) {
            throw new AudioProcessor.UnhandledFormatException(sampleRate, inputChannelCount, encoding);
        }
        if (!changed && !setInputFormat(sampleRate, inputChannelCount, encoding)) {
            return false;
        }
        // Active only if the channel count or order differs: map [0,1] on stereo leaves it false,
        // while [1,0] makes it true.
        this.outputChanged = inputChannelCount != channelMap.length;
        int index = 0;
        while (index < channelMap.length) {
            int channel = channelMap[index];
            if (channel >= inputChannelCount) {
                throw new AudioProcessor.UnhandledFormatException(sampleRate, inputChannelCount, encoding);
            }
            this.outputChanged = (channel != index) | this.outputChanged;
            index++;
        }
        return true;
    }

    @Override // app.core.AudioProcessorBase
    public final void reset() {
        this.activeChannelMap = null;
        this.pendingChannelMap = null;
        this.outputChanged = false;
    }
}
