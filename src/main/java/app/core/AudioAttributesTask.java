/*
 * Applies audio attributes to the host's player as a single task. createTasks submits an
 * attributes command to the player and registers it with the host under code 16. It returns a
 * one-element list holding the result that the host tracks.
 */
package app.core;

import androidx.media.AudioAttributesCompat;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class AudioAttributesTask extends SessionTaskBase {
    public final SessionHost controller;
    public final AudioAttributesCompat audioAttributes;

    public AudioAttributesTask(SessionHost host, ExecutorService executorService, AudioAttributesCompat attributes) {
        super(executorService, false);
        this.controller = host;
        this.audioAttributes = attributes;
    }

    @Override
    public final ArrayList createTasks() {
        ArrayList arrayList = new ArrayList();
        TaskResult result = new TaskResult();
        // Submit and track both run while holding the host's lock, so other code holding that lock
        // never sees the command submitted but not yet tracked.
        synchronized (this.controller.lock) {
            AttributesCommand command = new AttributesCommand(this.controller.player, this.audioAttributes);
            this.controller.player.submit(command);
            this.controller.track(16, result, command);
        }
        arrayList.add(result);
        return arrayList;
    }
}
