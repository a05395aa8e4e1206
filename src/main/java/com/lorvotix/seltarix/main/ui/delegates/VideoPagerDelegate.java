/*
 * Keeps a ViewPager2 of stream pages in step with the session: show adds or replaces an entry in
 * the adapter's items list by stream id, hide removes one and clear empties it. Each list edit is
 * made before the affected position and count are passed to the adapter's a_2 object. The alpha,
 * enabled and muted setters store the new value on the adapter and send one payload over positions
 * 0 to the item count, and they do so only when the value changed.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import Axo5dsjZks.e10;
import Axo5dsjZks.h43;
import Axo5dsjZks.mt1;

import shared.AlphaPayload;
import app.core.BaseSessionFragment;
import app.core.ClickTouchState;
import shared.EnabledPayload;
import shared.MutedPayload;
import shared.SessionViewModel;
import shared.StreamChangedPayload;
import shared.VideoItemClickHandler;
import shared.VideoPageChangeCallback;

import androidx.viewpager2.widget.ViewPager2;

import com.lorvotix.seltarix.main.ui.CustomCircleIndicator;
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoPagerDelegate {
    public final BaseSessionFragment host;
    public final SessionViewModel viewModel;
    public final ViewPager2 viewPager;
    public final ClickTouchState adapter;
    public boolean ready;

    public VideoPagerDelegate(VideoItemClickHandler host, SessionViewModel viewModel, ViewPager2 viewPager, CustomCircleIndicator indicator) {
        mt1.v(viewModel, "viewModel");
        // Any handler that is not a BaseSessionFragment fails here with a ClassCastException.
        this.host = (BaseSessionFragment) host;
        this.viewModel = viewModel;
        this.viewPager = viewPager;
        ClickTouchState clickTouchState = new ClickTouchState();
        this.adapter = clickTouchState;
        this.ready = true;

        viewPager.e(new VideoPageChangeCallback(this));
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(clickTouchState);
        indicator.setViewPager(viewPager);
        clickTouchState.m(indicator.getAdapterDataObserver());
        clickTouchState.clickListener = new VideoAdapterDelegate$2(0, host, VideoItemClickHandler.class, "onVideoItemClicked", "onVideoItemClicked()V", 0);
    }

    public final void clear() {
        ArrayList items = adapter.items;
        // The count is read before clearing because it is passed afterwards as the length of the
        // range starting at 0; an empty list passes nothing.
        int numItems = items.size();
        if (numItems != 0) {
            items.clear();
            adapter.a_2.e(0, numItems);
        }
    }

    public final StreamDescription getCurrentStream() {
        ViewPager2 viewPager = this.viewPager;
        return (StreamDescription) e10.z0(viewPager.getCurrentItem(), adapter.items);
    }

    public final void show(StreamDescription desc) {
        h43 observable = adapter.a_2;
        ArrayList items = adapter.items;
        // Look up the position of the stream with the same id, -1 if absent
        Iterator iterator = items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (mt1.n(((StreamDescription) iterator.next()).getStreamId(), desc.getStreamId())) {
                break;
            }
            index++;
        }
        // With ids a and b stored, a desc with id c leaves index -1, goes to position 2, and
        // position 2 with count 1 is passed on.
        if (index == -1) {
            items.add(desc);
            observable.d(items.size() - 1, 1);
            return;
        }
        // When mt1.n on the stored entry and desc returns true, nothing changes; otherwise the
        // entry is replaced and the old and new descriptions travel together in a
        // StreamChangedPayload.
        if (!mt1.n(items.get(index), desc)) {
            StreamDescription previous = (StreamDescription) items.set(index, desc);
            observable.c(index, 1, new StreamChangedPayload(previous, desc));
        }
    }

    public final void hide(StreamDescription desc) {
        ArrayList items = adapter.items;
        // Look up the position of the stream with the same id, -1 if absent
        Iterator iterator = items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (mt1.n(((StreamDescription) iterator.next()).getStreamId(), desc.getStreamId())) {
                break;
            }
            index++;
        }
        // An unknown id changes nothing; hiding id b from a, b, c passes position 1 with count 1.
        if (index != -1) {
            items.remove(index);
            adapter.a_2.e(index, 1);
        }
    }

    public final void onPlaybackAlphaChanged(float alpha) {
        if (adapter.alpha == alpha) {
            return;
        }
        adapter.alpha = alpha;
        int size = adapter.items.size();
        adapter.a_2.c(0, size, new AlphaPayload(alpha));
    }

    public final void enableVideo() {
        // This acts only while ready is false, and it sets ready to true first, so a second call
        // returns at once.
        if (!ready) {
            ready = true;
            if (!adapter.enabled) {
                adapter.enabled = true;
                int size = adapter.items.size();
                adapter.a_2.c(0, size, new EnabledPayload());
            }
        }
    }

    public final void setMuted(boolean muted) {
        if (adapter.muted != muted) {
            adapter.muted = muted;
            int size = adapter.items.size();
            adapter.a_2.c(0, size, new MutedPayload(muted));
        }
    }
}
