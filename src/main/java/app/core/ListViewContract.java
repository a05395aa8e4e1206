/*
 * View callbacks: mute toggle, message with optional app close, dismiss, reset.
 */
package app.core;

public interface ListViewContract extends BaseFlowProvider {

    void setMuted(boolean isMute);

    void showMessage(String message, boolean shouldCloseApp);

    void dismiss();

    void reset();
}
