/*
 * Keeps two parallel lists in step: the playlist of media sources handed to the player, and the
 * deque of PlaylistItem wrappers whose first entry is the current item. setMediaItems turns each
 * MediaItem into a progressive source, clipped when a start or end is set, and replaces everything
 * after the current entry. clearPlaylist drops the entries before the player's current window.
 * File items share one counted FileDescriptorRef per descriptor, which setMediaItems takes and
 * releaseItem gives back. Every change to the playlist is made while holding the playlist's
 * monitor.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.media2.common.CallbackMediaItem;
import androidx.media2.common.FileMediaItem;
import androidx.media2.common.MediaItem;
import androidx.media2.common.UriMediaItem;

import java.io.FileDescriptor;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An internal class for managing the state of playlist and media items.
 */
public final class PlaylistController {

    /**
     * The first loop rejects any null element with notifyError(null, 1) before anything is
     * changed, so both lists stay as they were.
     */
    public final void setMediaItems(List items) {
        int playlistSize = playlist.getSize();
        for (Object element : items) {
            if (element == null) {
                dataSourceFactory.notifyError(null, 1);
                return;
            }
        }
        // Example: with four queued items, playlist entries 1 to 3 are removed and the three
        // matching deque entries are collected here, last first, while the current item at index 0
        // stays.
        ArrayList removedItems = new ArrayList(playlistSize > 1 ? playlistSize - 1 : 0);
        if (playlistSize > 1) {
            synchronized (playlist) {
                playlist.removeRange(1, playlistSize);
            }
            // Everything after the current item is replaced; released once the new items are queued.
            while (pendingItems.size() > 1) {
                removedItems.add((PlaylistItem) pendingItems.removeLast());
            }
        }
        ArrayList sourceList = new ArrayList(items.size());
        for (Object element : items) {
            MediaItem mediaItem = (MediaItem) element;
            if ((mediaItem) == null) {
                dataSourceFactory.notifyError(null, 1);
                return;
            }
            DataSourceFactory anyDataSource = this.dataSourceFactory2;
            boolean isFileItem = mediaItem instanceof FileMediaItem;
            if (isFileItem) {
                FileMediaItem fileItem = (FileMediaItem)mediaItem;
                fileItem.e();
                FileDescriptor fd = fileItem.e.getFileDescriptor();
                long offset = fileItem.f;
                long sourceLength = fileItem.g;
                // Descriptors are reference-counted: the first item on a descriptor creates its
                // FileDescriptorRef, each further item adds one to the count, and all items on one
                // descriptor share the ref's tag.
                HashMap refs = fileDescriptorRefs.refs;
                if (!refs.containsKey(fd)) {
                    refs.put(fd, new FileDescriptorRef());
                }
                FileDescriptorRef ref = (FileDescriptorRef) refs.get(fd);
                ((FileDescriptorRef) ref).count = ((FileDescriptorRef) ref).count + 1;
                // A file item's data source is built from the descriptor, offset and length read
                // off the item, and it replaces the default one.
                anyDataSource = new EngagementTimer(fd, offset, sourceLength, ref.tag);
            }
            LoadErrorPolicy loadErrorPolicy = PlayerDefaults.loadErrorPolicy;
            boolean isUriItem = mediaItem instanceof UriMediaItem;
            if (isUriItem) {
                int sdkInt = Util.SDK_INT;
                throw new NullPointerException();
            }

            ProgressiveMediaSource progressiveSource;
            if (isFileItem) {
                ExtractorFactory factory = new ExtractorFactory(11);
                Uri uri = Uri.EMPTY;
                LoadErrorPolicy errorPolicy = loadErrorPolicy;
                // When there is no shared default policy, each item gets its own new
                // LoadErrorPolicy.
                if (loadErrorPolicy == null) {
                    errorPolicy = new LoadErrorPolicy();
                }

                progressiveSource = new ProgressiveMediaSource(anyDataSource, errorPolicy, factory, mediaItem);
            }
            else if ((mediaItem instanceof CallbackMediaItem)) {
                ExtractorFactory factory1 = new ExtractorFactory(10);
                ExtractorFactory factory2 = new ExtractorFactory(11);
                Uri uri = Uri.EMPTY;
                LoadErrorPolicy errorPolicy = loadErrorPolicy;
                if (loadErrorPolicy == null) {
                    errorPolicy = new LoadErrorPolicy();
                }
                // Callback items get ExtractorFactory(10) in the data-source position instead of a
                // descriptor-based source.
                progressiveSource = new ProgressiveMediaSource(factory1, errorPolicy, factory2, mediaItem);
            }
            else {
                // A MediaItem that is neither a file item nor a callback item ends the call with
                // an IllegalStateException.
                throw new IllegalStateException();
            }

            MediaSource mediaSource = progressiveSource;
            long startMs = mediaItem.c;
            long endMs = mediaItem.d;
            // 576460752303423487L marks an end position that was never set.
            if ((startMs != 0) || (endMs != 576460752303423487L)) {
                if (endMs == 576460752303423487L) {
                    // With a start but no end, the end passed on is Long.MIN_VALUE; for example,
                    // start 1000 and an unset end give a clip from MediaUtils.toUs(1000) to
                    // MediaUtils.toUs(Long.MIN_VALUE).
                    endMs = Long.MIN_VALUE;
                }
                mediaSource = new ClippingMediaSource(progressiveSource, MediaUtils.toUs(startMs), MediaUtils.toUs(endMs));
            }
            if (isUriItem) {
                int sdkInt = Util.SDK_INT;
                throw new NullPointerException();
            }

            sourceList.add(mediaSource);
            PlaylistItem playlistItem = new PlaylistItem(mediaItem);
            pendingItems.add(playlistItem);
        }

        synchronized (playlist) {
            // New sources are appended after what remains, usually just the current one, in the
            // same order as their items in pendingItems.
            playlist.addAll(playlist.items.size(), sourceList);
        }
        // Old items are released only after the new ones have been counted, so a descriptor used
        // by both old and new items keeps its FileDescriptorRef entry and its count does not fall
        // to zero.
        for (Object removed : removedItems) {
            releaseItem((PlaylistItem) removed);
        }
    }

