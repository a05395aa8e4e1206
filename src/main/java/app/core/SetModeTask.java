/*
 * Player command that, when executed, applies ByteRange.MAX_START to the controller's player
 * state. It posts it to the internal handler only if the range changed, then seeks the player to
 * the stored position in its current window.
 */
package app.core;

public final class SetModeTask extends PlayerCommand {
    public final ModeHolder owner;
    public final long position;


    public SetModeTask(ModeHolder owner, long j) {
        super(owner, 14, true);

        this.owner = owner;
        this.position = j;
    }

    @Override
    public final void execute() {
        ModeHolder modeHolder = this.owner;
        ModeController modeController = (ModeController) modeHolder.target;
        long j = this.position;

        PlayerImpl mediaSource = modeController.player;
        StateKey uri = ModeDefaults.DEFAULT_KEY;

        ByteRange set = ByteRange.MAX_START;
        // Runs before any player state is read or changed.
        mediaSource.verifyApplicationThread();

        PlayerState exoPlayerImplInternal = mediaSource.player;
        if (set == null) {
            exoPlayerImplInternal.getClass();
            set = ByteRange.EMPTY;
        }

        // Comparing first avoids posting a message when the range is already current.
        if (!exoPlayerImplInternal.currentRange.equals(set)) {
            exoPlayerImplInternal.currentRange = set;
            exoPlayerImplInternal.internalPlayer.handlerWrapper.handler.obtainMessage(5, set).sendToTarget();
        }

        PlayerImpl seekingPlayer = modeController.player;
        // Keeps the current window and moves only the position within it.
        seekingPlayer.seekTo(seekingPlayer.getCurrentWindowIndex(), j);
    }
}
