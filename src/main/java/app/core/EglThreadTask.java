/*
 * Runnable that hands an EglThread to one of two static EglThread calls: mode 0 selects
 * EglThread.b, and every other mode selects EglThread.c.
 */
package app.core;

import com.solvidor.webrtc.EglThread;

public final class EglThreadTask implements Runnable {
    public final EglThread thread;
    public final int mode;

    public EglThreadTask(EglThread eglThread, int mode) {
        this.mode = mode;
        this.thread = eglThread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        EglThread thread = this.thread;
        switch (mode) {
            case 0:
                EglThread.b(thread);
                break;
            default:
                EglThread.c(thread);
                break;
        }
    }
}