    /**
     * Undoes the counting done in setMediaItems: the descriptor's count drops by one, its map
     * entry is removed at zero, and d() is called on the file item at every release.
     */
    public final void releaseItem(final PlaylistItem item) {
        Object source = item.mediaItem;

        if ((source instanceof FileMediaItem)) {
            FileMediaItem fileItem = (FileMediaItem)source;
            FileDescriptor fd = fileItem.e.getFileDescriptor();

            HashMap refs = fileDescriptorRefs.refs;
            FileDescriptorRef ref = (FileDescriptorRef) refs.get(fd);
            ref.count -= 1;
            if ((ref.count) == 0) {
                refs.remove(fd);
            }
            fileItem.d();
        }
        else if ((source instanceof CallbackMediaItem)) {
            // Releasing callback media items is not supported.
            throw new NullPointerException();
        }
    }

    public final PlayerImpl player;
    /**
     * Receives notifyError and notify calls for the playlist.
     */
    public final PlaybackEventSink dataSourceFactory;
    public final CardHolder dataSourceFactory2;
    public final Playlist playlist;
    /**
     * Maps each FileDescriptor in use to its shared counter.
     */
    public final FileDescriptorRefs fileDescriptorRefs = new FileDescriptorRefs(0);

    // Queued items in playlist order; the first one is the current item.
    public final ArrayDeque pendingItems = new ArrayDeque();

    /**
     * Holds -1 while no timing is running, otherwise the System.nanoTime value set in
     * clearPlaylist.
     */
    public long lastPlayNanos = -1;

    public PlaylistController(Context context, PlayerImpl player, PlaybackEventSink dataSourceFactory) {
        this.player = player;
        this.dataSourceFactory = dataSourceFactory;
        int sdkInt = Util.SDK_INT;
        String versionName;
        try {
             String packageName = context.getPackageName();
             versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, "?" stands in as the version in the user agent.
            versionName = "?";
        }

        // The builder capacity starts from 50 and passes through RangeUtils.estimateCapacity with
        // the version name and then the release string.
        int capacity = RangeUtils.estimateCapacity(
            RangeUtils.estimateCapacity(50, versionName), Build.VERSION.RELEASE);
        // The user agent joins the app version and the Android release, and it is passed with the
        // context to the CardHolder.
        String userAgent = new StringBuilder(capacity).append("MediaPlayer2/").append(versionName)
            .append(" (Linux;Android ").append(Build.VERSION.RELEASE).append(") ").append("ExoPlayerLib/").append("2.10.4")
            .toString();

        dataSourceFactory2 = new CardHolder(context, userAgent);
        playlist = new Playlist();
    }

    /**
     * Empties pendingItems from front to back and releases each item's descriptor count; the
     * playlist of sources is not touched.
     */
    public final void clearQueue() {
        while (!pendingItems.isEmpty()) {
            PlaylistItem item = (PlaylistItem)pendingItems.remove();
            releaseItem(item);
        }
    }

    /**
     * Returns null when the deque is empty.
     */
    public final MediaItem getCurrentItem() {
        return !pendingItems.isEmpty() ? ((PlaylistItem)this.pendingItems.peekFirst()).mediaItem : null;
    }

    public final boolean hasCurrentItemState() {
        if (!this.pendingItems.isEmpty()) {
            ((PlaylistItem)this.pendingItems.peekFirst()).getClass();
        }

        return false;
    }

    /**
     * Removes only the items ahead of the player's current window, so that window becomes index 0
     * in both lists; notify switches on the thread check and both events.
     */
    public final void clearPlaylist(boolean notify) {
        PlaybackEventSink eventSink = this.dataSourceFactory;
        PlayerImpl playerImpl = this.player;
        MediaItem currentMediaItem = this.getCurrentItem();
        if (notify) {
            playerImpl.verifyApplicationThread();
            playerImpl.player.getClass();
        }

        // Example: index 2 releases the first two deque entries and removes playlist range 0 to 2,
        // which leaves the former third item first.
        int currentIndex = playerImpl.getCurrentWindowIndex();
        // An index of 0 or below means nothing comes before the current item, so nothing changes.
        if ((currentIndex <= 0)) {
            return;
        }
        else {
            if (notify) {
                // This event is sent before trimming, so it carries the old first item; the event
                // sent after trimming carries the new current one.
                eventSink.notify(getCurrentItem(), 5, 0);
            }

            // Drop the items before the current one.
            for (int i=0; i < currentIndex; i++) {
                PlaylistItem playlistItem = (PlaylistItem)this.pendingItems.removeFirst();
                this.releaseItem(playlistItem);
            }

            if (notify) {
                eventSink.notify(this.getCurrentItem(), 2, 0);
            }

            synchronized (this.playlist) {
                this.playlist.removeRange(0, currentIndex);
            }

            // The timer restarts from now only when the playback state is 3; otherwise it stays at
            // -1.
            this.lastPlayNanos = -1L;
            if ((playerImpl.getPlaybackState() == 3) && (this.lastPlayNanos == -1)) {
                this.lastPlayNanos = System.nanoTime();
            }

        }
    }
}
