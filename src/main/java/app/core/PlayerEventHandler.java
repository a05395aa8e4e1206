/*
 * Delivers one player event, captured with its item and two integer arguments, to the player
 * behind a PlayerCallbackProxy. Kind 0 reports a video size, but only while the player is open and
 * the captured item is still current. Any other kind treats value as an info code with extra as
 * its argument. It updates playlist position, buffering state or pending tasks for that code, then
 * forwards mapped codes to player callbacks.
 */
package app.core;

import androidx.media2.common.MediaItem;
import androidx.media2.common.VideoSize;

public final class PlayerEventHandler implements PlayerCallbackAction {
  public final int kind;
  public final MediaItem mediaItem;
  public final int value;
  public final int extra;

  public PlayerEventHandler(
      PlayerWrapper queue, MediaItem mediaItem, int value, int extra, int kind) {
    this.kind = kind;
    this.mediaItem = mediaItem;
    this.value = value;
    this.extra = extra;
  }

  @Override
  public final void onPlayerEvent(PlayerCallbackProxy callback) {
    switch (kind) {
      case 0:
        {
          final MediaPlayerCore player = callback.player;
          MediaItem currentItem;
          lookup:
          {
            // The lock covers only the closed-flag read; the current-item query afterwards runs on
            // the player thread without it.
            synchronized (player.stateLock) {
              if (player.closed) {
                currentItem = null;
                break lookup;
              }
            }
            final PlayerWrapper wrapper = player.playerWrapper;
            wrapper.getClass();
            currentItem = (MediaItem) wrapper.runOnPlayerThread(new PlayerQuery(wrapper, 6));
          }
          // Only report the size for the item that is still current.
          if (currentItem != null && currentItem == mediaItem) {
            // value and extra become the width and height of the reported size.
            final VideoSize videoSize = new VideoSize(value, extra);
            player.notifySessionCallbacks(new TaggedRunnable(19, callback, videoSize, false));
          }
          return;
        }
      default:
        {
          callback.getClass();
          int changed = 1;
          handled:
          {
            // Codes are tested in the order 2, 6, 100, then 704, 701, 702. Code 704 changes
            // buffering only when extra is at least 100, so 704 with extra 99 leaves the state as
            // it is.
            if (value != 2) {
              if (value != 6) {
                if (value != 100) {
                  if (value == 704) {
                    if (extra >= 100) {
                      callback.player.setBufferingState(mediaItem, 3);
                    }
                  } else if (value == 701) {
                    callback.player.setBufferingState(mediaItem, 2);
                  } else if (value == 702) {
                    callback.player.setBufferingState(mediaItem, 1);
                  }
                } else {
                  callback.player.setBufferingState(mediaItem, 1);
                }
              } else {
                MediaPlayerCore player;
                MediaItem nextItem;
                // For code 6, a next item schedules a PendingPlayerTask unless the player has
                // closed; with no next item the player is set to state 1 and session callbacks are
                // notified.
                synchronized (callback.player.playlistLock) {
                  final MediaPlayerCore current = callback.player;
                  current.currentIndex = current.playlist.indexOf(mediaItem);
                  player = callback.player;
                  nextItem = player.nextItem;
                }
                if (nextItem != null) {
                  synchronized (player.stateLock) {
                    if (player.closed) {
                      MediaPlayerCore.reportClosed();
                      // Leaving the handled block still runs the info-code mapping below.
                      break handled;
                    }
                  }
                  player.addPendingTask(new PendingPlayerTask(player, player.taskContext));
                } else {
                  player.setState(1);
                  callback.player.notifySessionCallbacks(new PlayerNotification(callback));
                }
              }
            } else {
              MediaItem nextItem;
              // For code 2, an item that is already current produces no notification. Otherwise
              // the index and next item are refreshed under the lock, and the notification and any
              // next-item task follow after it is released.
              synchronized (callback.player.playlistLock) {
                final MediaPlayerCore player = callback.player;
                if (player.currentItem == mediaItem) {
                  changed = 0;
                  nextItem = null;
                } else {
                  player.currentIndex = player.playlist.indexOf(mediaItem);
                  callback.player.refreshNextItem();
                  nextItem = callback.player.nextItem;
                }
              }
              if (changed != 0) {
                callback.player.notifySessionCallbacks(new PlayerNotification(callback, mediaItem));
                if (nextItem != null) {
                  final NextItemTask task =
                      new NextItemTask(callback, callback.player.taskContext, nextItem);
                  callback.player.addPendingTask(task);
                }
              }
            }
          }
          // Runs for every code, handled above or not; only codes present in infoCodes reach
          // player callbacks, carrying the mapped code and the original extra.
          final CodeMap infoCodes = MediaPlayerCore.infoCodes;
          if (infoCodes.containsKey(value)) {
            final int mappedCode = (Integer) infoCodes.get(value);
            callback.player.notifyPlayerCallbacks(
                new PlayerNotification(callback, mediaItem, mappedCode, extra));
          }
          return;
        }
    }
  }
}
