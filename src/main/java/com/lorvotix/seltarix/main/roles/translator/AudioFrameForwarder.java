/*
 * Trims each captured audio chunk to its filled length and hands the bytes to the conversational
 * chunk router built in TranslatorActionDispatcher.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.ByteChunkListener;
import core.UnaryAction;

import java.util.Arrays;

public final class AudioFrameForwarder implements ByteChunkListener {
    public final UnaryAction handler;

    public AudioFrameForwarder(UnaryAction handler) {
        this.handler = handler;
    }

    @Override
    public final void onChunk(int i, byte[] bArr) {
        // Forward only the filled part of the buffer
        if (i != bArr.length) {
            // Example: i = 640 on a 960-byte buffer passes a new 640-byte copy.
            bArr = Arrays.copyOf(bArr, i);
        }
        ((ServiceTranslator$connect$1$1$8) this.handler).invoke(bArr);
    }
}
