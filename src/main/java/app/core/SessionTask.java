/*
 * Runs session actions for one of two connection managers, with mode selecting which. In mode 1
 * the session is a SpeakerService, and sendHello sends its configured hello payload through its
 * client. In mode 0 the session is an InterpreterConnectionManager, and startPendingSession emits
 * CONNECT. Other modes, and each method called under the other mode, do nothing.
 */
package app.core;

import com.lorvotix.seltarix.main.roles.interpreter.service.InterpreterConnectionManager;
import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerService;
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager;

public final class SessionTask extends BaseTask {
  public final BasePublishableConnectionManager session;
    public final int mode;
    public SessionTask(BasePublishableConnectionManager sm, int mode) {
        super();
        session = sm;
        this.mode = mode;
    }

    @Override
    public void sendHello() {
        switch (mode) {
            case 1: {
                // The cast throws ClassCastException if a mode-1 task holds a session of another
                // type.
                SpeakerService svc = (SpeakerService) session;
                svc.client.send(svc.config.getHelloPayload());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void startPendingSession() {
        switch (mode) {
            case 0: {
                InterpreterConnectionManager im = (InterpreterConnectionManager) session;
                // CONNECT is emitted only while connected is false.
                if(!im.connected) im.emit(ConnectionEvent.CONNECT);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMessage(String msg) {
        int current = mode;
    }

    private void clearPending() {
    }

    private void logMessage(String text) {
    }
}
